/*
 * Robolectric tests that open each DialogHelper dialog on a started Activity, fetch it with
 * ShadowDialog.getLatestDialog, click its views by resource id and check texts, visibility and
 * whether it is still showing. Listeners append to calls, and the assertions compare its toString,
 * so the order of clicks is the order checked. idle runs posted main-looper work, which the hide
 * callbacks need before they reach calls. For the date picker, lay measures and lays out the
 * dialog so the ViewPager has calendar pages, and shownCalendar, days and day then search those
 * pages for a DayView by its text.
 */
package com.fenrivan.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.dialog.DatePicker;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.dialog.PwdInputDialog;
import com.fenrivan.view.dialog.ShowContentView;
import com.fenrivan.view.dialog.ShowViewDialog;
import com.fenrivan.view.dialog.calendar.CalendarView;
import com.fenrivan.view.dialog.calendar.DayView;
import com.fenrivan.view.helper.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private Activity activity;
    /**
     * Shared log for every listener; JUnit makes a new instance per test, so each test starts with
     * it empty unless it is cleared mid-test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so the dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the found view to TextView, so a missing id or a non-text view fails the test with an
     * exception rather than an assertion.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the tasks queued on the main looper; dismiss and cancel report onHide only once
        // this has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With dismiss false the listener only logs, which lets a test show that the confirm dialog
     * does not close itself when a button is clicked.
     */
    ConfirmDialog.OnSelectListener recorder(final boolean dismiss) {
        return new ConfirmDialog.OnSelectListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog) {
                calls.add("left");
                if (dismiss) dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(Dialog dialog) {
                calls.add("right");
                if (dismiss) dialog.dismiss();
            }
        };
    }

    @Test
    public void confirmShowsTextsAndStaysUntilTheListenerDismisses() {
        DialogHelper.showConfirm(activity, new ConfirmDialog.Options().setTitle("升级").setContent("新版本")
                .setLeftTitle("取消").setRightTitle("升级"), recorder(false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("升级", text(dialog, R.id.title));
        assertEquals("新版本", text(dialog, R.id.content));
        // Two-button mode keeps sub_btn visible; in one-button mode below it is GONE and
        // id_big_cancel reports as the left button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sub_btn).getVisibility());
        dialog.findViewById(R.id.id_cancel).performClick();
        dialog.findViewById(R.id.id_ok).performClick();
        // Both buttons were clicked yet the dialog is still showing, because recorder(false) never
        // dismisses.
        assertTrue(dialog.isShowing());
        assertEquals("[left, right]", calls.toString());

        DialogHelper.showConfirm(activity, new ConfirmDialog.Options().setTitle("提示").setOneBtn(true), recorder(true));
        Dialog single = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.findViewById(R.id.sub_btn).getVisibility());
        single.findViewById(R.id.id_big_cancel).performClick();
        assertFalse(single.isShowing());
        assertEquals("[left, right, left]", calls.toString());

        TextView mine = new TextView(activity);
        mine.setText("my view");
        DialogHelper.showViewDialog(activity, new ShowViewDialog.Options().setTitle("view").setContent(mine), recorder(true));
        Dialog withView = ShadowDialog.getLatestDialog();
        // The caller's own view instance, not a copy, is placed as the first child of id_content.
        assertSame(mine, ((ViewGroup) withView.findViewById(R.id.id_content)).getChildAt(0));
        withView.findViewById(R.id.id_ok).performClick();
        assertFalse(withView.isShowing());
    }

    @Test
    public void loadingShowsOneSpinnerAtATime() {
        DialogHelper.showLoading(activity, "请稍候");
        Dialog hud = ShadowDialog.getLatestDialog();
        assertEquals("请稍候", text(hud, R.id.id_label_text));
        // A non-null animation on the spinner shows the loading dialog is animating as soon as it
        // is shown.
        assertTrue(hud.findViewById(R.id.icon_spinner).getAnimation() != null);
        DialogHelper.showLoading(activity, "again");
        // A second showLoading while one is open reuses that dialog instead of stacking another.
        assertSame(hud, ShadowDialog.getLatestDialog());
        DialogHelper.hideLoading();
        assertFalse(hud.isShowing());
        // After hideLoading a new dialog is built, and a null label falls back to the default text
        // checked next.
        DialogHelper.showLoading(activity, null);
        Dialog next = ShadowDialog.getLatestDialog();
        assertNotSame(hud, next);
        assertEquals("加载中...", text(next, R.id.id_label_text));
        DialogHelper.hideLoading();

        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
        DialogHelper.showLoading(left.get(), "旧页面");
        // The loading dialog of a destroyed activity must not block the next showLoading: the new
        // call has to produce a showing dialog with the new label.
        left.destroy();
        DialogHelper.showLoading(activity, "新页面");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("新页面", text(ShadowDialog.getLatestDialog(), R.id.id_label_text));
        DialogHelper.hideLoading();
    }

    @Test
    public void processDialogMovesItsBar() {
        ProcessDialog dialog = DialogHelper.showProcessDialog(activity, "下载中");
        dialog.setMax(200);
        // Worked example: max 200 and value 50 give progress 50 and 50 * 100 / 200 = 25, shown as
        // "25%".
        dialog.setValue(50);
        HorizontalProgressBarWithNumber bar = (HorizontalProgressBarWithNumber) dialog.findViewById(R.id.id_progressbar01);
        assertEquals(50, bar.getProgress());
        assertEquals("25%", bar.getPercentText());
        assertEquals("下载中", text(dialog, R.id.id_text_view));
    }

    @Test
    public void popSelectAnswersTheTappedRowAndCloses() {
        DialogHelper.showPopSelect(activity, new String[]{"拍照", "相册"}, new com.fenrivan.view.dialog.PopSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                calls.add(text);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.id_text_container);
        // Two options produce three children; clicking child 2 answers the second option, so
        // option k sits at child k + 1.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertEquals("[相册]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinPadCollectsAtMostSixDigitsOrPassesRawKeys() {
        DialogHelper.showPwdInputWithBox(activity, new PwdInputDialog.PwdNoInputListener() {
            @Override
            public void onPwd(String pwd, Dialog dialog) {
                calls.add(pwd);
            }

            @Override
            public void onHide() {
                calls.add("hidden");
            }
        });
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, box.findViewById(R.id.id_pwd_input_container).getVisibility());
        // id_click_10 enters the digit 0 and id_click_back deletes one. Trace: 1, 10, back to 1,
        // then 13, 134, 1345, 13456, 134567; the final 9 is dropped because six digits are already
        // entered, so it logs nothing.
        int[] keys = {R.id.id_click_1, R.id.id_click_10, R.id.id_click_back, R.id.id_click_3,
                R.id.id_click_4, R.id.id_click_5, R.id.id_click_6, R.id.id_click_7, R.id.id_click_9};
        // Each accepted key reports the whole current PIN, not just the new digit.
        for (int key : keys) box.findViewById(key).performClick();
        assertEquals("[1, 10, 1, 13, 134, 1345, 13456, 134567]", calls.toString());
        box.dismiss();
        idle();
        // onHide arrives only after idle, because the dismiss callback is delivered through the
        // looper.
        assertEquals("[1, 10, 1, 13, 134, 1345, 13456, 134567, hidden]", calls.toString());

        calls.clear();
        DialogHelper.showPwdInput(activity, new PwdInputDialog.PwdInputListener() {
            public void onInput(String text) { calls.add(text); }
            public void onBack() { calls.add("back"); }
            public void onHide() { calls.add("hide"); }
        });
        Dialog raw = ShadowDialog.getLatestDialog();
        // In this mode the digit boxes are hidden and keys go straight to the listener: 8 is
        // passed as "8", back calls onBack, and cancel closes the dialog and, after idle, calls
        // onHide.
        assertEquals(View.GONE, raw.findViewById(R.id.id_pwd_input_container).getVisibility());
        raw.findViewById(R.id.id_click_8).performClick();
        raw.findViewById(R.id.id_click_back).performClick();
        raw.findViewById(R.id.id_cancel).performClick();
        idle();
        assertEquals("[8, back, hide]", calls.toString());
    }

    /**
     * Collects every DayView in the tree depth first, including root itself, so it also finds the
     * month cells after the calendar zooms out.
     */
    static List<DayView> days(View root) {
        List<DayView> found = new ArrayList<>();
        if (root instanceof DayView) found.add((DayView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(days(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    /**
     * The ViewPager keeps neighbouring pages as children too, so the page whose adapter id equals
     * the current item is the one shown; with no match, for example before lay has run, it throws.
     */
    static CalendarView shownCalendar(Dialog dialog) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) dialog.findViewById(R.id.id_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarView view = (CalendarView) pager.getChildAt(i);
            if (view.getAdapterId() == pager.getCurrentItem()) return view;
        }
        throw new AssertionError("no calendar shown");
    }

    static void lay(Dialog dialog) {
        // Measures at exactly 1080 wide and at most 1920 high, lays out at that size, then idles;
        // without this the pager has no calendar pages to search.
        dialog.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        idle();
    }

    static DayView day(Dialog dialog, String text) {
        for (DayView day : days(shownCalendar(dialog)))
            if (day.getText().toString().equals(text) && day.getMonth() == 4) return day;
        throw new AssertionError("no day " + text);
    }

    @Test
    public void datePickerAnswersThePickedDayWithinItsLimits() {
        DialogHelper.showDatePicker(activity, new DatePicker.Option().setCurrent(2026, 4, 10)
                .setMinDate(2026, 4, 5).setMaxDate(2026, 4, 20), new DatePicker.OnSelectDateListener() {
            @Override
            public void onSelect(int year, int month, int date) {
                calls.add(year + "-" + month + "-" + date);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        lay(dialog);
        // With limits at day 5 and day 20 of the same month, 4 and 21 fall outside and are
        // disabled while 15 stays enabled.
        assertTrue(day(dialog, "4").isDisable());
        assertTrue(day(dialog, "21").isDisable());
        assertFalse(day(dialog, "15").isDisable());
        // Clicking the disabled 21 changes nothing, so confirming reports only 15, with month
        // index 4 passed back unchanged.
        day(dialog, "21").performClick();
        day(dialog, "15").performClick();
        dialog.findViewById(R.id.id_ok).performClick();
        assertEquals("[2026-4-15]", calls.toString());

        // A null listener is allowed; the rest of the test only drives the header.
        DialogHelper.showDatePicker(activity, new DatePicker.Option().setCurrent(2026, 4, 10), null);
        Dialog zoom = ShadowDialog.getLatestDialog();
        lay(zoom);
        CalendarView calendar = shownCalendar(zoom);
        TextView header = (TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
        // Month index 4 is shown as the fifth month, so months are zero-based, as the inflated
        // calendar below confirms with index 1 shown as the second month.
        assertEquals("2026年5月", header.getText().toString());
        day(zoom, "31").performClick();
        // Each header click zooms out one level: day grid to month grid, where the header shows
        // only the year, then to a twelve-year range; picking a month cell returns to that month's
        // day grid.
        header.performClick();
        // The month grid's cells are new views, so layout must run again before they can be found.
        lay(zoom);
        for (DayView month : days(calendar)) if (month.getText().toString().equals("6月")) month.performClick();
        assertEquals("2026年6月", header.getText().toString());
        header.performClick();
        assertEquals("2026年", header.getText().toString());
        header.performClick();
        assertEquals("2020年-2031年", header.getText().toString());

        // Built from an attribute set, as inflation would do, rather than through the picker.
        CalendarView inflated = new CalendarView(activity, Robolectric.buildAttributeSet().build());
        inflated.setYearAndMonth(2026, 1);
        assertEquals("2026年2月", ((TextView) ((ViewGroup) inflated.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void contentPanelShowsBelowItsAnchorAndHidesOnTap() {
        // The anchor is a 1080 x 300 view at the top of the content; idling lets it be laid out so
        // it has a screen position.
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(1080, 300));
        activity.setContentView(root);
        idle();
        TextView content = new TextView(activity);
        content.setText("panel");
        ShowContentView panel = DialogHelper.showContentViewDialog(activity, content, anchor, new ShowContentView.OnHideListener() {
            @Override
            public void onHide() {
                calls.add("hide");
            }
        });
        android.graphics.Rect rect = new android.graphics.Rect();
        anchor.getGlobalVisibleRect(rect);
        // TOP gravity with a positive y offset puts the panel's window below the top edge, under
        // the anchor.
        assertTrue(panel.getWindow().getAttributes().y > 0);
        assertEquals(android.view.Gravity.TOP, panel.getWindow().getAttributes().gravity);
        assertSame(content, ((ViewGroup) panel.findViewById(R.id.contentContainer)).getChildAt(0));
        // Tapping the outer parentPanel closes the panel and reports onHide.
        panel.findViewById(R.id.parentPanel).performClick();
        assertFalse(panel.isShowing());
        assertTrue(calls.contains("hide"));
    }
}
