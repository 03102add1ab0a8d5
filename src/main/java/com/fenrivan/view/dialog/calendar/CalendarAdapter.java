/*
 * Fills a RecyclerView grid for one of three views built on a DateHelper: 12 year cells, 12 month
 * cells, or 7 weekday headers followed by the day cells of a month. Each bind fills one shared
 * ReturnUnion with that cell's place and date and hands it to a DayView. Any DayView that reports
 * a max or min date sets hasMaxDate or hasMinDate. Those flags stay set until setType or
 * notifyDateHelperChange clears them. A click updates the DateHelper, forwards the choice to
 * OnSelectDateListener, and recomputes the day-cell count.
 */
package com.fenrivan.view.dialog.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.customviews.R;

/**
 * Describ:日历表格的适配器
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Headers start with Sunday, which matches DateHelper's week numbering where Sunday is 1 and
     * the first seven positions.
     */
    int[] weekIds = new int[]{R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    DateHelper dateHelper;
    CalendarView.DisplayType type;
    /**
     * Holds the weekday row plus the day cells needed for whole weeks, so 35 day cells give 42.
     * Only Date mode uses it.
     */
    int counts;

    public OnSelectDateListener getOnSelectDateListener() {
        return onSelectDateListener;
    }

    public CalendarAdapter setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
        return this;
    }

    OnSelectDateListener onSelectDateListener;
    /**
     * The flags describe cells bound under the old type, so they are cleared and set again as the
     * new cells bind. counts is not recomputed here.
     */
    public void setType(CalendarView.DisplayType type) {
        this.type = type;
        hasMaxDate = false;
        hasMinDate = false;
        notifyDataSetChanged();
    }

    /**
     * These flags are set when any bound DayView reports a limit, so they cover only cells bound
     * since the last reset.
     */
    private boolean hasMaxDate;
    private boolean hasMinDate;


    public CalendarAdapter(DateHelper dateHelper, CalendarView.DisplayType type) {
        this.dateHelper = dateHelper;
        this.type = type;
        counts = dateHelper.getCalendarItems() + 7;
        hasMaxDate = false;
        hasMinDate = false;
        // One ReturnUnion is reused for every bind. Fields a mode does not set keep the values
        // from the previous bind: Year mode sets neither month nor date, and Month mode does not
        // set date.
        returnUnion = new DateHelper.ReturnUnion();
    }

    DateHelper.ReturnUnion returnUnion;

    @Override
    public CalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CalendarAdapter.ViewHolder holder;
        // viewType 2 gets a DayView, and any other type gets a WeekView header. This must stay in
        // step with getItemViewType.
        if (viewType ==2 ) {
            DayView dayView = new DayView(parent.getContext());
            holder = new ViewHolder(dayView);
        } else {
            WeekView weekView = new WeekView(parent.getContext());
            holder = new ViewHolder(weekView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.ViewHolder holder, int position) {
        if(type== CalendarView.DisplayType.Year){
            // Month and Year grids are 4 wide, so positions 0-3 form the first row and 8-11 the
            // last. week 1 and 7 mark the left and right columns, and 2 marks either middle one.
            returnUnion.isFirstLine = position< 4;
            returnUnion.isLastLine = position>=8;
            if (position % 4 == 0) {
                returnUnion.week = 1;
            } else if (position % 4 == 3) {
                returnUnion.week = 7;
            } else {
                returnUnion.week = 2;
            }
            returnUnion.type=1;
            // Year cells start at the decade. For 2023, lastYear is 2020 and positions 0 to 11
            // show 2020 to 2031.
            int year  =dateHelper.getYear();
            int lastYear = year-year%10;
            returnUnion.year=lastYear+position;
            holder.dayView.setDisplayType(type);
            holder.dayView.setOnClickListener(this);
            holder.dayView.setState(returnUnion);
            holder.dayView.setText(String.valueOf(returnUnion.year+"年"));
            if(holder.dayView.isHasMaxDate()){
                hasMaxDate = true;
            }
            if(holder.dayView.isHasMinDate()){
                hasMinDate = true;
            }
        }

        else if(type== CalendarView.DisplayType.Month){
            returnUnion.isFirstLine = position< 4;
            returnUnion.isLastLine = position>=8;
            if (position % 4 == 0) {
                returnUnion.week = 1;
            } else if (position % 4 == 3) {
                returnUnion.week = 7;
            } else {
                returnUnion.week = 2;
            }
            returnUnion.type=1;
            // The position is a month from 0 to 11 as Calendar counts it, so the label adds 1.
            returnUnion.month=position;
            returnUnion.year = dateHelper.getYear();
            holder.dayView.setDisplayType(type);
            holder.dayView.setOnClickListener(this);
            holder.dayView.setState(returnUnion);
            holder.dayView.setText(String.valueOf((position+1)+"月"));
            if(holder.dayView.isHasMaxDate()){
                hasMaxDate = true;
            }
            if(holder.dayView.isHasMinDate()){
                hasMinDate = true;
            }
        } else{
        // The first seven positions are weekday headers, and the day cells are offset by 7.
        if (position < 7) {
            holder.weekView.setText(weekIds[position]);
        } else {

            // The final seven positions form the last row. With counts 42 that is positions 35 to
            // 41.
            returnUnion.isLastLine = position>=(counts-7);
            // getCalendarFirstText fills returnUnion with the cell's year, month, date, week
            // column and first-line flag, and returns the day number to show.
            String text = String.valueOf(dateHelper.getCalendarFirstText(position-7,returnUnion));
            holder.dayView.setDisplayType(type);
            holder.dayView.setOnClickListener(this);
            holder.dayView.setState(returnUnion);
            holder.dayView.setText(text);
            if(holder.dayView.isHasMaxDate()){
                hasMaxDate = true;
            }
            if(holder.dayView.isHasMinDate()){
                hasMinDate = true;
            }
        }
        }

    }

    @Override
    public int getItemCount() {
        // Year and Month grids always have 12 cells.
        if (type != CalendarView.DisplayType.Date) {
            return 12;
        }

        return counts;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for DayView cells and 1 for the weekday header row.
        if(type!= CalendarView.DisplayType.Date){
            return 2;
        }
        if (position < 7) return 1;
        return 2;
    }

    @Override
    public void onClick(View v) {
        DayView dayView = (DayView) v;
        // Disabled cells ignore the click completely.
        if(dayView.isDisable()){
            return;
        }
        CalendarView.DisplayType type = dayView.getDisplayType();
        // With no listener set, even the DateHelper update is skipped.
        if (onSelectDateListener != null) {
            switch (type) {
                case Month:
                    dateHelper.setMonth(dayView.getMonth());
                    onSelectDateListener.onSelectMonth(dayView.getMonth());
                    break;
                case Year:
                    dateHelper.setYear(dayView.getYear());
                    onSelectDateListener.onSelectYear(dayView.getYear());
                    break;
                case Date:
                    // Only the day is written here. The year and month of a cell from an adjacent
                    // month reach the helper through the listener, as CalendarView's onSelectDate
                    // sets all three.
                    dateHelper.setDate(dayView.getDate());
                    onSelectDateListener.onSelectDate(dayView.getYear(),dayView.getMonth(),dayView.getDate());
                    break;
                default:
                    break;
            }
            // A new month or year can need a different number of whole weeks. This only updates
            // counts and does not refresh the grid.
            counts = dateHelper.getCalendarItems() + 7;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Uses 1 for a DayView and 2 for a WeekView, the reverse of the view-type codes.
         */
        int type;
        private DayView dayView;
        private WeekView weekView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof DayView) {
                type = 1;
                dayView = (DayView) itemView;
            } else {
                type = 2;
                weekView = (WeekView) itemView;
            }

        }
    }

    /**
     * Call this after changing the shared DateHelper from outside, so the cell count and limit
     * flags match the new month before rebinding.
     */
    public void notifyDateHelperChange() {
        counts = dateHelper.getCalendarItems() + 7;
        hasMinDate = false;
        hasMaxDate = false;
        notifyDataSetChanged();
    }
    public boolean isHasMaxDate() {
        return hasMaxDate;
    }
    public boolean isHasMinDate() {
        return hasMinDate;
    }

    public interface OnSelectDateListener {
        void onSelectYear(int year);
        void onSelectMonth(int month);
        void onSelectDate(int year , int month , int date);
    }
}
