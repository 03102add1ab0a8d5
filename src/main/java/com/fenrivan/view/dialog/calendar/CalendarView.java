/*
 * Stacks a clickable header above a RecyclerView grid that CalendarAdapter fills from a shared
 * DateHelper. Tapping the header moves from Date to Month to Year. Choosing a year or month moves
 * back toward Date through setType, which changes the adapter type, the grid span (7 or 4) and the
 * header text, and notifies OnTypeChangeListener. Choosing a date copies it into DateHelper's
 * static fields and reports DisplayType.Default.
 */
package com.fenrivan.view.dialog.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Describ: 日历
 */
public class CalendarView extends LinearLayout implements View.OnClickListener, CalendarAdapter.OnSelectDateListener {

    /**
     * A header above a grid. Tapping the header zooms out from Date to Month to Year; picking a
     * year or a month zooms back in. A view inflated from a layout starts on this month's dates.
     */
    DateHelper dateHelper = new DateHelper(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 1);
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private DisplayType type = DisplayType.Date;
    CalendarAdapter calendarAdapter;

    /**
     * Only this constructor chooses type and dateHelper; the others keep the defaults above. Both
     * must be set before init builds the header and the adapter.
     */
    public CalendarView(Context context, int year, int month, DisplayType type) {
        super(context);
        this.type = type;
        setDateHelper(year, month);
        init();
    }


    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The adapter keeps the helper it was given, so calling this after init leaves the grid on the
     * old helper. It is meant for use before init, as in the four-argument constructor.
     */
    public CalendarView setDateHelper(int year, int month) {
        dateHelper = new DateHelper(year, month, 1);
        return this;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // addYear calls setTitle, which reads type and dateHelper, so both must be set first. The
        // header is added before the grid so it sits above it in this vertical layout.
        addYear(dateHelper);
        recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        recyclerView.setLayoutParams(params);
        int spanCount = 7;
        // Month and Year show 12 cells in 4 columns, and Date uses 7 columns for one week.
        boolean withInMonth = type!= DisplayType.Date;
        if(withInMonth){
            spanCount = 4;
        }
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        calendarAdapter = new CalendarAdapter(dateHelper, type).setOnSelectDateListener(this);
        recyclerView.setAdapter(calendarAdapter);
        addView(recyclerView);
    }

    //改变显示的类型
    public void setType(DisplayType type,boolean sendState) {
        // Asking for the current type does nothing: no listener call and no refresh.
        if(this.type!=type) {
            this.type = type;
            // Passing false switches the type without telling the listener.
            if(sendState) {
                if (onTypeChangeListener != null)
                    onTypeChangeListener.onDateChange(this,type);
            }
            // The adapter's setType clears its limit flags and calls notifyDataSetChanged before
            // the span count changes.
            calendarAdapter.setType(type);
            switch (type) {
                case Month:
                    gridLayoutManager.setSpanCount(4);
                    setTitle();
                    break;
                case Year: {
                    gridLayoutManager.setSpanCount(4);
                    setTitle();
                }
                break;
                case Date:
                    gridLayoutManager.setSpanCount(7);
                    setTitle();
                    break;
            }
        }
    }

    //设置头title 类型
    private void setTitle() {
        if (type == DisplayType.Month) {
            calendarHeaderView.setText(dateHelper.getYear() + "年");
        } else if (type == DisplayType.Date) {
            calendarHeaderView.setText(dateHelper.getYear() + "年" + (dateHelper.getMonth() + 1) + "月");
        } else if(type== DisplayType.Year){
            // For 2023 this shows 2020 to 2031, the same twelve years the adapter's Year cells
            // show.
            int lastYear = dateHelper.getYear() - dateHelper.getYear() % 10;
            calendarHeaderView.setText(lastYear + "年-" + (lastYear+11) + "年");
        }
    }

    private CalendarHeaderView calendarHeaderView;

    //添加头部
    private void addYear(DateHelper dateHelper) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        calendarHeaderView = new CalendarHeaderView(getContext());
        // A header tap goes to this view's onClick, which zooms out one level.
        calendarHeaderView.setOnClickListener(this);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        calendarHeaderView.setLayoutParams(headerParams);
        linearLayout.addView(calendarHeaderView);
        setTitle();
        addView(linearLayout);
    }

    @Override
    public void onSelectYear(int year) {
        // Stores the picked year, then opens the month grid for that year and tells the listener.
        dateHelper.setYear(year);
        setType(DisplayType.Month,true);
    }

    @Override
    public void onSelectMonth(int month) {
        // The adapter has already stored the month. Day 1 keeps a picked day 31 from rolling the
        // helper into the next month. Picking a month moves to the date grid.
        dateHelper.setDate(1);
        dateHelper.setMonth(month);
        setType(DisplayType.Date,true);
    }

    @Override
    public void onSelectDate(int year, int month, int date) {
        // All three fields are set because the tapped cell can belong to the previous or next
        // month. The static copies keep the last picked date for every DateHelper user.
        dateHelper.setYear(year);
        dateHelper.setMonth(month);
        dateHelper.setDate(date);
        DateHelper.year = dateHelper.getYear();
        DateHelper.month = dateHelper.getMonth();
        DateHelper.date = dateHelper.getDate();
        // Picking a grey cell from the next month moves the helper into that month, so the cell
        // count and title are rebuilt for it.
        calendarAdapter.notifyDateHelperChange();
        setTitle();
        if (onTypeChangeListener != null) {
            // Default marks a date pick rather than a grid change. setType has no case for it.
            onTypeChangeListener.onDateChange(this, DisplayType.Default);
        }
    }

    public DateHelper getDateHelper() {
        return dateHelper;
    }

    /**
     * Changes the shared helper in place, so the adapter sees it, then refreshes the cells and
     * header. Unlike onSelectMonth the day is not reset, so day 31 carried into a 30-day month
     * rolls forward under a lenient Calendar.
     */
    public void setYearAndMonth(int year, int month) {
        dateHelper.setYear(year);
        dateHelper.setMonth(month);
        calendarAdapter.notifyDateHelperChange();
        setTitle();
    }

    @Override
    public void debug() {
        Log.e("blpapp", String.valueOf(dateHelper.getYear()));
    }

    public boolean isHasMaxDate(){
        return calendarAdapter.isHasMaxDate();
    }

    public boolean isHasMinDate() {
        return calendarAdapter.isHasMinDate();
    }

    public interface OnTypeChangeListener {
        void onDateChange(CalendarView view, DisplayType type);
        void onSelectDate(int year, int month, int date);
        void onType(DisplayType type);

    }

    public static enum DisplayType {
        Default,Date, Month, Year
    }

    public int getAdapterId() {
        return adapterId;
    }

    public CalendarView setAdapterId(int adapterId) {
        this.adapterId = adapterId;
        return this;
    }

    public OnTypeChangeListener getOnTypeChangeListener() {
        return onTypeChangeListener;
    }

    public CalendarView setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
        return this;
    }

    OnTypeChangeListener onTypeChangeListener;
    private int adapterId;

    @Override
    public void onClick(View v) {
        // Only Date and Month zoom out. A tap in Year mode does nothing.
        if(type== DisplayType.Date) {
            setType(DisplayType.Month,true);
        }else if(type== DisplayType.Month){
            setType(DisplayType.Year,true);
        }
    }
}
