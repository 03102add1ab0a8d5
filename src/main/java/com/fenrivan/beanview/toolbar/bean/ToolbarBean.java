/*
 * Holds a toolbar's title text and the click listener for its back button. Both go through plain
 * accessors with no checks, so either may be null, and a later set replaces the earlier value.
 */
package com.fenrivan.beanview.toolbar.bean;

import android.view.View;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A toolbar: its title and what its back button does.
 */
public class ToolbarBean extends BaseBean {
    private String title;
    private View.OnClickListener goBackClick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View.OnClickListener getGoBackClick() {
        return goBackClick;
    }

    public void setGoBackClick(View.OnClickListener goBackClick) {
        this.goBackClick = goBackClick;
    }
}
