/*
 * Shows a row of equal-width tabs that a ViewCreator builds from a list of beans, draws a colored
 * banner under the selected tab, and draws a border line along the bottom. makeChild asks the
 * creator for one view per bean and makes this view each child's click listener. A click notifies
 * the OnSelectListener, lets the creator restyle the old and new tabs, and restarts the slide.
 * onDraw then reads the target tab's x and keeps posting run every 10 ms, and run moves currentX
 * linearly toward that x over speed milliseconds. setCurrent instead places the banner at once.
 */
package com.fenrivan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

import java.util.ArrayList;
import java.util.List;

public class TabCustomView extends LinearLayout implements Runnable, OnClickListener {

    /**
     * Left edge of the banner as last drawn; run moves it toward dx, and onDraw keeps scheduling
     * run while the two differ.
     */
    float currentX;
    float bannerWidth;
    /**
     * Target left edge: the x of the selected child, refreshed by initDrawValue on every draw.
     */
    float dx;
    private long startAnimTime;
    /**
     * Length of one slide in milliseconds, from the speed attribute (1000 when absent).
     */
    long speed;
    /**
     * Banner position when the current slide began; run interpolates from here to dx.
     */
    private float startX;
    /**
     * One instance shared by every tab and returned by all three generateLayoutParams overrides.
     */
    private LayoutParams layoutParams;
    private Paint bannerPaint;
    private Paint borderPaint;
    private float bannerHeight;
    private int bannerColor;
    private float bannerMargin;
    private int current;
    /**
     * Index of the selected tab; the click and setCurrent paths pass it to beans.get, so it must
     * stay below beans.size().
     */
    private int drawBannerIndex;
    private int borderColor;
    private List<Object> beans;
    private ViewCreator viewCreator;

    /**
     * This interface provides a method for obtaining an external view for the viewGroup.
     */
    public interface ViewCreator {

        /**
         * this method builds the view to be placed in the viewGroup.
         *
         * @param bean   View content
         * @param index  the index
         * @param parent current viewGroup
         * @return Return to the view to be placed
         */
        View createView(Object bean, int index, TabCustomView parent);


        /**
         * Called before drawBannerIndex changes, with the previously selected bean and index and
         * the newly selected ones, so the creator can restyle both views.
         */
        void setCurrent(Object oBean, int oIndex, Object nBean,
                        int nIndex);
    }


    public int getBannerColor() {
        return bannerColor;
    }

    /**
     * The selection event
     */
    public interface OnSelectListener {
        /**
         * 外部事件回调方法
         *
         * @param bean   current selection bean
         * @param index  the index
         * @param parent current viewGroup
         */
        void onSelect(Object bean, int index, View parent);
    }

    /**
     * Notified on every tab click, including a click on the tab already selected, and before the
     * selection changes.
     */
    OnSelectListener
            onSelectListener;

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    /**
     * default view creator.
     *
     */
    private class DefaultTextViewCreator implements ViewCreator {

        /**
         * Tab views by index, so setCurrent can recolor the old and new tabs directly; a rebuild
         * overwrites entries at existing indices and appends new ones.
         */
        private List<TextView> lists;

        public DefaultTextViewCreator() {
            lists = new ArrayList<TextView>();
        }

        @Override
        public View createView(Object bean, int index, TabCustomView parent) {
            TextView textView = new FontIconTextView(getContext());
            textView.setText(bean.toString());
            textView.setTag(R.id.TabTitleView_indexID, index);
            textView.setTextSize(14);
            // Only the tab at drawBannerIndex starts in the banner color, so after a rebuild the
            // highlight matches the kept selection.
            if (index == drawBannerIndex) {
                textView.setTextColor(bannerColor);
            } else {
                textView.setTextColor(Color.BLACK);
            }

            // layoutParams is already set here, because makeChild calls getTextViewLayoutParams
            // before it asks for any view.
            textView.setLayoutParams(layoutParams);

            textView.setGravity(Gravity.CENTER);
            if (index < lists.size()) lists.set(index, textView); else lists.add(textView);
            return textView;
        }

        @Override
        public void setCurrent(Object oBean, int oIndex, Object nBean, int nIndex) {
            lists.get(oIndex).setTextColor(Color.BLACK);
            lists.get(nIndex).setTextColor(bannerColor);
        }
    }


    /**
     * Every constructor runs the same attrSet-then-init sequence.
     */
    public TabCustomView(Context context) {
        super(context);
        attrSet(context, null);
        init();
    }

