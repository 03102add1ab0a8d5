/*
 * Shows a row of equal-width text tabs, one per string, with a colored banner under the selected
 * tab that slides to a newly clicked tab and a border line along the bottom. setText builds the
 * tabs and makes this view each tab's click listener. A click recolors the old and new tabs,
 * notifies the OnSelectListener and restarts the slide. onDraw reads the target tab's x and posts
 * run every 10 ms, and run moves the banner linearly toward that x over speed milliseconds.
 * setCurrent moves the banner at once, without a slide.
 */
package com.fenrivan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

import java.util.List;

public class TabTitleView extends LinearLayout implements Runnable, OnClickListener {

    /**
     * Left edge of the banner as last drawn; onDraw keeps posting run while it differs from dx.
     */
    float currentX;
    float bannerWidth;
    /**
     * Left edge of the selected tab and the target of the slide, refreshed by initDrawValue on
     * each draw.
     */
    float dx;
    private long startAnimTime;
    /**
     * Length of one slide in milliseconds (1000 when absent).
     */
    long speed;
    private float startX;
    private LayoutParams layoutParams;
    private Paint bannerPaint;
    private Paint borderPaint;
    private float bannerHeight;
    private int bannerColor;
    private float bannerMargin;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX, so the fallback 14 means 14 px, not 14
     * sp.
     */
    private int textSize;
    private int current;
    private int drawBannerIndex;
    private int borderColor;
    /**
     * Color of unselected tabs; the selected tab uses bannerColor.
     */
    private int textColor;
    /**
     * Null until setText is called, except in the layout editor; makeChild needs it set.
     */
    private String[] texts;

    /**
     * 外部事件 回调接口
     */
    public interface OnSelectListener {
        /**
         * 外部事件回调方法
         *
         * @param text  点击Text的内容
         * @param index 点击Text 的位置索引
         */
        List<Object> onSelect(String text, int index);
    }

