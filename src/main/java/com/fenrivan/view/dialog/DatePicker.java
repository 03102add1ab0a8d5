/*
 * Presents a calendar in a ViewPager and reports the picked date to the caller. An Option holds
 * the starting date and optional minimum and maximum bounds. init installs an Option for today,
 * and setOption replaces it and copies its current date into year, month and date.
 * onCreateContentView builds a ViewPageAdapter from the option, applies any bounds, registers this
 * dialog for date taps and wires the cancel and ok buttons. Date taps arrive in onSelect, which
 * stores the date in this dialog's fields, while the ok button passes DateHelper.year,
 * DateHelper.month and DateHelper.date to the caller's listener and then dismisses.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.fenrivan.customviews.R;
import com.fenrivan.view.dialog.calendar.CalendarView;
import com.fenrivan.view.dialog.calendar.DateHelper;
import com.fenrivan.view.dialog.calendar.ViewPageAdapter;

import java.util.Calendar;

public class DatePicker extends BaseDialog implements ViewPageAdapter.OnSelectDateListener {
    public interface OnSelectDateListener {
        void onSelect(int year, int month, int date);
    }

    /**
     * These fields hold the last date received from the adapter or from setOption. When the date
     * comes from the default Option, month follows Calendar.MONTH numbering.
     */
    private int year, month, date;
    private CalendarView calendarView;
    private Option option;
    OnSelectDateListener onSelectDateListener;

    public DatePicker(Context context) {
        super(context);
    }

    protected DatePicker(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DatePicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OnSelectDateListener getOnSelectDateListener() {
        return onSelectDateListener;
    }

    public DatePicker setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
        return this;
    }


    @Override
    public void onSelect(int year, int month, int date) {
        this.year = year;
        this.month = month;
        this.date = date;
        Log.e("blpapp", year + " " + month + " " + date);
    }
    @Override
    protected void init(){
        // The default Option is today's date, and a later call to setOption before show replaces
        // it.
        option = new Option();
    }
    /**
     * setOption must be called before the first show for its values to reach the adapter, because
     * onCreateContentView reads option only once.
     */
    public DatePicker setOption(Option option) {
        this.option = option;
        this.year = option.currentYear;
        this.month = option.currentMonth;
        this.date = option.currentDate;
        return this;
    }
    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_data_picker);
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the static DateHelper fields, not this dialog's year,
                // month and date fields.
                if (onSelectDateListener != null)
                    onSelectDateListener.onSelect(DateHelper.year, DateHelper.month, DateHelper.date);
                dismiss();
            }
        });

        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(option.currentYear, option.currentMonth, option.currentDate);
        // Each bound is applied only if its setter was called on Option, which is tracked by
        // hasMaxDate and hasMinDate.
        if (option.hasMaxDate) viewPageAdapter.setMaxDate(option.maxYear, option.maxMonth, option.maxDate);
        if (option.hasMinDate) viewPageAdapter.setMinDate(option.minYear, option.minMonth, option.minDate);
        viewPageAdapter.setOnSelectDateListener(this);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setCurrentItem(444444);
        // Applied after the view exists, on top of BaseDialog's closeable default: outside taps
        // stop dismissing and the first Back press is swallowed, which leaves the cancel and ok
        // buttons as the ways out.
        setCanNotAutoClose();
    }

    public static class Option {
        private int currentMonth, currentYear, currentDate;
        private int maxYear, maxMonth, maxDate, minYear, minMonth, minDate;

        /**
         * The constructor reads the current date once. Calendar.MONTH counts from zero, so March
         * gives a currentMonth of 2.
         */
        public Option() {
            Calendar c = Calendar.getInstance();

            currentYear = c.get(Calendar.YEAR);
            currentMonth = c.get(Calendar.MONTH);
            currentDate = c.get(Calendar.DATE);
            hasMaxDate = hasMinDate = false;

        }

        public Option setCurrent(int year, int month, int date) {
            this.currentYear = year;
            this.currentMonth = month;
            this.currentDate = date;

            return this;
        }

        /**
         * setMaxDate marks the bound as active and stores the arguments as given, without
         * comparing them with the current date or the minimum.
         */
        public Option setMaxDate(int year, int month, int date) {
            hasMaxDate = true;
            this.maxMonth = month;
            this.maxYear = year;
            this.maxDate = date;
            return this;
        }

        public Option setMinDate(int year, int month, int date) {
            hasMinDate = true;
            this.minMonth = month;
            this.minYear = year;
            this.minDate = date;
            return this;
        }

        /**
         * Both flags start false and are set only by setMinDate and setMaxDate.
         */
        private boolean hasMinDate;
        private boolean hasMaxDate;

    }
}
