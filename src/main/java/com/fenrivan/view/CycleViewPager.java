/*
 * Makes a finite pager adapter appear endless. The outer adapter reports a fixed large page count,
 * and each outer position is mapped to an inner index by taking its offset from startValue modulo
 * the inner count. setAdapter wraps the caller's adapter and jumps to startValue, so paging can
 * run a long way in both directions. Page-change listeners are wrapped so that they receive inner
 * indices rather than raw outer positions. Measurement fixes the pager's height at the tallest
 * attached child.
 */
package com.fenrivan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {

    private Adapter adapter;
    /**
     * The fixed outer page count. Outer position startValue shows inner page 0, which leaves
     * 444444 pages to its left and 555554 to its right.
     */
    private int maxValue = 999999;
    private int startValue = 444444;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The wrapper must be installed before the jump below, because setCurrentItem works
        // against the adapter the pager currently holds.
        this.adapter = new Adapter(adapter);
        super.setAdapter(this.adapter);
        // startValue maps to inner page 0.
        setCurrentItem(startValue, false);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // The caller's listener sees inner indices. Removal works only because the wrapper's
        // equals matches a new wrapper around the same listener.
        super.addOnPageChangeListener(new OnPageChangeListenerWrap(listener));
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A new wrapper equals the one added for the same listener.
        super.removeOnPageChangeListener(new OnPageChangeListenerWrap(listener));
    }

    /**
     * Forwards the page lifecycle to the wrapped adapter after mapping positions. Only the count
     * is its own.
     */
    private class Adapter extends PagerAdapter {
        PagerAdapter innerAdapter;

        public Adapter(PagerAdapter pagerAdapter) {
            this.innerAdapter = pagerAdapter;
            // A change that the wrapped adapter reports refreshes this one, and so the pager.
            innerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegated unchanged, so the wrapped adapter alone decides whether pages are kept or
            // recreated after a data change.
            return innerAdapter.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Constant whatever the inner count is. With an inner count of zero, the modulo in the
            // mapping methods throws ArithmeticException.
            return maxValue;
        }

        /**
         * Java's % keeps the sign of the left operand, so a negative remainder is shifted up by
         * the count. For example, with 3 inner pages: 444443 gives -1, which becomes 2; 444447
         * gives 3 % 3 = 0; 444445 gives 1.
         */
        public int getRightPosition(int position){
            int dValue = (position - startValue)%innerAdapter.getCount();
            return dValue<0?innerAdapter.getCount()+dValue:dValue;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return innerAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the same mapping as getRightPosition, applied before the inner adapter builds
            // the page.
            int dValue = (position - startValue)%innerAdapter.getCount();
            position = dValue<0?innerAdapter.getCount()+dValue:dValue;
            return innerAdapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int dValue = (position - startValue)%innerAdapter.getCount();
            position = dValue<0?innerAdapter.getCount()+dValue:dValue;
            innerAdapter.destroyItem(container, position, object);
        }
    }

    /**
     * Turns outer positions into inner indices before passing each callback on.
     */
    private class OnPageChangeListenerWrap implements OnPageChangeListener{
        OnPageChangeListener innerListener;
        public OnPageChangeListenerWrap(OnPageChangeListener onPageChangeListener){
            this.innerListener = onPageChangeListener;
        }

        @Override
        public boolean equals(Object o) {
            // Wrappers compare by the identity of the wrapped listener, and hashCode uses the same
            // identity. That keeps equals and hashCode consistent for lookups during removal.
            return o instanceof OnPageChangeListenerWrap && ((OnPageChangeListenerWrap) o).innerListener == innerListener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(innerListener);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the position is mapped; the offset and pixel values pass through unchanged.
            innerListener.onPageScrolled(adapter.getRightPosition(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            innerListener.onPageSelected(adapter.getRightPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            innerListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each attached child is measured with an unspecified height to get its natural height.
        // The largest of these becomes an exact height for the pager. With no attached children,
        // the height is 0.
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height) {
                height = h;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
