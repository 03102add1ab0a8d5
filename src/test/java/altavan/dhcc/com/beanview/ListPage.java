/*
 * Builds a RecycleFragment in onCreate and stores itself in last, so tests can reach the live page
 * and its fragment after the activity starts. getPageData hands over the static rows only when
 * they are non-empty and otherwise leaves the fragment on its loading row. The back button and
 * query-code events append to calls in arrival order, and the Parcel methods store nothing.
 */
package altavan.dhcc.com.beanview;

import android.os.Parcel;
import android.view.View;

import com.fenrivan.beanview.toolbar.TitleCenterBtnBarView;
import com.fenrivan.beanview.toolbar.bean.ToolbarBean;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;

import java.util.ArrayList;
import java.util.List;

import altavan.dhcc.com.beanview.fragments.RecycleFragment;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

/** A page that lists beans in a RecycleFragment, with a toolbar; it records what reaches it. */
public class ListPage extends PageDataMaker {
    /**
     * Static so a test can fill it before the activity creates the page; tests clear it
     * afterwards.
     */
    public static List<Object> rows = new ArrayList<>();
    public static ListPage last;
    /**
     * Each entry is "getPageData", "back" or the query code followed by the parameter's simple
     * class name, such as "tab TabBean".
     */
    public final List<String> calls = new ArrayList<>();
    public RecycleFragment fragment;

    @Override
    public void onCreate() {
        // The fragment calls back into this page for its data; last gives tests a handle to the
        // newest page.
        fragment = (RecycleFragment) new RecycleFragment().setPageDataMaker(this);
        last = this;
    }

    @Override
    public BaseFragment getFragment() {
        return fragment;
    }

    @Override
    public int[] getViewBeanBinder() {
        // Only the beanview module's binder file maps beans to views on this page.
        return new int[]{com.fenrivan.beanview.R.raw.view};
    }

    @Override
    public void onToolBarSetter() {
        ToolbarBean bean = new ToolbarBean();
        bean.setTitle("列表");
        bean.setGoBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("back");
            }
        });
        // The toolbar view is built from the bean under the manager's parent, so its back button
        // carries the listener above.
        toolBarManager.setToolBarView(BeanViewHelper.getBeanView(bean, TitleCenterBtnBarView.class,
                toolBarManager.getToolBarParent()));
    }

    @Override
    public void getPageData(IDataTrans dataTrans) {
        calls.add("getPageData");
        if (!rows.isEmpty()) dataTrans.setPageData(rows);
    }

    @Override
    public void getMoreData(IDataTrans dataTrans) {
    }

    @Override
    protected void onQueryCodeEvent(QueryCodeEvent event) {
        // Only the parameter's class name is recorded, so assertions don't depend on the bean's
        // fields.
        calls.add(event.getQueryCode() + " " + event.getParam().getClass().getSimpleName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void readFromParcel(Parcel in, ClassLoader loader) {
    }
}
