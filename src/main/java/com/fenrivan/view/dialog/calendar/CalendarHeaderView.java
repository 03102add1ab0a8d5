/*
 * A centred, clickable title TextView with 18sp text, the select colour and vertical padding. No
 * click listener is set here.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrivan.customviews.R;

/**
 * The clickable calendar title; a click zooms the calendar out.
 */
public class CalendarHeaderView extends TextView {

    public CalendarHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        // 10dp converted to pixels; at density 2 that is 20 pixels above and below the text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.datepicker_select_bg_color));
        setClickable(true);
    }
}
