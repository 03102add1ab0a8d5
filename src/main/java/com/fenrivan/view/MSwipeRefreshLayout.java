/*
 * A pull-to-refresh layout with a cantSwipe switch. While the switch is true, the layout refuses
 * touches, interception and nested scrolling, so no refresh gesture can start. While it is false,
 * every override defers to SwipeRefreshLayout.
 */
package com.fenrivan.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * False by default, so the layout behaves like a normal SwipeRefreshLayout until
     * setCantSwipe(true) is called.
     */
    private boolean cantSwipe;
    public MSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every event to the child views.
        return cantSwipe?false:super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return cantSwipe?false:super.onTouchEvent(ev);
    }

    public boolean isCantSwipe() {
        return cantSwipe;
    }

    public void setCantSwipe(boolean cantSwipe) {
        this.cantSwipe = cantSwipe;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Refusing here stops a scrolling child from pulling the refresh indicator down.
        return cantSwipe?false:super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return cantSwipe?false:super.isNestedScrollingEnabled();
    }
}
