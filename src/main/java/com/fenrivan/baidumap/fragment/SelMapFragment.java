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
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.squareup.otto.Subscribe;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.framework.helper.SuperLog;

/**
 * Same layout and map setup as SearchFragment, but with no long-press, marker or location-event
 * handling.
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
		// For non-empty input, clearing the map is the only effect.
		if (address != null && !address.equals("")) {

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
