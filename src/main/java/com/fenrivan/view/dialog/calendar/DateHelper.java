/*
 * Wraps a Calendar set to a year, a 0-based month and a day, and works out the month grid: how
 * many cells whole weeks need, and what day, month and year each cell shows. The static fields
 * hold a picked date and limit values shared by all instances. getTheMonthFirstDay and
 * getTheMonthLastDay move the calendar's day only for the moment and then restore it, so the
 * helper's date is the same after they return.
 */
package com.fenrivan.view.dialog.calendar;

import java.util.Calendar;

/***
 * Describ:日历处理辅助类
 */
public class DateHelper {

    /**
     * Static, so shared by every instance. CalendarView writes year, month and date after a date
     * pick. The Max and Min fields start at -1.
     */
    public static int year=0;
    public static int month=0;
    public static int date=0;
    public static int MaxYear =-1 ;
    public static int MaxMonth =-1 ;
    public static int MaxDate =-1 ;
    public static int MinYear =-1 ;
    public static int MinMonth =-1 ;
    public static int MinDate =-1 ;
    public static boolean hasMaxDate ;
    public static boolean hasMinDate ;

    Calendar calendar;

    public DateHelper() {
        this.calendar = Calendar.getInstance();
    }

    /**
     * Calendar.getInstance is lenient, so out-of-range values roll over: month 12 becomes January
     * of the next year.
     */
    public DateHelper(int year, int month, int date) {
        this.calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, date);
    }

    /**
     * 获得年
     */
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 设置年
     */
    public void setYear(int year) {

        calendar.set(Calendar.YEAR, year);
    }

    /**
     * 获得月 0 - > 11
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 设置月
     */
    public void setMonth(int month) {

        calendar.set(Calendar.MONTH, month);
    }

    /**
     * 获得日  1 - > 31
     */
    public int getDate() {
        return calendar.get(Calendar.DATE);
    }

    /**
     * 设置日
     */
    public void setDate(int date) {

        calendar.set(Calendar.DATE, date);
    }

    /**
     * 获得当月的第一天是星期几
     * 星期天是1
     */
    public int getTheMonthFirstDay() {
        int day = getDate();
        // Moves to day 1 only to read its weekday, then puts the saved day back.
        calendar.set(Calendar.DATE, 1);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.DATE, day);
        return week;
    }

    /**
     * 获得当月的最后一天是星期几
     * 星期天是1
     */
    public int getTheMonthLastDay() {
        int day = getDate();
        // getActualMaximum gives the last day of this month, such as 29 in a leap-year February.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.DATE, day);
        return week;
    }

    public int getLastMonthLastDate() {
        // A copy is used so the helper's own calendar does not move. add clamps the day to the
        // shorter month, so the month is still right.
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar.getTime());
        cal.add(Calendar.MONTH, -1);
        return cal.getActualMaximum(Calendar.DATE);
    }

    public int getMonthDays() {
        return calendar.getActualMaximum(Calendar.DATE);
    }

    public Calendar getPreMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar.getTime());
        cal.add(Calendar.MONTH, -1);
        return cal;
    }

    public Calendar getNextMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar.getTime());
        cal.add(Calendar.MONTH, 1);
        return cal;
    }

    // Cells needed to show whole weeks from the first to the last day of the month
    public int getCalendarItems() {
        // A 31-day month that starts on Wednesday (4) and ends on Friday (6) needs 3 leading
        // cells, 31 days and 1 trailing cell: 35 cells, or 5 weeks.
        int fweek = getTheMonthFirstDay();
        int lweek = getTheMonthLastDay();
        return fweek - 1 + 7 - lweek + getMonthDays();
    }

    public int getCalendarFirstText(int position,ReturnUnion outReval) {
        int fweek = getTheMonthFirstDay();
        // pos is the 0-based day within the month. It is negative for previous-month cells and
        // monthDays or more for next-month cells. With fweek 4, positions 0 to 2 give pos -3 to
        // -1, and position 3 is the 1st.
        int pos = position - (fweek - 1);
        int monthDays = getMonthDays();
        int result;
        // The column runs from 1 for Sunday to 7 for Saturday, matching the weekday headers.
        outReval.week = position%7+1;
        outReval.isFirstLine = position<7;
        if (pos >= monthDays) {
            Calendar nextMonth = getNextMonth();
            outReval.year = nextMonth.get(Calendar.YEAR);
            outReval.month = nextMonth.get(Calendar.MONTH);
            outReval.type = 0;
            // Cells after the last day count on from 1 in the next month, so pos equal to monthDays
            // is the 1st.
            result = pos-monthDays+1;
            outReval.date = pos-monthDays+1;
        } else {
            if (pos >= 0) {
                outReval.type = 1;
                result = pos+1;
                outReval.date = pos+1;
                outReval.year = getYear();
                outReval.month = getMonth();
            } else {
                Calendar preMonth = getPreMonth();
                outReval.year = preMonth.get(Calendar.YEAR);
                outReval.month = preMonth.get(Calendar.MONTH);
                outReval.type = 2;

                // pos -1 gives the previous month's last day, for example 31, and pos -3 gives 29.
                result = getLastMonthLastDate()+(pos+1);
                outReval.date = getLastMonthLastDate()+(pos+1);
            }
        }

        return result;
    }

    /**
     * Output filled for one cell at a time by getCalendarFirstText and by the adapter's bind code.
     */
    public static class ReturnUnion {
        int date;
        int type;//1,本月，0，下个月，2，上个月
        int year;
        int month;
        int week;
        boolean isFirstLine;
        boolean isLastLine;
    }
}
