/*
 * Binds one bean object to one inflated view and keeps the view in step with bus events. The
 * constructor registers an inner listener on the bus; initialBeanView then inflates through
 * getBeanView, fills @AutoResId fields with the views they name, and calls onAfterInitial. The
 * listener redraws through replaceView when a BeanUpdateEvent carries this very bean, and follows
 * pause, resume and destroy events of the fragment given to setSignObj. That sign object is also
 * attached to the query-code and form events this view posts, so the page owning that fragment can
 * match them.
 */
package com.fenrivan.framework.beanview;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.event.BeanUpdateEvent;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.FragmentLifeEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.iface.LifeCycle;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;

public abstract class BeanView<T> implements LifeCycle {
    protected T baseBean;
    protected View baseView;
    private BeanView<T>.EventListener eventListener = new EventListener();
    /**
     * Compared by identity with lifecycle events and attached to posted events; cleared in
     * onDestroy, after which posts carry null.
     */
    protected Object lifeSignObject;

    public final void setSignObj(Object signObj) {
        this.lifeSignObject = signObj;
    }

    protected abstract View getBeanView(ViewGroup viewGroup);

    private class EventListener {
        @Subscribe
        public void onUpdate(BeanUpdateEvent beanUpdateEvent) {
            // Identity check: an equal but distinct bean object does not trigger a redraw.
            if (baseBean == beanUpdateEvent.getBean()) {
                replaceView(baseView);
            }
        }

        @Subscribe
        public void onFragmentLifeEvent(FragmentLifeEvent fragmentLifeEvent) {
            // Only lifecycle events for the sign object (by identity) apply. Other states are
            // ignored.
            if (lifeSignObject == fragmentLifeEvent.getFragment()) {
                switch (fragmentLifeEvent.getState()) {
                    case FragmentLifeEvent.PAUSE:
                        onPause();
                        break;
                    case FragmentLifeEvent.RESUME:
                        onResume();
                        break;
                    case FragmentLifeEvent.DESTROY:
                        onDestroy();
                        break;
                }
            }
        }
    }

    protected void postQueryCode(String queryCode, Object param) {
        // Without setSignObj called first the event carries null and cannot be matched to a page
        // by its fragment.
        BusProvider.post(new QueryCodeEvent(lifeSignObject, queryCode, param));
    }

    protected void postFormEvent(String key, Object value) {
        BusProvider.post(new FormEvent(lifeSignObject, key, value));
    }

    public BeanView() {
        // Registration happens at construction, so an instance is on the bus from creation until
        // onDestroy, even before initialBeanView.
        BusProvider.register(eventListener);
    }

    private void AutoFillField(Class clazz) {
        // Binds annotated public fields. For each, the id name is resolved through AttrGet and
        // looked up in baseView; an empty name, an unresolved id (0) or a missing view throws a
        // RuntimeException naming the class and field.
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            AutoResId autoResId = field.getAnnotation(AutoResId.class);
            if (autoResId != null) {
                if (autoResId.value().equals("")) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 配置错误 必须配置成R.id.xxx");
                }
                int id = AttrGet.getId("id", autoResId.value());
                if (id == 0) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 未能找到配置的Id：" + autoResId.value());
                }
                View view = baseView.findViewById(id);
                if (view == null) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 根据配置的Id：" + autoResId.value() + "未能找View");
                }
                try {
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        Class superClazz = clazz.getSuperclass();
        // Recursion climbs the class chain and stops before BeanView, so BeanView's own fields are
        // never scanned.
        if (superClazz != BeanView.class) {
            AutoFillField(superClazz);
        }
    }

    private void AutoFillDeclaredField(Class clazz) {
        // Same lookup as AutoFillField but over declared fields of any visibility, made accessible
        // just for the write; a view whose type does not fit the field becomes a RuntimeException
        // naming the field, id and view class.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            AutoResId autoResId = field.getAnnotation(AutoResId.class);
            if (autoResId != null) {
                if (autoResId.value().equals("")) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 配置错误 必须配置成R.id.xxx");
                }
                int id = AttrGet.getId("id", autoResId.value());
                if (id == 0) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 未能找到配置的Id：" + autoResId.value());
                }
                View view = baseView.findViewById(id);
                if (view == null) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName()
                            + " 根据配置的Id：" + autoResId.value() + "未能找View");
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                    field.setAccessible(false);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 与类型 "
                            + autoResId.value() + "（" + view.getClass().getName() + "）不一致");
                }
            }
        }
        Class superClazz = clazz.getSuperclass();
        if (superClazz != BeanView.class) {
            AutoFillDeclaredField(superClazz);
        }
    }


    public void initialBeanView(ViewGroup viewGroup) {
        // Order matters: baseView must be set before the field scans, which search inside it, and
        // onAfterInitial runs only after every annotated field holds its view.
        baseView = getBeanView(viewGroup);
        AutoFillField(getClass());
        AutoFillDeclaredField(getClass());
        onAfterInitial();
    }

    protected abstract void onAfterInitial();

    @Override
    @CallSuper
    public void onDestroy() {
        // Subclasses overriding this must call super so the listener leaves the bus and the sign
        // object is dropped.
        BusProvider.unregister(eventListener);
        lifeSignObject = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Called by the listener with the current baseView when this exact bean is updated.
     */
    public abstract void replaceView(View view);

    public void onAttachedToWindow() {

    }

    public T getBean() {
        return baseBean;
    }

    public void setBean(T baseBean) {
        this.baseBean = baseBean;
    }

    public View getView() {
        return baseView;
    }
}