    public TabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrSet must run before init, because init copies bannerColor and borderColor into the
        // paints. Without attributes it gives the defaults.
        attrSet(context, attrs);
        init();
    }

    public TabCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init();
    }

    /**
     * Usable only from API 21, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init();
    }

    private void attrSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitleView);
        // Defaults when attributes are absent: a 4 dp banner, no banner margin and a 1000 ms
        // slide.
        bannerHeight = typedArray.getDimension(R.styleable.TabTitleView_bannerHeight, dp2px(context, 4));
        bannerColor = typedArray.getColor(R.styleable.TabTitleView_bannerColor, 0xffff0000);

        bannerMargin = typedArray.getDimension(R.styleable.TabTitleView_bannerMargin, 0);

        speed = typedArray.getInt(R.styleable.TabTitleView_speed, 1000);
        borderColor = typedArray.getColor(R.styleable.TabTitleView_borderColor, 0xffcccccc);
        typedArray.recycle();
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 4 dp gives 4*2+0.5 = 8.5, which truncates to 8.
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private LayoutParams getTextViewLayoutParams() {
        if (layoutParams == null) {
            // Width 1 with weight 1 on every tab makes the LinearLayout split the row into equal
            // shares.
            layoutParams = new LayoutParams(1, LayoutParams.MATCH_PARENT, 1);
        }
        return layoutParams;
    }

    private void init() {
        current = 0;
        // LinearLayout skips onDraw by default; this call lets the banner and border be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        drawBannerIndex = 0;
        currentX = 0;
        startX = currentX;

        bannerPaint = new Paint();
        bannerPaint.setColor(bannerColor);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        startAnimTime = System.currentTimeMillis();

        // The layout editor has no caller to supply data, so three sample labels are shown through
        // the default creator.
        if (isInEditMode()) {
            beans = new ArrayList<>();
            beans.add("全部评价");
            beans.add("差评");
            beans.add("未读");
            viewCreator = new DefaultTextViewCreator();
            makeChild();
        } else {
            beans = new ArrayList<>();
        }
    }

    /**
     * The beans are copied into the view's own list, so later edits to the caller's list have no
     * effect. drawBannerIndex is kept, unless the new list has no bean at that index.
     */
    public void setViewCreatorAndBeans(ViewCreator viewCreator, List<? extends Object> beans) {
        this.viewCreator = viewCreator;
        this.beans.clear();
        this.beans.addAll(beans);
        if (drawBannerIndex >= this.beans.size()) drawBannerIndex = 0;
        // Rebuilds every child; currentX is not reset, so the next draw compares the old banner
        // position with the new tab's x.
        makeChild();
        postInvalidate();
    }

    /**
     * Views are added in bean order, so a child's index in this layout equals its bean index,
     * which onClick relies on through indexOfChild.
     */
    private void makeChild() {
        getTextViewLayoutParams();
        removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            final View v = viewCreator.createView(beans.get(i), i, this);
            v.setOnClickListener(this);
            addView(v);
        }
    }

    public void setCurrent(int index) {

        // Ignores out-of-range indices and the tab already selected, so the creator never gets an
        // equal old and new index.
        if (index < 0 || index >= getChildCount() || index == drawBannerIndex) {
            return;
        }
        viewCreator.setCurrent(beans.get(drawBannerIndex), drawBannerIndex, beans.get(index), index);

        drawBannerIndex = index;
        // Moving currentX straight to the tab's x makes onDraw find currentX equal to dx, so the
        // banner jumps without a slide.
        currentX = getChildAt(drawBannerIndex).getX();
        postInvalidate();
    }

    /**
     * Reads the selected tab's position and width at draw time, so both follow later layout
     * passes.
     */
    private void initDrawValue() {
        dx = getChildAt(drawBannerIndex).getX();
        bannerWidth = getChildAt(drawBannerIndex).getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child at drawBannerIndex to measure, so nothing is drawn.
        if (getChildCount() == 0) {
            return;
        }
        initDrawValue();

        // The banner spans the tab width minus bannerMargin on each side and ends one pixel above
        // the bottom: a tab at x 200, width 100 and margin 10 gives a rect from 210 to 290.
        canvas.drawRect(currentX + bannerMargin, getHeight() - bannerHeight - 1, currentX + bannerWidth - bannerMargin, getHeight() - 1, bannerPaint);

        canvas.drawLine(0, getHeight() - 1, canvas.getWidth() * 2, getHeight(), borderPaint);

        // Schedules the next animation frame; posting stops once run brings currentX to dx.
        if (currentX != dx) {
            postDelayed(this, 10);
        }

    }

    @Override
    public void run() {
        // Fraction of the slide that has elapsed, clamped to 1: with speed 1000 and 250 ms gone,
        // dt is 0.25, so a slide from startX 0 to dx 200 sets currentX to 50.
        double dt = (double) (System.currentTimeMillis() - startAnimTime) / speed;
        if (dt > 1.0) dt = 1;

        float oCurrentX = currentX;
        currentX = (float) (startX + (dx - startX) * dt);
        final float oRight = oCurrentX + bannerWidth;
        final float nRight = currentX + bannerWidth;
        // Redraws only the strip that covers the old and new banner positions; that redraw calls
        // onDraw, which posts run again until the banner arrives.
        invalidate((int) (Math.min(currentX, oCurrentX)), (int) (getHeight() - bannerHeight - 1), (int) (Math.max(oRight, nRight)), getHeight() - 1);
    }

    @Override
    public void onClick(View v) {
        // The layout position equals the bean index, because makeChild adds one child per bean in
        // order.
        final int nIndex = indexOfChild(v);

        if (onSelectListener != null) {
            onSelectListener.onSelect(beans.get(nIndex), nIndex, this);
        }

        if (nIndex != drawBannerIndex) {
            viewCreator.setCurrent(beans.get(drawBannerIndex), drawBannerIndex, beans.get(nIndex), nIndex);
            drawBannerIndex = indexOfChild(v);
            // Restarting from the present currentX lets a click during a slide continue from where
            // the banner is.
            startAnimTime = System.currentTimeMillis();
            startX = currentX;
            // The next onDraw takes the new tab's x as dx and starts posting run.
            postInvalidate();
        }
    }


    /**
     * All three overrides return the shared tab params, so every added child gets width 1 and
     * weight 1.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return layoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return layoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layoutParams;
    }
}
