/*
 * A horizontal progress bar that draws its whole percentage centred on the bar. Measuring makes
 * the bar at least as tall as the text.
 */
package com.fenrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar that also draws its percent as text in the middle.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Uses the platform's horizontal bar style as the default, so the layout does not have to
        // set one.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the text follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getPercentText() {
        // Integer percent, rounded down: progress 37 with max 200 gives 3700/200 = 18%. A max of
        // zero or less shows 0%, so there is no division by zero.
        return (getMax() <= 0 ? 0 : getProgress() * 100 / getMax()) + "%";
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        // The height becomes the larger of the bar's own height and the text's ascent-to-descent
        // height.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), textHeight));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts the text's vertical centre on the view's centre. Ascent is negative, so with height
        // 40, ascent -11 and descent 3 the baseline is 20 - (-8)/2 = 24.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getPercentText(), getWidth() / 2f, y, textPaint);
    }
}
