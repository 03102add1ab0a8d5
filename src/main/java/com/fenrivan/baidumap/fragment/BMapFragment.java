/*
 * Hosts a Baidu MapView as a fragment page. onCreateContentView builds and configures the map but
 * keeps it invisible; onMapLoaded then installs the stored listeners, asks the page data maker for
 * data and shows the map after a short delay. Location events from the bus keep the my-location
 * dot current and centre the map only the first time, with hasInit shared between creation and
 * those events. onShow and onHide attach and detach the MapView from baseView, and onDestroy
 * unregisters from the bus before destroying the map.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {
    protected MapView mapView;
    protected BaiduMap bmap;

    protected ViewGroup baseView;

    /**
     * Set once the map has been centred on a known location; after that, location events move the
     * dot but not the camera.
     */
    protected boolean hasInit;

    /**
     * These listeners are only stored here and reach bmap in onMapLoaded, so they must be set
     * before the map finishes loading.
     */
    protected BaiduMap.OnMapClickListener onMapClickListener;
    protected BaiduMap.OnMapLongClickListener onMapLongClickListener;
    protected BaiduMap.OnMarkerClickListener onMarkerClickListener;
    protected BaiduMap.OnMapDoubleClickListener onMapDoubleClickListener;
    protected BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener;

    public BMapFragment() {
    }

    @Override
    @NonNull
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_bmap, container, false);
        mapView = (MapView) baseView.findViewById(R.id.id_bmap);
        // The map stays invisible until onMapLoaded or onShow makes it visible after a delay.
        mapView.setVisibility(View.INVISIBLE);
        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        bmap.setOnMapLoadedCallback(this);

        // Registering here lets onBdLocationEvent receive location events; onDestroy unregisters.
        BusProvider.register(this);

        // When a city is already known from an earlier fix, the stored position is used at once
        // and hasInit is set, so the first location event will not recentre the map.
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

        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        mapView.setVisibility(View.INVISIBLE);
        // The MapView is detached from its parent before its own onDestroy runs.
        baseView.removeView(mapView);
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void setPageData(Object obj) {

    }

    @Override
    public void setMoreData(Object moreObj) {

    }

    @Override
    public void setPageData(List<? extends Object> list) {

    }

    @Override
    public void replaceData(List<? extends Object> list, int code) {

    }

    @Override
    public void replaceData(List<? extends Object> list, int i, int len) {
    }

    @Override
    public void setMorePageData(List<? extends Object> list) {

    }

    @Override
    public void onMapLoaded() {
        bmap.setOnMapClickListener(onMapClickListener);
        bmap.setOnMapLongClickListener(onMapLongClickListener);
        bmap.setOnMarkerClickListener(onMarkerClickListener);
        bmap.setOnMapDoubleClickListener(onMapDoubleClickListener);
        bmap.setOnMapStatusChangeListener(onMapStatusChangeListener);

        // Page data is requested only after loading, once the listeners are in place.
        pageDataMaker.getPageData(this);

        // Resuming and showing the map is posted with a delay of 20 rather than done inside this
        // callback.
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                mapView.onResume();
                mapView.setVisibility(View.VISIBLE);
            }
        }, 20);
    }

    public BaiduMap getBmap() {
        return bmap;
    }

    @Subscribe
    public void onBdLocationEvent(OnBdLocation bdLocation) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(100f)
                .latitude(bdLocation.latLng.latitude)
                .longitude(bdLocation.latLng.longitude)
                .build();
        bmap.setMyLocationData(locData);
        if (!hasInit) {
            hasInit = true;
            setCenter(bdLocation.latLng);
        }
    }

    /**
     * Float coordinates are widened to the doubles LatLng takes, so they carry only float
     * precision.
     */
    public void setCenter(float latitude, float longitude) {
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    public void setCenter(LatLng latLng) {
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public void setZoom(float zoom) {
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public Overlay addMarker(float latitude, float longitude, @DrawableRes int res) {
        return addMarker(new LatLng(latitude, longitude), res);
    }

    /**
     * Each call builds a new icon from the drawable and adds a new marker; the returned Overlay is
     * the handle for that marker.
     */
    public Overlay addMarker(LatLng latLng, @DrawableRes int res) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        return bmap.addOverlay(option);
    }

    /**
     * The fragment is set as the bean view's sign object before its view is shown in an InfoWindow
     * at the point, offset by 32 dp converted to pixels and negated.
     */
    public void addInfoWindow(BeanView beanView, LatLng latLng) {
        beanView.setSignObj(this);
        InfoWindow mInfoWindow = new InfoWindow(beanView.getView(), latLng, -AttrGet.dp2px(32));
        bmap.showInfoWindow(mInfoWindow);
    }

    public void hideInfoWindow() {
        bmap.hideInfoWindow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The map is re-added only when onHide has detached it, so repeated onShow calls do not
        // add it twice.
        if (mapView != null && mapView.getParent() == null) {
            baseView.addView(mapView);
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
        super.onHide();
        if (mapView != null) {
            // Detaching waits longer (40) than reattaching (20), and hiding pauses the map after
            // removing it.
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.setVisibility(View.INVISIBLE);
                    baseView.removeView(mapView);
                    mapView.onPause();
                }
            }, 40);
        }
    }

    /**
     * 对地图单击事件回调接口
     */
    public BMapFragment setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
        // Returns this so the setters can be chained before the map loads.
        onMapClickListener = listener;
        return this;
    }

    /**
     * 对地图双击事件回调接口
     */
    public BMapFragment setOnMapDoubleClickListener(BaiduMap.OnMapDoubleClickListener listener) {
        onMapDoubleClickListener = listener;
        return this;
    }

    /**
     * 对地图长按事件回调接口
     */
    public BMapFragment setOnMapLongClickListener(BaiduMap.OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
        return this;
    }


    /**
     * 对marker覆盖物点击事件回调接口
     */
    public BMapFragment setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
        return this;
    }

    /**
     * 对地图状态改变相关回调接口
     */
    public BMapFragment setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
        return this;
    }
}
