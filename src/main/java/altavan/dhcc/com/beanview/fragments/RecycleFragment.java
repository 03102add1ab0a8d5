/*
 * Shows a page of beans in a four-column grid whose rows may span several columns.
 * onCreateContentView starts the list with a single loading row, wires the adapter, layout manager
 * and view bindings, then asks pageDataMaker for the page. Results come back through setPageData,
 * replaceData and setMorePageData. setLoadError and setSuccess put the shared loading bean back as
 * the only row, and a tap on that row while it is in error requests the page again. An optional
 * listener receives the bean at the first visible position as the list scrolls.
 */
package altavan.dhcc.com.beanview.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.SuperLog;

import java.util.ArrayList;
import java.util.List;

public class RecycleFragment extends BaseFragment implements View.OnClickListener {


    protected View baseView;
    protected RecyclerView recyclerView;
    protected LoadingBean loadingBean;
    protected List<LoadingBean> loadingBeans;
    protected RecyclerAdapter recyclerAdapter;
    protected GridLayoutManager gridLayoutManager;
    protected LinearLayout bottomContainer;
    private onScrollListener onScrollListener;

    @NonNull
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        bottomContainer = (LinearLayout) baseView.findViewById(R.id.bottom_container);
        // loadingBean is the same object as loadingBeans.get(0), so later changes through either
        // name affect the same row. Its click listener is this fragment, so taps on it land in
        // onClick.
        loadingBean = new LoadingBean();
        loadingBean.setOnClickListener(this);
        loadingBeans = new ArrayList<LoadingBean>();
        loadingBeans.add(loadingBean);
        recyclerAdapter = new RecyclerAdapter(this);
        recyclerAdapter.replaceData(loadingBeans);
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // Each position takes the column count the adapter reports; for example, a span of 4 fills
        // a whole row and a span of 1 takes a quarter of it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerAdapter.getSpanSize(position);
            }
        });
        recyclerView = (RecyclerView) baseView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // The scroll listener is attached only here, so setOnScrollListener must be called before
        // the content view is created.
        if (this.onScrollListener != null)
            recyclerView.addOnScrollListener(new ScrollListener());
        // Bindings are installed before data is requested, so returned rows are bound with the
        // page's view bindings.
        recyclerAdapter.setBeanViewHelper(BeanViewHelper.fromRaw(getContext(), this.pageDataMaker.getViewBeanBinder()));
        pageDataMaker.getPageData(this);
        return baseView;
    }

    @Override
    public void setPageData(Object obj) {

    }

    @Override
    public void setPageData(List<? extends Object> rows) {
        recyclerAdapter.replaceData(rows);
        // Clears the error flag so onClick no longer treats the loading row as failed.
        loadingBean.setError(false);
    }

    @Override
    public void replaceData(List<? extends Object> rows, int pos) {
        recyclerAdapter.replaceData(rows, pos);
        loadingBean.setError(false);
    }

    @Override
    public void replaceData(List<? extends Object> rows, int pos, int len) {
        recyclerAdapter.replaceData(rows, pos, len);
        loadingBean.setError(false);
    }

    @Override
    public void setMoreData(Object more) {

        SuperLog.e("++++");
    }

    /**
     * Marks the shared loading bean as failed and makes it the only row. A tap on it then reaches
     * onClick and reloads the page.
     */
    public void setLoadError() {
        this.loadingBeans.get(0).setError(true);
        this.recyclerAdapter.replaceData(loadingBeans);
    }

    @Override
    public void setMorePageData(List<? extends Object> rows) {
        // Appends rows without touching the loading bean's state.
        recyclerAdapter.appendData(rows);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading or after success are ignored, and only the error state requests the
        // page again.
        if (loadingBean.isError()) {
            pageDataMaker.getPageData(this);
        }
    }

    /**
     * Requests the page regardless of the loading bean's state, unlike onClick.
     */
    public void reload() {
        this.pageDataMaker.getPageData(this);
    }

    public void setSuccess(String msg) {
        // A tap on the success row must not reload after an earlier setLoadError.
        this.loadingBeans.get(0).setError(false);
        this.loadingBeans.get(0).setSuccess(true);
        this.loadingBeans.get(0).setMsg(msg);
        // Replacing with the one-element list drops every row currently shown.
        this.recyclerAdapter.replaceData(loadingBeans);
    }

    /**
     * The view's sign object is set to this fragment, and the container is cleared so it holds
     * only this one view.
     */
    public void setBottomBeanView(BeanView beanView) {
        beanView.setSignObj(this);
        bottomContainer.removeAllViews();
        bottomContainer.addView(beanView.getView());
    }

    public void removeBottomView() {
        bottomContainer.removeAllViews();
    }


    private class ScrollListener extends RecyclerView.OnScrollListener {

        public int firstVisible = 0;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        /**
         * Estimates the scrolled distance by assuming every row is as tall as the first visible
         * one. For example, first position 3, height 100 and decorated bottom 40 give (3 + 1) ×
         * 100 − 40 = 360 pixels.
         */
        private int getScrolledDistance() {
            View firstVisibleItem = recyclerView.getChildAt(0);
            int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            int itemHeight = firstVisibleItem.getHeight();
            int firstItemBottom = gridLayoutManager.getDecoratedBottom(firstVisibleItem);
            return (firstItemPosition + 1) * itemHeight - firstItemBottom;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // On each scroll event, the bean at the first visible position is looked up and
            // reported along with that position.
            firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            Object bean = recyclerAdapter.getBeanByPosition(firstVisible);
            if (onScrollListener != null) onScrollListener.onScrollOnBean(bean, firstVisible);
        }
    }

    /**
     * Returns this so the call can be chained where the fragment is built.
     */
    public RecycleFragment setOnScrollListener(RecycleFragment.onScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        return this;
    }

    public interface onScrollListener {
        void onScrollOnBean(Object obj, int pos);
    }
}
