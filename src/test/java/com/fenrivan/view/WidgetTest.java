/*
 * Robolectric tests that build each custom widget directly and drive it with clicks, with touch
 * events from touch(), with forced measure and layout, or with a draw into a bitmap, then check
 * colours, text sizes, shown images, measured sizes and what listeners appended to calls. layout
 * fixes exact sizes so a touch y value lands on a known child, and draw lays out at 300 x 40
 * before rendering so onDraw runs after a data change. image finds which drawable resource Glide
 * was asked to load by reflecting on the request stored in an ImageView's tag.
 */
package com.fenrivan.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.fenrivan.customviews.R;
import com.fenrivan.view.rate.RateImageView;
import com.fenrivan.view.rate.RateLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static MotionEvent touch(int action, float y) {
        // One pointer at x 5 and the given y, with down time and event time both now and no meta
        // state; only y varies between tests.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
    }

    static void layout(View view, int width, int height) {
        // Both dimensions are EXACTLY, so the view gets width x height regardless of its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static void draw(View view) {
        layout(view, 300, 40);
        // A real ARGB_8888 bitmap canvas lets the drawing code run; the pixels are not inspected.
        view.draw(new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tabStripsAnswerTheTappedTab() {
        TabTitleView titles = new TabTitleView(activity, Robolectric.buildAttributeSet().build());
        titles.setText(new String[]{"驾车", "公交", "步行"});
        titles.setOnSelectListener(new TabTitleView.OnSelectListener() {
            @Override
            public List<Object> onSelect(String text, int index) {
                calls.add(text + index);
                return null;
            }
        });
        // Tab 0 is already selected, so clicking it reports nothing; only the click on tab 2
        // reaches the listener, as text plus index "步行2".
        titles.getChildAt(0).performClick();
        titles.getChildAt(2).performClick();
        assertEquals("[步行2]", calls.toString());
        // The selected tab turns 0xffff0000 (red) and the others 0xff000000 (black).
        assertEquals(0xffff0000, ((TextView) titles.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        // Shrinking to two titles leaves the old index 2 out of range; after the redraw the first
        // tab is the selected one again.
        titles.setText(new String[]{"驾车", "公交"});
        draw(titles);
        assertEquals(0xffff0000, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        // The attribute-less constructor uses the same red selected colour, and text size 14 is 14
        // px under the default mdpi density.
        TabTitleView plain = new TabTitleView(activity);
        plain.setText(new String[]{"驾车", "公交"});
        assertEquals(0xffff0000, ((TextView) plain.getChildAt(0)).getCurrentTextColor());
        assertEquals(14f, ((TextView) plain.getChildAt(1)).getTextSize(), 0);

        TabCustomView custom = new TabCustomView(activity, Robolectric.buildAttributeSet().build());
        TabCustomView.ViewCreator creator = new TabCustomView.ViewCreator() {
            public View createView(Object bean, int index, TabCustomView parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(bean.toString());
                return view;
            }

            public void setCurrent(Object oBean, int oIndex, Object nBean, int nIndex) {
                calls.add("current " + oIndex + nIndex);
            }
        };
        // The creator builds one view per bean, and bean 0 starts selected.
        custom.setViewCreatorAndBeans(creator, Arrays.asList("a", "b", "c"));
        custom.setOnSelectListener(new TabCustomView.OnSelectListener() {
            @Override
            public void onSelect(Object bean, int index, View parent) {
                calls.add(bean + "" + index);
            }
        });
        // Trace: clicking b logs onSelect "b1" then setCurrent "current 01" (old 0, new 1);
        // clicking c logs "c2" then "current 12". onSelect runs before setCurrent.
        custom.getChildAt(1).performClick();
        custom.getChildAt(2).performClick();
        assertEquals("[步行2, b1, current 01, c2, current 12]", calls.toString());
        // Replacing three beans with two while index 2 was selected must still lay out and draw
        // without failing.
        custom.setViewCreatorAndBeans(creator, Arrays.asList("x", "y"));
        draw(custom);
    }

    static int image(ImageView view) throws Exception {
        // Reads Glide's GenericRequest from the view's tag and returns its private model, the
        // drawable resource id passed to load; this breaks if the tag holds something else or the
        // field is renamed.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return (Integer) model.get(view.getTag());
    }

    @Test
    public void starsShowTheScoreAndATouchSetsAWholeScore() throws Exception {
        StarScoreView stars = new StarScoreView(activity, Robolectric.buildAttributeSet().build());
        // 2.5 shows two full stars, one half star and two empty ones: whole points give _f, a
        // remaining half gives _h, and the rest get _e.
        stars.setScore(2.5f);
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) shown[i] = image((ImageView) stars.getChildAt(i));
        assertEquals(Arrays.toString(new int[]{R.drawable.ico_rankstar_f, R.drawable.ico_rankstar_f,
                R.drawable.ico_rankstar_h, R.drawable.ico_rankstar_e, R.drawable.ico_rankstar_e}), Arrays.toString(shown));
        // Hiding empty stars makes the last one GONE.
        stars.setHideNoScore(true);
        assertEquals(View.GONE, stars.getChildAt(4).getVisibility());
        stars.setOnScoreChangeListener(new StarScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(int score) {
                calls.add("score " + score);
            }
        });
        // ACTION_DOWN on the fourth star (index 3) sets the score to index + 1 = 4, a whole
        // number, and reports it.
        stars.getChildAt(3).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
        assertEquals(4f, stars.getScore(), 0);
        assertEquals("[score 4]", calls.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void indexStripAnswersTheLetterUnderTheFinger() {
        CharacterSelView strip = new CharacterSelView(activity);
        assertEquals(0xff000000, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        assertEquals(24f, ((TextView) strip.getChildAt(1)).getTextSize(), 0);
        CharacterSelView sized = new CharacterSelView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textSize, "10sp").build());
        assertEquals(20f, ((TextView) sized.getChildAt(1)).getTextSize(), 0);
        // A 40 x 560 strip gives each letter a fixed band along y.
        layout(strip, 40, 560);
        strip.setOnCharacterSelListener(new CharacterSelView.OnCharacterSelListener() {
            @Override
            public void onSelect(char c) {
                calls.add(String.valueOf(c));
            }

            @Override
            public void onStateChange(boolean on) {
                calls.add(on ? "on" : "off");
            }
        });
        // The expected log shows that DOWN at y 100 turns the strip on and selects E, MOVE to y
        // 555 near the bottom selects #, and UP at the same spot adds no repeat, only off.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 555));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 555));
        assertEquals("[on, E, #, off]", calls.toString());
    }

    @Test
    public void cyclePagerReportsRealIndexes() {
        CycleViewPager pager = new CycleViewPager(activity);
        final String[] names = {"page"};
        PagerAdapter pages = new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                TextView view = new TextView(container.getContext());
                view.setText(names[0] + " " + position);
                container.addView(view);
                return view;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, which the last check relies on.
            public int getItemPosition(Object object) { return POSITION_NONE; }
        };
        pager.setAdapter(pages);
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                calls.add("page " + position);
            }
        };
        pager.addOnPageChangeListener(listener);
        // From the start, one step back is reported as real index 2, so the start is real 0 and
        // going back wraps; five steps on from real 2 gives (2 + 5) mod 3 = 1, logged as "page 1".
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        pager.setCurrentItem(pager.getCurrentItem() + 5, false);
        assertEquals("[page 2, page 1]", calls.toString());
        pager.removeOnPageChangeListener(listener);
        // The removed listener gets nothing, so calls is unchanged.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("[page 2, page 1]", calls.toString());

        // The pager is attached and idled so it has pages; after the names change,
        // notifyDataSetChanged must rebuild every child with the new prefix.
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        names[0] = "new";
        pages.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++)
            assertTrue(((TextView) pager.getChildAt(i)).getText().toString().startsWith("new "));
    }

    @Test
    public void rateViewsMeasureToTheirRate() {
        // Height = width x rate: 200 x 0.5 = 100 when the height is unspecified.
        RateImageView image = new RateImageView(activity).setRate(0.5f);
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, image.getMeasuredHeight());
        // With baseHeight the rate runs the other way: width = 30 x 2 = 60.
        RateLinearLayout byHeight = new RateLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rate, "2").addAttribute(R.attr.baseHeight, "true").build());
        byHeight.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        assertEquals(60, byHeight.getMeasuredWidth());
    }

    @Test
    public void swipeLayoutIgnoresThePullWhenSwitchedOff() {
        MSwipeRefreshLayout layout = new MSwipeRefreshLayout(activity);
        // With cantSwipe set, a pull is neither intercepted nor handled and nested scrolling is
        // off; clearing the flag turns nested scrolling back on.
        layout.setCantSwipe(true);
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 1)));
        assertFalse(layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1)));
        assertFalse(layout.isNestedScrollingEnabled());
        layout.setCantSwipe(false);
        assertTrue(layout.isNestedScrollingEnabled());
    }
}
