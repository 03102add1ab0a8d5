/*
 * Maps bean class names to BeanView templates loaded from JSON raw resources and builds views for
 * beans. fromRaw parses each resource into BeanViewStruct entries and merges them into list, while
 * fastFindMap holds each class name's index in that list. That index doubles as the view type, so
 * getType and getBeanViewByType agree because entries are only appended. getBeanViewByBean checks
 * a BaseBean's own view setting before it uses the map.
 */
package altavan.dhcc.com.beanview.helper;

import android.content.Context;
import android.support.annotation.RawRes;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.beanview.BeanViewStruct;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanViewHelper {
    /**
     * Entries are kept in first-seen order, and an entry's position never changes once assigned.
     */
    private List<BeanViewStruct> list = new ArrayList<>();
    private Map<String, Integer> fastFindMap = new HashMap<>();

    /**
     * getField finds only a public field named baseBean, declared or inherited; its declared type
     * is returned, or null when there is none.
     */
    public static Class getBeanViewClassType(Class<? extends BeanView> beanViewClazz) {
        Class type;
        Field field = null;
        try {
            field = beanViewClazz.getField("baseBean");
            type = field.getType();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            type = null;
        }
        return type;
    }

    public static <T> BeanView<T> getBeanView(T bean, Class<? extends BeanView<T>> beanViewClazz, ViewGroup viewGroup) {
        try {
            // Needs an accessible no-argument constructor, otherwise the error is printed and null
            // is returned. The view is set up on viewGroup before the bean is bound, and only then
            // is its own view passed to replaceView.
            BeanView<T> view = beanViewClazz.newInstance();
            view.initialBeanView(viewGroup);
            view.setBean(bean);
            view.replaceView(view.getView());
            return view;
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    public static BeanViewHelper fromRaw(Context context, @RawRes int... ids) {
        BeanViewHelper beanViewHelper = new BeanViewHelper();
        // Resources merge in argument order, so when two resources name the same class, the later
        // one's view wins.
        for (int i = 0; i < ids.length; i++) {
            beanViewHelper.addList(parseRawArray(ids[i], BeanViewStruct.class));
        }
        return beanViewHelper;
    }

    private BeanViewHelper() {
    }

    private void addList(List<BeanViewStruct> list) {
        for (BeanViewStruct beanViewStruct : list) {
            // A repeated class name only replaces the view of the existing entry, which keeps its
            // index stable: with ids A then B both naming X, X keeps A's index but gets B's view.
            if (fastFindMap.containsKey(beanViewStruct.getBean())) {
                int num = fastFindMap.get(beanViewStruct.getBean());
                this.list.get(num).setView(beanViewStruct.getView());
            } else {
                fastFindMap.put(beanViewStruct.getBean(), this.list.size());
                this.list.add(beanViewStruct);
            }
        }
    }

    public int getType(Object object) {
        if (object == null) {
            throw new RuntimeException("bean不能为NULL");
        }
        String key = object.getClass().getName();
        if (!fastFindMap.containsKey(key)) {
            throw new RuntimeException("不能找到" + key + "绑定的view");
        }
        return fastFindMap.get(key);
    }

    public BeanView getBeanViewByBean(Object object) {
        if (object == null) {
            throw new RuntimeException("bean不能为NULL");
        }
        BeanView beanViewInstance;
        // A BaseBean that names its own view bypasses the map, so its class needs no entry there.
        if (object instanceof BaseBean && ((BaseBean) object).getBeanView() != null) {
            beanViewInstance = BaseBean.getBeanViewInstance(((BaseBean) object).getBeanView());
        } else {
            String key = object.getClass().getName();
            if (!fastFindMap.containsKey(key)) {
                throw new RuntimeException("不能找到" + key + "绑定的view");
            }
            beanViewInstance = list.get(fastFindMap.get(key)).getBeanView();
        }
        return beanViewInstance;
    }

    public BeanView getBeanViewByType(int type) {
        // Valid types run from 0 to list.size() - 1, matching the indexes handed out by getType.
        if (type < 0 || type >= list.size()) {
            throw new RuntimeException("不能找到对应Type的类型");
        }
        return list.get(type).getBeanView();
    }

    public static <T> T parseRaw(@RawRes int id, Class<T> clazz) {
        String json = AttrGet.getJsonResource(id);
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseRawArray(@RawRes int id, Class<T> clazz) {
        String json = AttrGet.getJsonResource(id);
        return JSON.parseArray(json, clazz);
    }
}
