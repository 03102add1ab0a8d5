/*
 * Gets one device location fix through Baidu's LocationClient and settles a TPromise with it.
 * execute configures and starts the client, and each fix arrives in onReceiveLocation, which
 * stores it in LocationHelper. A usable fix is also published there as city and latLng, posted on
 * the bus as an OnBdLocation for subscribers such as SearchFragment, and used to resolve. Failure
 * location types reject instead.
 */
package com.fenrivan.baidumap.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.event.OnBdLocation;
import altavan.dhcc.com.beanview.bean.CityBean;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

public class LocationPromise extends TPromise implements BDLocationListener {

	private LocationClient mLocationClient;


	private String city;
	private String province;
	private LatLng latLng;
	private CityBean cityBean;

	public static LocationPromise get() {
		return new LocationPromise(AttrGet.getContext());
	}

	private LocationPromise(Context context) {
		mLocationClient = new LocationClient(context);
	}


	private void init() {

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		// bd09ll returns Baidu coordinates, which callers pass straight to the map as LatLng.
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);//可选，设置是否需要周边POI列表
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	@Override protected void execute() {
		init();
	}

	@Override protected void onEnd() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}



	public static abstract class OnResolve extends TPromise.OnResolve<OnBdLocation> {
	}

	@Override public void onReceiveLocation(BDLocation location) {
		boolean isSuccess = false;
		// The raw fix is stored even when its type is a failure.
		LocationHelper.location = location;
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			city = location.getCity();
			province = location.getProvince();
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			isSuccess = true;
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			city = location.getCity();
			province = location.getProvince();
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			isSuccess = true;
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			isSuccess = true;
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			reject(new RuntimeException("定位失败 服务端网络定位失败"));
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			reject(new RuntimeException("定位失败 网络不同导致定位失败，请检查网络是否通畅"));
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			reject(new RuntimeException("定位失败 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机"));
		} else {
			reject(new RuntimeException("定位失败 未知"));
		}
		SuperLog.e(JSON.toJSONString(location));
		if (isSuccess) {
			LocationHelper.city = city;
			LocationHelper.latLng = latLng;
			OnBdLocation onBdLocation=new OnBdLocation(city,latLng,location,province);
			BusProvider.post(onBdLocation);

			// The client is stopped and nulled before resolve so no further fixes arrive; the null
			// check in onEnd makes any later call do nothing.
			onEnd();
			resolve(onBdLocation);
		}
	}
}
