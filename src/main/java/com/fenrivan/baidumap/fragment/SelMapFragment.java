package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.squareup.otto.Subscribe;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.framework.helper.SuperLog;

/**
 * Same layout, map setup and address search as SearchFragment, but the place found is only
 * centred on the map: no long-press, marker or position listener.
 */
public class SelMapFragment extends BMapFragment implements View.OnClickListener {
	private EditText addressText;

	@NonNull
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = (ViewGroup) inflater.inflate(R.layout.fragment_sel_bmap_layout, container, false);
		mapView = (MapView) baseView.findViewById(R.id.map_view);
		addressText = (EditText) baseView.findViewById(R.id.id_edit_text);
		baseView.findViewById(R.id.id_input_right_btn).setOnClickListener(this);
		mapView.setVisibility(View.INVISIBLE);
		bmap = mapView.getMap();
		bmap.setMyLocationEnabled(true);
		bmap.showMapPoi(true);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15);
		bmap.setMapStatus(update);
		bmap.setOnMapLoadedCallback(this);
		BusProvider.register(this);
		// If an earlier fix left LocationHelper.city set, that position is shown and centred at
		// once.
		if (LocationHelper.city != null) {
			hasInit = true;
			MyLocationData locData = new MyLocationData.Builder().accuracy(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(LocationHelper.latLng.latitude)
					.longitude(LocationHelper.latLng.longitude).build();
			bmap.setMyLocationData(locData);
			setCenter(LocationHelper.latLng);
		}
		return baseView;
	}

	@Override public void onClick(View v) {
		onSearch();
	}

	private void onSearch() {
		// Clears every overlay on each search click, even when the address is empty.
		bmap.clear();
		String address = addressText.getText().toString();
		SuperLog.e(address+"^^^^^");
		// A non-empty address is looked up, and the map is centred on the place found.
		if (address != null && !address.equals("")) {
			GetGeoCoderHelper.get(address)
						 .then(new GetGeoCoderHelper.OnGeoResolve() {

							 @Override public Object onResolve(GeoCodeResult geoCodeResult) {
								 // An address that is not found comes back with no location.
								 if (geoCodeResult.getLocation() == null) AttrGet.showToast("没有查到地址");
								 else setCenter(geoCodeResult.getLocation());
								 return null;
							 }
						 })
						 .error(new TPromise.OnError() {
							 @Override public void onError(Exception e) {
								 AttrGet.showToast("没有查到地址");
							 }
						 })
						 .start();
		}else {
			AttrGet.showToast("不能查询空地址");
		}
	}

	// otto finds only the subscribers a class declares itself, so the inherited one is declared again.
	@Override
	@Subscribe
	public void onBdLocationEvent(OnBdLocation bdLocation) {
		super.onBdLocationEvent(bdLocation);
	}
}
