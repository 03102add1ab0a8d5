/*
 * Renders one calendar cell as a centered, bold TextView and colors it from state shared through
 * DateHelper's static fields. setState copies the cell's year, month, date, week and row flags,
 * then checks the cell against the static min and max bounds for the current display type. If the
 * cell is not disabled, it applies the normal or unSelect colors, and it finally applies the
 * select colors if the cell matches the static selected period. The display type should be set
 * before setState, because with a null type neither check matches and the cell stays enabled and
 * unhighlighted. onDraw adds one-pixel border lines.
 */
package com.fenrivan.view.dialog.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class DayView extends TextView {

    /**
     * Compared directly with DateHelper's static selection and bound fields, so date, month and
     * year must use the same numbering as those fields.
     */
    int date;
    int month;
    int year;
    int week;
    /**
     * Value 1 gets the normal colors and is required for the select highlight; any other value
     * gets the unSelect colors.
     */
    int type;
    /**
     * When true, onDraw draws the top border of the cell.
     */
    boolean isFirstLine;
    boolean isLastLine;
    // 默认背景
    private int normalBgColor = 0xfff5f7f9;
    private int normalTextColor = 0xffafb6bb;
    private int selectBgColor = 0xff778088;
    private int selectTextColor = 0xffffffff;
    private int unSelectBgColor = 0xffd7d9db;
    private int unSelectTextColor = 0xffafb6bb;
    // 禁选日期背景色
    private int disableSelectBgColor = 0xffbcbcbc;
    private int disableSelectTextColor = 0xffcccccc;
    // 画界限的笔
    private Paint paint;

    private CalendarView.DisplayType displayType;
    private boolean disable;
    /**
     * Meaningful only while disable is true: true means past the max bound, false means before the
     * min bound. It is not reset when the cell becomes enabled, so read it through isHasMaxDate
     * and isHasMinDate.
     */
    private boolean beMax;

    public DayView(Context context) {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void initColor() {
        Resources resources = getResources();
        normalBgColor = resources.getColor(R.color.datepicker_normal_bg_color);
        normalTextColor = resources.getColor(R.color.datepicker_normal_text_color);
        unSelectBgColor = resources.getColor(R.color.datepicker_premonth_bg_color);
        unSelectTextColor = resources.getColor(R.color.datepicker_premonth_text_color);
        selectBgColor = resources.getColor(R.color.datepicker_select_bg_color);
        selectTextColor = resources.getColor(R.color.datepicker_select_text_color);
        disableSelectBgColor = resources.getColor(R.color.datepicker_disable_bg_color);
        disableSelectTextColor = resources.getColor(R.color.datepicker_disable_text_color);
    }

    /**
     * Shared setup for all four constructors: loads colors, prepares a light-gray one-pixel pen
     * for borders, centers the text, draws it fake-bold at size 16 in scaled pixels and starts the
     * cell enabled.
     */
    private void init() {
        initColor();
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1);
        this.setGravity(Gravity.CENTER);
        this.setTextColor(normalTextColor);
        getPaint().setFakeBoldText(true);
        setTextSize(16);
        disable = false;
        beMax = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the height spec with an exact one equal to the offered width size, so each
        // cell's height follows its width; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(wSpecSize, MeasureSpec.EXACTLY));
    }



    public void setState(DateHelper.ReturnUnion returnUnion) {
        type = returnUnion.type;
        week = returnUnion.week;
        date = returnUnion.date;
        year = returnUnion.year;
        month = returnUnion.month;
        isFirstLine = returnUnion.isFirstLine;
        isLastLine = returnUnion.isLastLine;

        // The bound check runs first so that a disabled cell keeps its disabled colors instead of
        // being overwritten by the type colors below.
        getTheDisableSelectColor();
        if (!disable) {
            switch (type) {
                case 1:
                    this.setBackgroundColor(normalBgColor);
                    this.setTextColor(normalTextColor);
                    break;
                default:
                    this.setBackgroundColor(unSelectBgColor);
                    this.setTextColor(unSelectTextColor);
                    break;
            }
        }

        // Runs last, so a cell matching the selected period shows the select colors even after the
        // bound check disabled it.
        getTheSelectColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting 1 puts the bottom and right lines on the last pixel row and column inside
        // the canvas.
        int h = canvas.getHeight() - 1;
        // Only cells whose week is 1 draw a left edge and only first-row cells draw a top edge;
        // every cell draws its right and bottom edges.
        if (week == 1) {
            canvas.drawLine(0, 0, 0, h, paint);
        }
        int w = canvas.getWidth() - 1;
        canvas.drawLine(w, 0, w, h, paint);
        if (isFirstLine) {
            canvas.drawLine(0, 0, w, 0, paint);
        }
        canvas.drawLine(0, h, w, h, paint);

    }

    public CalendarView.DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(CalendarView.DisplayType displayType) {
        this.displayType = displayType;
        // Refreshes only the select highlight; the disabled state and type colors are recomputed
        // only by setState.
        getTheSelectColor();
    }

    /**
     * Granularity follows the display type: Date compares year, month and date, Month compares
     * year and month, and Year compares only year. Comparisons are always against DateHelper's
     * static selection and apply only to type 1 cells.
     */
    private void getTheSelectColor() {
        if (displayType == CalendarView.DisplayType.Date) {
            if (type == 1 && date == DateHelper.date && year == DateHelper.year && month == DateHelper.month) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        } else if (displayType == CalendarView.DisplayType.Month) {
            if (type == 1 && year == DateHelper.year && month == DateHelper.month) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        } else if (displayType == CalendarView.DisplayType.Year) {
            if (type == 1 && year == DateHelper.year) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        }
    }

    /**
     * Recomputes disable from scratch on each call; the max bound is checked first and the min
     * bound only if the cell is not already past the max. Example in Date mode: with MaxYear and
     * MaxMonth equal to the cell's year and month and MaxDate 10, a cell with date 12 is disabled
     * with beMax true. In Month mode the same cell is compared only by year and month and stays
     * enabled.
     */
    private void getTheDisableSelectColor() {
        // 不能点选的地方用最浅的颜色显示
        disable = false;
        if (displayType == CalendarView.DisplayType.Date) {
            // 最大日期
            if (DateHelper.hasMaxDate) {
                if (year > DateHelper.MaxYear) {
                    disable = true;
                    beMax = true;
                } else if (year == DateHelper.MaxYear && month > DateHelper.MaxMonth) {
                    disable = true;
                    beMax = true;
                } else if (year == DateHelper.MaxYear && month == DateHelper.MaxMonth
                        && date > DateHelper.MaxDate) {
                    disable = true;
                    beMax = true;
                }
            }
            // 最小日期
            if (!disable && DateHelper.hasMinDate) {
                if (year < DateHelper.MinYear) {
                    disable = true;
                    beMax = false;
                } else if (year == DateHelper.MinYear && month < DateHelper.MinMonth) {
                    disable = true;
                    beMax = false;
                } else if (year == DateHelper.MinYear && month == DateHelper.MinMonth
                        && date < DateHelper.MinDate) {
                    disable = true;
                    beMax = false;
                }
            }
        } else if (displayType == CalendarView.DisplayType.Month) {
            if (DateHelper.hasMaxDate) {
                if (year > DateHelper.MaxYear) {
                    disable = true;
                    beMax = true;
                } else if (year == DateHelper.MaxYear && month > DateHelper.MaxMonth) {
                    disable = true;
                    beMax = true;
                }
            }
            // 最小日期
            if (!disable && DateHelper.hasMinDate) {
                if (year < DateHelper.MinYear) {
                    disable = true;
                    beMax = false;
                } else if (year == DateHelper.MinYear && month < DateHelper.MinMonth) {
                    disable = true;
                    beMax = false;
                }
            }
        } else if (displayType == CalendarView.DisplayType.Year) {
            // 最大日期
            if (DateHelper.hasMaxDate && year > DateHelper.MaxYear) {
                disable = true;
                beMax = true;
            }
            // 最小日期
            else if (DateHelper.hasMinDate && year < DateHelper.MinYear) {
                disable = true;
                beMax = false;
            }
        }
        // Disabled colors are applied here; an enabled cell gets its type colors from setState
        // instead.
        if (disable) {
            setTextColor(disableSelectTextColor);
            setBackgroundColor(disableSelectBgColor);
        }
    }

    public int getDate() {
        return date;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isDisable() {
        return disable;
    }

    /**
     * True only for a cell disabled because it lies past the max bound.
     */
    public boolean isHasMaxDate() {
        return disable && beMax;
    }

    /**
     * True only for a cell disabled because it lies before the min bound.
     */
    public boolean isHasMinDate() {
        return disable && !beMax;
    }
}
