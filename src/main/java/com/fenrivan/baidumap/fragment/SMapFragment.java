/*
 * Extends the map fragment with a different layout, where the MapView sits in its own container
 * beside a row for bottom views. onCreateContentView repeats the parent's map setup on that layout
 * instead of calling it, and also builds a BeanViewHelper from the page data maker's binder.
 * setBottomViewList uses that helper to turn beans into views for the bottom row. onShow and
 * onHide attach and detach the MapView from mapContainer rather than baseView.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.LocationHelper;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.squareup.otto.Subscribe;
import com.fenrivan.baidumap.event.OnBdLocation;

import java.util.List;

public class SMapFragment extends BMapFragment {
    private ViewGroup mapContainer;
    private LinearLayout btnContainer;
    private BeanViewHelper beanViewHelper;

    @Override
    @NonNull
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_my_map_layout, container, false);
        mapView = (MapView) baseView.findViewById(R.id.id_map_view);
        mapContainer = (ViewGroup) baseView.findViewById(R.id.map_container);
        mapView.setVisibility(View.INVISIBLE);

        btnContainer = (LinearLayout) baseView.findViewById(R.id.id_btn_container);

        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        bmap.setOnMapLoadedCallback(this);

        BusProvider.register(this);

        // As in the parent, a known city seeds the location and sets hasInit, so later events do
        // not recentre the map.
        if (LocationHelper.city != null) {
            hasInit = true;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100f)
                    .latitude(LocationHelper.latLng.latitude)
                    .longitude(LocationHelper.latLng.longitude)
                    .build();
            bmap.setMyLocationData(locData);
            setCenter(LocationHelper.latLng);
        }

        // The helper is built during creation, so setBottomViewList must not run before
        // onCreateContentView.
        beanViewHelper = BeanViewHelper.fromRaw(getContext(), pageDataMaker.getViewBeanBinder());

        return baseView;
    }

    /**
     * Replaces whatever the bottom row held with this single bean view's view, after marking this
     * fragment as its sign object.
     */
    public void setBottomView(BeanView beanView) {
        beanView.setSignObj(this);
        btnContainer.removeAllViews();
        btnContainer.addView(beanView.getView());
    }

    public void removeBottomView() {
        btnContainer.removeAllViews();
    }

    public void setBottomViewList(List<Object> list) {
        BeanView beanView;
        btnContainer.removeAllViews();
        // An empty list just clears the row.
        for (int i = 0; i < list.size(); i++) {
            // The view class is chosen per bean. setBean comes before replaceView because the
            // route views' replaceView reads baseBean, and each view is built against btnContainer
            // before being added to it.
            beanView = beanViewHelper.getBeanViewByBean(list.get(i));
            beanView.setSignObj(this);
            beanView.initialBeanView(btnContainer);
            beanView.setBean(list.get(i));
            beanView.replaceView(beanView.getView());
            btnContainer.addView(beanView.getView());
        }
    }

    /**
     * super.onShow is not called, so the parent's version, which adds to baseView, does not run;
     * the map is re-added only when it was detached.
     */
    @Override
    public void onShow() {
        if (mapView != null && mapView.getParent() == null) {
            mapContainer.addView(mapView);
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.onResume();
                    mapView.setVisibility(View.VISIBLE);
                }
            }, 20);
        }
    }

    @Override
    public void onHide() {
        // As in the parent, removal and pause are delayed by 40, while showing uses 20.
        if (mapView != null) {
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.setVisibility(View.INVISIBLE);
                    mapContainer.removeView(mapView);
                    mapView.onPause();
                }
            }, 40);
        }
    }


    // otto finds only the subscribers a class declares itself, so the inherited one is declared again.
    @Override
    @Subscribe
    public void onBdLocationEvent(OnBdLocation bdLocation) {
        super.onBdLocationEvent(bdLocation);
    }
}
