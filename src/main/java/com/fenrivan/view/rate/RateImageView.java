/*
 * ImageView whose one side is measured from the other by a fixed ratio. The ratio and which side
 * drives the size come from XML attributes or the chained setters, and onMeasure forces the
 * dependent side to an exact size before the normal ImageView measure runs.
 */
package com.fenrivan.view.rate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrivan.customviews.R;

/**
 * 比例控件
 */

public class RateImageView extends ImageView {

    /**
     * Multiplier applied to the driving side. The XML default is 1, but it stays 0.0 when the view
     * is built in code until setRate is called.
     */
    private float rate;
    /**
     * When true, width follows height; otherwise height follows width.
     */
    private boolean baseHeight;

    public RateImageView(Context context) {
        super(context);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
    }

    @TargetApi(21)
    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
    }

    /**
     * Reads the rate and baseHeight attributes and recycles the TypedArray, as the framework
     * requires after use.
     */
    private void attrSet(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateImageView);
        rate = typedArray.getFloat(R.styleable.RateImageView_rate, 1f);
        baseHeight = typedArray.getBoolean(R.styleable.RateImageView_baseHeight, false);
        typedArray.recycle();
    }

    /**
     * The new value takes effect at the next measure pass; the setter does not request one itself.
     */
    public RateImageView setRate(float rate){
        this.rate = rate;
        return this;
    }

    public RateImageView setBaseHeight(boolean baseHeight){
        this.baseHeight = baseHeight;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        // The spec size is used whatever its mode. For example, rate 0.5 with a 400px width spec
        // gives an exact 200px height, and baseHeight with a 300px height gives an exact 150px
        // width.
        if(baseHeight){
            int rateWidth = (int) (rate*hSpecSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY);
        }else{
            int height = (int) (rate*wSpecSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // Only the derived side's spec is replaced; the driving side keeps the parent's original
        // spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
