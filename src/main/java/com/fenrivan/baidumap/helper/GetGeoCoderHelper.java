/*
 * Wraps one Baidu GeoCoder request as a TPromise. A factory picks forward geocoding from an
 * address or reverse geocoding from a latitude and longitude, start sends that request, and the
 * GeoCoder listener resolves with the raw result. onEnd destroys and clears the coder, so each
 * helper handles a single lookup.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenrivan.framework.base.TPromise;

public class GetGeoCoderHelper extends TPromise implements OnGetGeoCoderResultListener {
	private GeoCoder geoCoder = GeoCoder.newInstance();
	/**
	 * Fixed at construction: true sends geocode with address, false sends reverseGeoCode with
	 * latlng; only the matching field of the two is set.
	 */
	private final boolean geoCode;
	private LatLng latlng;
	private String address;


	private GetGeoCoderHelper(double lat, double lng) {
		geoCoder.setOnGetGeoCodeResultListener(this);
		latlng = new LatLng(lat, lng);
		geoCode = false;
	}

	private GetGeoCoderHelper(String address) {
		geoCoder.setOnGetGeoCodeResultListener(this);
		this.address = address;
		geoCode = true;
	}

	public static GetGeoCoderHelper get(double lat, double lng) {
		return new GetGeoCoderHelper(lat, lng);
	}

	public static GetGeoCoderHelper get(String address) {
		return new GetGeoCoderHelper(address);
	}

	/**
	 * Both overloads return this, so error and start can follow in a chain with the callback typed
	 * to the right result.
	 */
	public TPromise then(OnGeoResolve onGeoResolve) {
		super.then(onGeoResolve);
		return this;
	}

	public TPromise then(OnReverseGeoResolve onReverseGeoResolve) {
		super.then(onReverseGeoResolve);
		return this;
	}


	@Override protected void execute() {

	}

	@Override protected void onEnd() {
		geoCoder.destroy();
		geoCoder = null;
	}

	/**
	 * The request is sent here rather than in the empty execute. An exception thrown at once by
	 * the coder rejects the promise.
	 */
	@Override public synchronized void start() {
		try {
			if (geoCode)
				geoCoder.geocode(new GeoCodeOption().address(address));
			else
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		} catch (Exception e) {
			reject(e);
		}
	}

	/**
	 * Results resolve without their error code being checked, so a failed lookup still reaches
	 * onResolve and the caller must check the result.
	 */
	@Override public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		resolve(geoCodeResult);
	}

	@Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
		resolve(geoCodeResult);
	}

	/**
	 * 经纬度转换为地址
	 */
	public static abstract class OnReverseGeoResolve extends OnResolve<ReverseGeoCodeResult> {
		@Override public abstract Object onResolve(ReverseGeoCodeResult data);
	}

	/**
	 * 地址转换为经纬度
	 */
	public static abstract class OnGeoResolve extends OnResolve<GeoCodeResult> {
		@Override public abstract Object onResolve(GeoCodeResult data);
	}
}
