package com.fenrivan.framework.event;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * Posted by BaseBean.forceUpdate: the view bound to this very bean redraws.
 */
public class BeanUpdateEvent {
    private final BaseBean bean;

    public BeanUpdateEvent(BaseBean bean) {
        this.bean = bean;
    }

    public BaseBean getBean() {
        return bean;
    }
}
