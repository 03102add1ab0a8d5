/*
 * Drives RecycleFragment and the bean views inside a JumpMActivity that hosts ListPage. Tests
 * either put beans into ListPage.rows before starting or push data through the fragment
 * afterwards. They then run the main looper and read the RecyclerView's view holders and
 * ListPage.calls. calls records, in arrival order, the data requests, the back click and the query
 * codes that bean views post, so each check compares it as one string. rows is static, so clear()
 * empties it after every test to keep one test's beans out of the next.
 */
package altavan.dhcc.com.beanview;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrivan.beanview.R;
import com.fenrivan.beanview.bean.util.TabBean;
import com.fenrivan.framework.PageFrameworkTest;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.view.TabTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.bean.FooterMenuBean;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.beanview.DividerBeanView;
import altavan.dhcc.com.beanview.beanview.LoadingBeanView;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import static com.fenrivan.framework.PageFrameworkTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeanListTest {

    /**
     * Runs the main-looper tasks that are due, so posted layout and adapter work is finished
     * before the test reads views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clear() {
        // Only rows needs emptying, because ListPage.last is overwritten by the next page's
        // onCreate.
        ListPage.rows.clear();
    }

    /**
     * Gets the bean view bound at an adapter position; if that row hasn't been laid out, the
     * holder is null and this line throws.
     */
    static BeanView view(RecyclerView list, int position) {
        return ((altavan.dhcc.com.beanview.adpater.RecyclerAdapter.ViewHolder)
                list.findViewHolderForAdapterPosition(position)).getBeanView();
    }

    /**
     * Each menu bean carries the selected and unselected icons and posts the query code "menu"
     * when it is clicked.
     */
    static FooterMenuBean menu(String text) {
        FooterMenuBean bean = new FooterMenuBean();
        bean.setText(text);
        bean.setSelIcon("ico_rankstar_f");
        bean.setUnSelIcon("ico_rankstar_e");
        bean.setQueryCode("menu");
        return bean;
    }

    @Test
    public void recycleFragmentShowsLoadingRowsErrorsAndBottomStrip() {
        JumpMActivity activity = PageFrameworkTest.start(ListPage.class, null).get();
        idle();
        ListPage page = ListPage.last;
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Before any data arrives, position 0 holds a loading row; the "列表" title comes from
        // ListPage.onToolBarSetter.
        assertTrue(view(list, 0) instanceof LoadingBeanView);
        assertTrue(shows(activity, "列表"));
        // The click reaches the toolbar's go-back listener, which adds "back" after the
        // getPageData call made on start.
        activity.findViewById(R.id.btn).performClick();
        assertEquals("[getPageData, back]", page.calls.toString());

        // After an error, clicking the row at position 0 asks the page for data again.
        page.fragment.setLoadError();
        idle();
        list.getChildAt(0).performClick();
        assertEquals("[getPageData, back, getPageData]", page.calls.toString());

        page.fragment.setPageData(Arrays.asList(menu("首页"), menu("我的")));
        idle();
        assertTrue(shows(activity, "首页") && shows(activity, "我的"));
        // replaceData(list, 1) turns rows [首页, 我的] into [首页, 消息], and setMorePageData then appends
        // 更多, giving three rows.
        page.fragment.replaceData(Arrays.asList(menu("消息")), 1);
        page.fragment.setMorePageData(Arrays.asList(menu("更多")));
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shows(activity, "消息") && shows(activity, "更多"));
        // The three-argument form replaces just the row at position 1 here, so the first and last
        // rows stay and read 首页 新 更多.
        page.fragment.replaceData(Arrays.asList(menu("新")), 1, 1);
        idle();
        altavan.dhcc.com.beanview.adpater.RecyclerAdapter adapter = (altavan.dhcc.com.beanview.adpater.RecyclerAdapter) list.getAdapter();
        assertEquals("首页 新 更多", ((FooterMenuBean) adapter.getBeanByPosition(0)).getText() + " "
                + ((FooterMenuBean) adapter.getBeanByPosition(1)).getText() + " " + ((FooterMenuBean) adapter.getBeanByPosition(2)).getText());
        // setSuccess after setLoadError leaves a single row with the message; clicking it requests
        // no data, so calls stays the same.
        page.fragment.setLoadError();
        page.fragment.setSuccess("提交成功");
        idle();
        assertTrue(shows(activity, "提交成功"));
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("[getPageData, back, getPageData]", page.calls.toString());

        // The bottom view is initialised against the bottom container before it is handed over,
        // and setBottomBeanView puts it there as the only child.
        DividerBeanView bottom = new DividerBeanView();
        bottom.initialBeanView((ViewGroup) activity.findViewById(R.id.bottom_container));
        page.fragment.setBottomBeanView(bottom);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bottom_container)).getChildCount());
    }

    @Test
    public void beansDrawThemselvesAndPostTheirCodes() {
        // One bean of each kind goes in through rows, which getPageData returns on start, so
        // positions 0 to 3 follow this order.
        DividerBean divider = new DividerBean();
        divider.setShowTopBorder(false);
        divider.setShowBottomBorder(true);
        GridBean grid = new GridBean();
        // The grid reads its cell bindings from the raw binder and uses two columns; its nested
        // RecyclerView holds all three menu beans.
        grid.setViewbinds(R.raw.view);
        grid.setGridSize(2);
        grid.setList(Arrays.asList(menu("a"), menu("b"), menu("c")));
        FooterMenuBean menu = menu("菜单");
        TabBean tab = new TabBean();
        tab.setTitles(new String[]{"驾车", "公交"});
        tab.setQueryCode("tab");
        ListPage.rows.addAll(Arrays.asList(divider, grid, menu, tab));
        JumpMActivity activity = PageFrameworkTest.start(ListPage.class, null).get();
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        ListPage page = ListPage.last;

        View dividerView = view(list, 0).getView();
        assertEquals(View.GONE, dividerView.findViewById(R.id.top_border_view).getVisibility());
        assertEquals(View.VISIBLE, dividerView.findViewById(R.id.bottom_border_view).getVisibility());
        // The content view's layout height must equal whatever height the divider bean reports by
        // default.
        assertEquals(divider.getHeight(), dividerView.findViewById(R.id.content_view).getLayoutParams().height);

        RecyclerView nested = (RecyclerView) view(list, 1).getView().findViewById(R.id.recycle_view);
        assertEquals(3, nested.getAdapter().getItemCount());
        assertTrue(shows(activity, "a") && shows(activity, "c"));

        TextView menuText = (TextView) view(list, 2).getView().findViewById(R.id.id_menu_text);
        int unselected = menuText.getCurrentTextColor();
        // Selecting the bean changes the text colour on screen to main_theme_color without
        // rebinding the row.
        menu.setSelect(true);
        assertEquals(activity.getResources().getColor(R.color.main_theme_color), menuText.getCurrentTextColor());
        assertTrue(unselected != menuText.getCurrentTextColor());
        // The click posts the menu's query code, which the page records as "menu FooterMenuBean".
        view(list, 2).getView().performClick();

        TabTitleView tabs = (TabTitleView) view(list, 3).getView().findViewById(R.id.tab_title_view);
        // Clicking the second title sets the bean's current index to 1 and posts "tab" with the
        // TabBean as its parameter.
        tabs.getChildAt(1).performClick();
        assertEquals(1, tab.getCurrent());
        assertEquals("[getPageData, menu FooterMenuBean, tab TabBean]", page.calls.toString());
    }

    /**
     * A bean with no binder entry, used to check lookup by the bean's own view-class name and the
     * failure when it has none.
     */
    public static class Named extends BaseBean {
    }

    @Test
    public void binderFindsViewsByBeanOrByTheBeansOwnName() {
        PageFrameworkTest.start(ListPage.class, null);
        // Type numbers depend on which binder files are merged: LoadingBean is 5 with both files
        // but 0 with the beanview file alone.
        BeanViewHelper merged = BeanViewHelper.fromRaw(null, com.fenrivan.baidumap.R.raw.view_bmap, R.raw.view);
        assertEquals(4, merged.getType(new TabBean()));
        assertEquals(5, merged.getType(new LoadingBean()));
        assertTrue(merged.getBeanViewByBean(new TabBean()) instanceof altavan.dhcc.com.beanview.beanview.TabBeanView);
        BeanViewHelper helper = BeanViewHelper.fromRaw(null, R.raw.view);
        assertEquals(0, helper.getType(new LoadingBean()));
        assertTrue(helper.getBeanViewByBean(new DividerBean()) instanceof DividerBeanView);
        Named named = new Named();
        // setBeanView names a view class directly, so a bean that is missing from the binder still
        // gets a DividerBeanView.
        named.setBeanView(DividerBeanView.class.getName());
        assertTrue(helper.getBeanViewByBean(named) instanceof DividerBeanView);
        try {
            // With neither a binder entry nor its own view name, lookup throws a RuntimeException
            // whose message names the bean class.
            helper.getBeanViewByBean(new Named());
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains(Named.class.getName()));
        }
    }
}
