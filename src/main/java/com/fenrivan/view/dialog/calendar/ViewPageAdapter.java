/*
 * Feeds a pager of CalendarView pages whose periods are computed from a base page. Each page's
 * offset from standardPos is applied to the base DateHelper as months in Date mode, years in Month
 * mode and decades in Year mode. The constructor also writes the selected date and clears the
 * bounds in DateHelper's static fields, which DayView reads, so setMinDate and setMaxDate must be
 * called after it. When a page reports a change, onDateChange rebases on that page and
 * changeToRight reloads every other attached page.
 */
package com.fenrivan.view.dialog.calendar;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This pager is effectively unbounded. Page standardPos shows the period held in dateHelper, and
 * each other page is offset from it by position - standardPos.
 */
public class ViewPageAdapter extends DhcViewPager.DhcViewPagerAdapter implements CalendarView.OnTypeChangeListener {

    public OnSelectDateListener getOnSelectDateListener() {
        return onSelectDateListener;
    }

    /**
     * Display type used for new pages and for rebasing; changed only by onDateChange.
     */
    private CalendarView.DisplayType type;
    /**
     * Base period for the page at standardPos; only its year and month are used for page offsets,
     * so it is built with day 1.
     */
    DateHelper dateHelper;
    /**
     * Attached pages only, kept in step by instantiateItem and destroyItem.
     */
    private List<CalendarView> viewList;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Adapter position of the base page; it starts near the middle of getCount so paging can go a
     * long way in both directions.
     */
    private int standardPos;

    public ViewPageAdapter setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
        return this;
    }

    @Override
    protected void currentItemChange() {
        // Finds the attached page whose adapter id equals the current item, calls its debug method
        // and stops at the first match.
        for (int i = 0; i < viewList.size(); i++) {
            CalendarView calendarView = viewList.get(i);
            if (getCurrentItem() == calendarView.getAdapterId()) {
                calendarView.debug();
                break;
            }
        }
    }

    public ViewPageAdapter(int year, int month, int date) {
        dateHelper = new DateHelper(year, month, 1);
        // These statics are shared by every adapter and DayView, so creating an adapter resets any
        // bounds set for an earlier one.
        DateHelper.hasMinDate = false;
        DateHelper.hasMaxDate = false;
        DateHelper.year = year;
        DateHelper.month = month;
        DateHelper.date = date;
        type = CalendarView.DisplayType.Date;
        viewList = new ArrayList<>();
        standardPos= 444444;
    }

    public ViewPageAdapter setMaxDate(int year, int month, int date) {
        DateHelper.hasMaxDate = true;
        DateHelper.MaxYear = year;
        DateHelper.MaxMonth = month;
        DateHelper.MaxDate = date;
        return this;
    }

    public ViewPageAdapter setMinDate(int year, int month, int date) {
        DateHelper.hasMinDate = true;
        DateHelper.MinYear = year;
        DateHelper.MinMonth = month;
        DateHelper.MinDate = date;
        return this;
    }

    public interface OnSelectDateListener {
        void onSelect(int year,int month,int date);
    }


    @Override
    public int getCount() {
        // With standardPos starting at 444444, this allows 444444 pages back and 555554 forward
        // before any rebase.
        return 999999;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
        // Keeping viewList limited to attached pages means changeToRight updates only live views.
        viewList.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarView view = null;
        // Example: position 444446 with standardPos 444444 gives realPos 2, so Date mode shows
        // month + 2, Month mode year + 2 and Year mode year + 20.
        int realPos = position - standardPos;
        if (type== CalendarView.DisplayType.Date) {
            view = new CalendarView(container.getContext(),dateHelper.getYear(),dateHelper.getMonth() + realPos, type);
            // The adapter id records the pager position, so the page can later be matched to the
            // current item and offset from standardPos.
            view.setOnTypeChangeListener(this)
                    .setAdapterId(position);
            container.addView(view);
            viewList.add(view);
        } else if (type == CalendarView.DisplayType.Month) {
            view = new CalendarView(container.getContext(),dateHelper.getYear() + realPos,dateHelper.getMonth(), type);
            view.setOnTypeChangeListener(this).setAdapterId(position);
            container.addView(view);
            viewList.add(view);
        } else if (type == CalendarView.DisplayType.Year) {
            view = new CalendarView(container.getContext(),dateHelper.getYear() + realPos * 10,dateHelper.getMonth(), type);
            view.setOnTypeChangeListener(this).setAdapterId(position);
            container.addView(view);
            viewList.add(view);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void onType(CalendarView.DisplayType type) {

    }

    /**
     * Skips the base page, which reported the change itself. Every other attached page gets its
     * type reset (passing false) and its period recomputed from the new base, using the same
     * offsets as instantiateItem.
     */
    private void changeToRight() {
        for (int i = 0; i < viewList.size(); i++) {
            int pos = viewList.get(i).getAdapterId() - standardPos;

            if (pos == 0) {
                continue;
            }
            viewList.get(i).setType(type, false);
            switch (type) {
                case Year:
                    viewList.get(i).setYearAndMonth(
                            dateHelper.getYear() + pos * 10, dateHelper.getMonth());
                    break;
                case Month:
                    viewList.get(i).setYearAndMonth(
                            dateHelper.getYear() + pos, dateHelper.getMonth());
                    break;
                case Date:
                    viewList.get(i).setYearAndMonth(
                            dateHelper.getYear(), dateHelper.getMonth() + pos);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDateChange(CalendarView calendarView,
                             CalendarView.DisplayType type) {
        // Both branches rebase on the reporting page; Default keeps the current display type, and
        // any other type replaces it before the pages are reloaded.
        if (type == CalendarView.DisplayType.Default) {
            standardPos = calendarView.getAdapterId();
            dateHelper = calendarView.getDateHelper();
            changeToRight();
        } else {
            standardPos = calendarView.getAdapterId();
            dateHelper = calendarView.getDateHelper();
            this.type = type;
            changeToRight();
        }
    }

    @Override
    public void onSelectDate(int year, int month, int date) {
        // With no listener set, the selection is dropped without notice.
        if (onSelectDateListener != null) {
            onSelectDateListener.onSelect(year, month, date);
        }
    }
}
