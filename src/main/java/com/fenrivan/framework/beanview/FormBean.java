package com.fenrivan.framework.beanview;

/**
 * A bean that holds the value of one form field.
 */
public abstract class FormBean extends BaseBean {

    public abstract Object getValue();

    public abstract void setValue(Object value);
}
