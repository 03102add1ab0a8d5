/*
 * Builds the screen for a RecycleFragment subclass as a four-column grid. A single loading bean is
 * shown first. Each row's width comes from the adapter, views come from a helper built from
 * pageDataMaker's binder, and the page data request starts last. Every field assigned here is
 * declared in RecycleFragment.
 */
package altavan.dhcc.com.react_base_module.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.fragments.RecycleFragment;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;
import altavan.dhcc.com.react_base_module.R;

import java.util.ArrayList;

public class AwRecycleFragment extends RecycleFragment {


    @NonNull
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_aw_recycler_layout, container, false);
        // The loading bean is the adapter's only item until page data arrives, and its click
        // listener is this fragment.
        loadingBean = new LoadingBean();
        loadingBean.setOnClickListener(this);
        loadingBeans = new ArrayList<>();
        loadingBeans.add(loadingBean);
        recyclerAdapter = new RecyclerAdapter(this);
        recyclerAdapter.replaceData(loadingBeans);
        // Four spans per row; for example, an item whose span size is 4 fills a whole row, and one
        // with size 1 takes a quarter of it.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is read from the adapter on each call, so it follows whatever data the
                // adapter holds at layout time.
                return recyclerAdapter.getSpanSize(position);
            }
        });
        recyclerView = (RecyclerView) baseView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // The bean-view helper is attached before the data request, so the adapter can build views
        // for the beans that the request supplies.
        recyclerAdapter.setBeanViewHelper(BeanViewHelper.fromRaw(getContext(), pageDataMaker.getViewBeanBinder()));
        // The request runs after the list is fully wired, with this fragment passed in to receive
        // the result.
        pageDataMaker.getPageData(this);
        return baseView;
    }
}
