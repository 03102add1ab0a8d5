/*
 * LinearLayout that sizes one side from the other by a fixed ratio. The rate and baseHeight values
 * are read only from XML attributes, and onMeasure turns the derived side into an exact spec
 * before the normal layout measure runs.
 */
package com.fenrivan.view.rate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrivan.customviews.R;

public class RateLinearLayout extends LinearLayout {

    /**
     * Ratio read from XML, defaulting to 1. A layout built with the one-argument constructor keeps
     * 0.0, and there is no setter here.
     */
    private float rate;
    private boolean baseHeight;

    public RateLinearLayout(Context context) {
        super(context);
    }

    public RateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
    }

    public RateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
    }

    @TargetApi(21)
    public RateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
    }

    private void attrSet(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateLinearLayout);
        rate = typedArray.getFloat(R.styleable.RateLinearLayout_rate, 1f);
        baseHeight = typedArray.getBoolean(R.styleable.RateLinearLayout_baseHeight, false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        // For example, rate 1.5 with a 200px width spec gives an exact 300px height, so the
        // children are measured inside that fixed height.
        if(baseHeight){
            int rateWidth = (int) (rate*hSpecSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY);
        }else{
            int height = (int) (rate*wSpecSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
