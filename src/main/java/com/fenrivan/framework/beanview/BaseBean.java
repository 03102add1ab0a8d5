package com.fenrivan.framework.beanview;

import com.fenrivan.framework.event.BeanUpdateEvent;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.StackHelper;

/**
 * Data for one BeanView. beanView holds the class name of the view that renders it.
 */
public class BaseBean {
    /**
     * The Id.
     */
    private String id;
    /**
     * The Span size.
     */
    private int spanSize = 4;
    /**
     * The Form name.
     */
    private String formName;

    private String queryCode;
    private String beanView;

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets span size.
     *
     * @return the span size
     */
    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Sets span size.
     *
     * @param spanSize the span size
     */
    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * Gets form name.
     *
     * @return the form name
     */
    public String getFormName() {
        return formName;
    }

    /**
     * Sets form name.
     *
     * @param formName the form name
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Force update.
     */
    public void forceUpdate() {
        // Listening views compare their bean by identity. Only views bound to this exact instance
        // call replaceView; equal copies do not.
        BusProvider.post(new BeanUpdateEvent(this));
    }

    /**
     * Gets query code.
     *
     * @return the query code
     */
    public String getQueryCode() {
        return queryCode;
    }

    /**
     * Sets query code.
     *
     * @param queryCode the query code
     */
    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    /**
     * Gets bean view.
     *
     * @return the bean view
     */
    public String getBeanView() {
        return beanView;
    }

    /**
     * Sets bean view.
     *
     * @param beanView the bean view
     */
    public void setBeanView(String beanView) {
        this.beanView = beanView;
    }

    /**
     * Gets bean view instance.
     *
     * @param name the name
     * @return the bean view instance
     */
    public static BeanView getBeanViewInstance(String name) {
        // Returns null for a null name or any failure: unknown class, no accessible no-arg
        // constructor, or a class that is not a BeanView.
        if (name != null) {
            try {
                Class<? extends BeanView> clazz = (Class<? extends BeanView>) Class.forName(name);
                return clazz.newInstance();
            } catch (Exception e) {
                StackHelper.printStack(e);
            }
        }
        return null;
    }

}
