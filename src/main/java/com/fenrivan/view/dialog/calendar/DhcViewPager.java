/*
 * Page changes from swipes reach the adapter through the page listener, and changes made by code
 * reach it through the setCurrentItem override. Only an adapter of the nested type is told about
 * either.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, when its page changes, gives its DhcViewPagerAdapter the current position and
 * calls the adapter's currentItemChange().
 */
public class DhcViewPager extends ViewPager {

    public DhcViewPager(Context context) {
        this(context, null);
    }

    public DhcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyAdapter(position);
            }
        });
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // This call also covers setting the page that is already shown, when the ViewPager fires
        // no onPageSelected. On a real change the adapter is told twice: once by the listener and
        // once here.
        notifyAdapter(item);
    }

    private void notifyAdapter(int position) {
        PagerAdapter adapter = getAdapter();
        // Any other adapter is left alone, so a plain PagerAdapter still works.
        if (adapter instanceof DhcViewPagerAdapter) {
            ((DhcViewPagerAdapter) adapter).currentItem = position;
            ((DhcViewPagerAdapter) adapter).currentItemChange();
        }
    }

    public static abstract class DhcViewPagerAdapter extends PagerAdapter {
        /**
         * Only the enclosing pager writes this field; it can reach it because it is the outer
         * class.
         */
        private int currentItem;

        public int getCurrentItem() {
            return currentItem;
        }

        /**
         * An empty hook for subclasses, called after currentItem has been updated.
         */
        protected void currentItemChange() {
        }
    }
}
