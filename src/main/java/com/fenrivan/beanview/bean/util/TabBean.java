package com.fenrivan.beanview.bean.util;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A row of tabs: their titles and the index of the current one.
 */
public class TabBean extends BaseBean {
    private String[] titles;
    private int current;

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
