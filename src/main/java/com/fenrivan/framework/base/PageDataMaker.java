/*
 * Supplies a page's data and wiring: a concrete subclass builds its fragment, toolbar setup and
 * data loads, while this base class holds the extras bundle and the page, toolbar and footer
 * managers set through chained setters. Instances are usually created by class name through the
 * static getPageDataMaker overloads. The two-argument overload hands a bundle to the constructor
 * through a static field, because the no-argument constructor takes its extras from that field
 * before calling onCreate. An inner listener receives form and query-code events from the bus once
 * the page is resumed and forwards those addressed to this page to onFormEvent and
 * onQueryCodeEvent. onDestroy unregisters it and drops the listener, managers and extras.
 */
package com.fenrivan.framework.base;

import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IFooterBarManager;
import com.fenrivan.framework.iface.IPageManager;
import com.fenrivan.framework.iface.IToolBarManager;
import com.fenrivan.framework.iface.MParcelable;
import com.squareup.otto.Subscribe;

public abstract class PageDataMaker implements MParcelable {
    /**
     * Hand-off slot read only by the constructor; getPageDataMaker(String, Bundle) sets it just
     * before reflective creation and clears it right after, on success or failure.
     */
    private static Bundle bundle;
    protected Bundle extras;
    protected IPageManager pageManager;
    protected IToolBarManager toolBarManager;
    protected IFooterBarManager footerBarManager;
    private EventListener eventListener = new EventListener();
    /**
     * Set true by readFromParcel so a subclass can tell state restored from a parcel from a
     * freshly built one.
     */
    protected boolean fromReadCache;

    public PageDataMaker() {
        // onCreate runs inside the constructor, before any setter, so subclass code there sees
        // extras but null managers and subclass fields whose initialisers have not yet run.
        extras = bundle == null ? new Bundle() : bundle;
        onCreate();
    }

    @CallSuper
    public PageDataMaker setFooterBarManager(IFooterBarManager footerBarManager) {
        this.footerBarManager = footerBarManager;
        return this;
    }

    @CallSuper
    public PageDataMaker setPageManager(IPageManager pageManager) {
        this.pageManager = pageManager;
        return this;
    }

    @CallSuper
    public PageDataMaker setToolBarManager(IToolBarManager toolBarManager) {
        this.toolBarManager = toolBarManager;
        return this;
    }

    /**
     * Defaults to the runtime class's full name; events whose form name equals this value are
     * delivered to this page.
     */
    @NonNull
    protected String getFormName() {
        return getClass().getName();
    }

    protected void onQueryCodeEvent(QueryCodeEvent queryCodeEvent) {
    }

    protected void onFormEvent(FormEvent formEvent) {
    }

    /**
     * Kept as a separate object so only it, not the maker, goes on the bus; onResume registers it
     * and onDestroy unregisters it.
     */
    private class EventListener {

        @Subscribe
        public void queryCodeEvent(QueryCodeEvent queryCodeEvent) {
            // An event is matched by form name or else by fragment, and is handled once.
            if (queryCodeEvent.getFormName() != null && queryCodeEvent.getFormName().equals(getFormName())) {
                onQueryCodeEvent(queryCodeEvent);
            } else if (queryCodeEvent.getSignObj() != null && queryCodeEvent.getSignObj().equals(getFragment())) {
                onQueryCodeEvent(queryCodeEvent);
            }
        }

        @Subscribe
        public void formEvent(FormEvent formEvent) {
            // Same matching as queryCodeEvent: form name first, then the sign object compared with
            // getFragment() by equals, delivering at most once.
            if (formEvent.getFormName() != null && formEvent.getFormName().equals(getFormName())) {
                onFormEvent(formEvent);
            } else if (formEvent.getSignObj() != null && formEvent.getSignObj().equals(getFragment())) {
                onFormEvent(formEvent);
            }
        }
    }

    /**
     * Replaces whatever the constructor chose, including a bundle passed through
     * getPageDataMaker(String, Bundle).
     */
    public PageDataMaker setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void onResult(Bundle bundle, long code) {

    }

    @Override
    @CallSuper
    public void onDestroy() {
        BusProvider.unregister(eventListener);
        eventListener = null;
        toolBarManager = null;
        footerBarManager = null;
        pageManager = null;
        extras = null;
    }

    @Override
    @CallSuper
    public void onPause() {

    }

    @Override
    @CallSuper
    public void onResume() {
        // Event delivery starts here, so form and query-code events posted before the first resume
        // do not reach this page.
        BusProvider.register(eventListener);
    }

    @CallSuper
    public void onShow() {
        // Fails fast with a RuntimeException naming the class when getFragment returns null
        // despite its @NonNull mark; otherwise forwards to the fragment's onShow.
        BaseFragment fragment = getFragment();
        if (fragment == null) {
            throw new RuntimeException(getClass().getName() + " the method getFragment must not return null");
        }
        fragment.onShow();
    }

    @CallSuper
    public void onHide() {
        getFragment().onHide();
    }

    public <T extends PageDataMaker> T getPageDataMaker(Class<T> pageMakerClass) {
        try {
            // Uses the public no-argument constructor; an access or instantiation failure is
            // logged and null returned. The static bundle is not set on this path, so extras come
            // from that field's current value, or a new Bundle when it is null.
            return pageMakerClass.newInstance();
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Set before delegating so the flag is already true while the two-argument readFromParcel
        // restores state.
        fromReadCache = true;
        readFromParcel(in, getClass().getClassLoader());
    }

    public static PageDataMaker getPageDataMaker(String className) {
        try {
            // A missing class or failed construction is logged and gives null, but a class that is
            // not a PageDataMaker throws ClassCastException from the cast.
            Class<?> pageMakerClass = Class.forName(className);
            return (PageDataMaker) pageMakerClass.newInstance();
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        } catch (ClassNotFoundException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    public static PageDataMaker getPageDataMaker(String className, Bundle bundle) {
        PageDataMaker maker = null;
        try {
            // Example: getPageDataMaker(name, args) stores args here, the constructor copies it
            // into extras, then the field is reset to null; any exception, including a bad cast,
            // is logged and null returned.
            PageDataMaker.bundle = bundle;
            Class<?> pageMakerClass = Class.forName(className);
            maker = (PageDataMaker) pageMakerClass.newInstance();
            PageDataMaker.bundle = null;
        } catch (Exception e) {
            StackHelper.printStack(e);
            PageDataMaker.bundle = null;
        }
        return maker;
    }

    public abstract int[] getViewBeanBinder();

    public abstract void onToolBarSetter();

    public abstract void onCreate();

    @NonNull
    public abstract BaseFragment getFragment();

    public abstract void getPageData(IDataTrans dataTrans);

    public abstract void getMoreData(IDataTrans dataTrans);

    public int onGoBack() {
        // Default back-navigation result; subclasses override it to report a different outcome to
        // the page manager.
        return IPageManager.GO_BACK_NORMAL;
    }
}
