/*
 * Pairs a bean class name with a view class name and creates the view by reflection.
 */
package com.fenrivan.framework.beanview;

import com.fenrivan.framework.helper.StackHelper;

public class BeanViewStruct {
    private String bean;
    private String view;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public BeanView getBeanView() {
        // Any failure is logged and rethrown: a null view name gets its own message, then a null
        // bean name, otherwise the cause is wrapped. The bean check is reached only when creation
        // has already failed.
        try {
            Class<? extends BeanView> clazz = (Class<? extends BeanView>) Class.forName(view);
            return clazz.newInstance();
        } catch (Exception e) {
            StackHelper.printStack(e);
            if (view == null) {
                throw new RuntimeException("view is null");
            }
            if (bean == null) {
                throw new RuntimeException("bean is null");
            }
            throw new RuntimeException(e);
        }
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
