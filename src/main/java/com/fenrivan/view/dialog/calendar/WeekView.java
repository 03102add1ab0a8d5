/*
 * A weekday label for the calendar header: centred 14sp text on the normal background, with its
 * height made equal to its width.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrivan.customviews.R;

/**
 * A weekday cell of the calendar's header row, square like DayView.
 */
public class WeekView extends TextView {

    public WeekView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(getResources().getColor(R.color.datepicker_normal_text_color));
        setBackgroundColor(getResources().getColor(R.color.datepicker_normal_bg_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with an exact size taken from the width, so a cell 48 pixels
        // wide is measured 48 pixels tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }
}