    /**
     * Notified only when a click changes the selection; the list that onSelect returns is not used
     * here.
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
     * Each constructor reads the attributes before init, since init copies bannerColor and
     * borderColor into the paints.
     */
    public TabTitleView(Context context) {
        super(context);
        attrSet(context, null);
        init();
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
        init();
    }

    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init();
    }

    /**
     * Usable only from API 21, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init();
    }

    private void attrSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitleView);
        // Defaults when attributes are absent: a 4 dp banner height, no margin and a 1000 ms
        // slide.
        bannerHeight = typedArray.getDimension(R.styleable.TabTitleView_bannerHeight, dp2px(context, 4));
        bannerColor = typedArray.getColor(R.styleable.TabTitleView_bannerColor, 0xffff0000);

        bannerMargin = typedArray.getDimension(R.styleable.TabTitleView_bannerMargin, 0);

        textSize = typedArray.getDimensionPixelSize(R.styleable.TabTitleView_textSize, 14);
        textColor = typedArray.getColor(R.styleable.TabTitleView_textColor, 0xff000000);
        speed = typedArray.getInt(R.styleable.TabTitleView_speed, 1000);
        borderColor = typedArray.getColor(R.styleable.TabTitleView_borderColor, 0xffcccccc);
        typedArray.recycle();
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 4 dp gives 12.5, which truncates to 12.
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private LayoutParams getTextViewLayoutParams() {
        if (layoutParams == null) {
            // Weight 1 on every tab splits the row into equal widths; all tabs share this one
            // instance.
            layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return layoutParams;
    }

    private void init() {
        current = 0;
        // Needed so that LinearLayout calls onDraw to paint the banner and border.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        drawBannerIndex = 0;
        currentX = 0;
        startX = currentX;

        bannerPaint = new Paint();
        bannerPaint.setColor(bannerColor);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        startAnimTime = System.currentTimeMillis();

        // Sample tabs for the layout editor, where setText is never called.
        if (isInEditMode()) {
            texts = new String[]{"全部评价", "差评", "未读"};
            makeChild();
        }
    }

    /**
     * Replaces all tabs. drawBannerIndex is kept, so the tab at that index starts highlighted; it
     * goes back to the first tab when the new texts have no tab at that index.
     */
    public void setText(String[] texts) {
        this.texts = texts;
        // Must run before makeChild, which colors the tab at drawBannerIndex.
        if (drawBannerIndex >= texts.length) drawBannerIndex = 0;
        // currentX is not reset, so the next draw compares the old banner position with the new
        // tab's x.
        makeChild();
    }

    private void makeChild() {
        getTextViewLayoutParams();
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            addView(createTextView(texts[i], i));
        }
    }

    private TextView createTextView(String s, int index) {
        TextView textView = new FontIconTextView(getContext());
        textView.setText(s);
        // onClick reports this index tag to the listener.
        textView.setTag(R.id.TabTitleView_indexID, index);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (index == drawBannerIndex) {
            textView.setTextColor(bannerColor);
        } else {
            textView.setTextColor(textColor);
        }

        // layoutParams is already set here, since makeChild calls getTextViewLayoutParams first.
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(this);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setCurrent(int index) {

        // Ignores out-of-range indices and the tab already selected.
        if (index < 0 || index >= getChildCount() || index == drawBannerIndex) {
            return;
        }
        ((TextView) getChildAt(drawBannerIndex)).setTextColor(textColor);

        drawBannerIndex = index;
        TextView textView = ((TextView) getChildAt(index));
        currentX = getChildAt(drawBannerIndex).getX();
        // A slide still running from a click starts again here, so it stays put.
        startX = currentX;
        textView.setTextColor(bannerColor);
        postInvalidate();
    }

    /**
     * Reads position and width at draw time, so the banner follows layout changes.
     */
    private void initDrawValue() {
        dx = getChildAt(drawBannerIndex).getX();
        bannerWidth = getChildAt(drawBannerIndex).getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setText there are no tabs to draw under.
        if (getChildCount() == 0) {
            return;
        }
        initDrawValue();

        // The banner is inset by bannerMargin on both sides: a tab at x 0, width 120 and margin 8
        // gives a rect from 8 to 112.
        canvas.drawRect(currentX + bannerMargin, getHeight() - bannerHeight - 1, currentX + bannerWidth - bannerMargin, getHeight() - 1, bannerPaint);

        canvas.drawLine(0, getHeight() - 1, canvas.getWidth() * 2, getHeight(), borderPaint);

        // Keeps posting frames until run has moved currentX onto dx.
        if (currentX != dx) {
            postDelayed(this, 10);
        }

    }

    @Override
    public void run() {
        // Fraction of the slide elapsed, clamped to 1: with speed 500 and 100 ms gone, dt is 0.2,
        // so a slide from startX 40 to dx 240 sets currentX to 80.
        double dt = (double) (System.currentTimeMillis() - startAnimTime) / speed;
        if (dt > 1.0) dt = 1;

        float oCurrentX = currentX;
        currentX = (float) (startX + (dx - startX) * dt);
        final float oRight = oCurrentX + bannerWidth;
        final float nRight = currentX + bannerWidth;
        // Redraws just the strip that holds both the old and new banner spans, which in turn calls
        // onDraw and the next frame.
        invalidate((int) (Math.min(currentX, oCurrentX)), (int) (getHeight() - bannerHeight - 1), (int) (Math.max(oRight, nRight)), getHeight() - 1);
    }

    @Override
    public void onClick(View v) {
        TextView textView = ((TextView) v);
        final int nIndex = indexOfChild(v);

        // A click on the selected tab does nothing, not even a listener call.
        if (nIndex != drawBannerIndex) {
            ((TextView) getChildAt(drawBannerIndex)).setTextColor(textColor);
            drawBannerIndex = indexOfChild(v);
            startAnimTime = System.currentTimeMillis();
            // Starting from currentX lets a click during a slide continue from the banner's
            // present position.
            startX = currentX;
            textView.setTextColor(bannerColor);

            if (onSelectListener != null) {
                // Reports the tab's text and the index stored as its tag, which equals its
                // position.
                onSelectListener.onSelect((String) textView.getText(), (Integer) textView.getTag(R.id.TabTitleView_indexID));
            }
            // The next onDraw reads the new tab's x as dx and starts the slide.
            postInvalidate();
        }
    }
}
