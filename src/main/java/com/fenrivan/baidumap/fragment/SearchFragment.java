/*
 * Shows a Baidu map with an address box and lets the user pick one position in three ways: the
 * first location fix posted on the bus, a typed address geocoded through GetGeoCoderHelper, or a
 * long press reverse-geocoded to an address. Each path replaces the one shared marker and, if a
 * listener is set, reports the address and LatLng through OnSelPosListener. The map fields and the
 * marker and centring helpers come from BMapFragment. Bus registration happens only after
 * addressText is bound, so onReceiveLocation can always write to it.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;
import com.squareup.otto.Subscribe;

public class SearchFragment extends BMapFragment implements View.OnClickListener, BaiduMap.OnMapLongClickListener {
	private EditText addressText;
	/**
	 * True until the first location fix has been handled; only that fix fills the box and places a
	 * marker, and later fixes are only logged.
	 */
	private boolean locationPos;
	Overlay marker;
	OnSelPosListener onSelPosListener;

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
		setOnMapLongClickListener(this);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15);
		bmap.setMapStatus(update);
		bmap.setOnMapLoadedCallback(this);
		// This is set before registering on the bus, so a fix posted right after registration
		// still fills the address box.
		locationPos = true;
		BusProvider.register(this);
		// A fix already stored in LocationHelper by LocationPromise is used at once, with a fixed
		// accuracy of 0 and direction of 100, and the map is centred on it; an offline fix leaves
		// city null, so it is not used here.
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

	@Override
	@Subscribe public void onBdLocationEvent(OnBdLocation bdLocation){
		onReceiveLocation(bdLocation.getLocation());
	}
	private void onReceiveLocation(BDLocation location) {
		SuperLog.e("lat:"+location.getLatitude()+",lng:"+location.getLongitude() );
		if (locationPos) {
			addressText.setText(location.getAddrStr());
			locationPos = false;
			marker = addMarker(new LatLng(location.getLatitude(), location.getLongitude()), R.drawable.icon_gc);
			if (onSelPosListener != null) {
				onSelPosListener.onSelectPosition(location.getAddrStr(), new LatLng(location.getLatitude(), location.getLongitude()));
			}
		}
	}

	@Override public void onClick(View v) {
		onSearch();
	}

	private void onSearch() {
		final String address = addressText.getText().toString();
		SuperLog.e(address+"^^^^^");
		if (address != null && !address.equals("")) {
			// The old marker is removed before the lookup starts, so no marker is shown while the
			// lookup runs or after it fails.
			if (marker != null)
				marker.remove();
			GetGeoCoderHelper.get(address)
						 .then(new GetGeoCoderHelper.OnGeoResolve() {

							 @Override public Object onResolve(GeoCodeResult geoCodeResult) {

								 // The marker and the listener use the geocoded location, but the
								 // listener gets the text as typed, not an address returned by the
								 // lookup.
								 marker = addMarker(geoCodeResult.getLocation(), R.drawable.icon_gc);
								 if (onSelPosListener != null) {
									 onSelPosListener.onSelectPosition(address, geoCodeResult.getLocation());
								 }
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

	/**
	 * Example: a press at (38.91, 121.61) is reverse geocoded. On success the marker goes at that
	 * pressed point, not at a point from the result, and the box and the listener get the resolved
	 * address.
	 */
	@Override public void onMapLongClick(final LatLng latLng) {
		if (marker != null)
			marker.remove();
		GetGeoCoderHelper.get(latLng.latitude, latLng.longitude)
					 .then(new GetGeoCoderHelper.OnReverseGeoResolve() {
						 @Override public Object onResolve(ReverseGeoCodeResult geoCodeResult) {

									marker = addMarker(latLng, R.drawable.icon_gc);

								 addressText.setText(geoCodeResult.getAddress());

							 if (onSelPosListener != null) {
								 onSelPosListener.onSelectPosition(geoCodeResult.getAddress(), latLng);
							 }
							 return null;
						 }
					 })
					 .error(new TPromise.OnError() {
						 @Override public void onError(Exception e) {

						 }
					 })
					 .start();
	}

	public interface OnSelPosListener {
		void onSelectPosition(String address, LatLng latLng);
	}

	public OnSelPosListener getOnSelPosListener() {
		return onSelPosListener;
	}

	/**
	 * Returns this so the call can be chained. Set the listener before the first fix arrives if
	 * that fix should be reported.
	 */
	public SearchFragment setOnSelPosListener(OnSelPosListener onSelPosListener) {
		this.onSelPosListener = onSelPosListener;
		return this;
	}

}
