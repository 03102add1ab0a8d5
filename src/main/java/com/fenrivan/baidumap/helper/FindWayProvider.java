/*
 * Plans one route between two LatLng points with Baidu's RoutePlanSearch and reports the outcome
 * through the promise methods inherited from SearchHelper. A get factory fills the start point,
 * end point, an optional city and the mode, and start builds the two plan nodes and sends the
 * search for that mode. The matching listener callback resolves with the route result on NO_ERROR,
 * or rejects with an exception that carries the error code. onEnd destroys the search object, so
 * an instance is not reused after it ends.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class FindWayProvider extends SearchHelper implements OnGetRoutePlanResultListener {
	/**
	 * Mode codes read by start; TRANSIT is the default when no type is given.
	 */
	public static final int TRANSIT = 0;
	public static final int DRIVE = 1;
	public static final int WALK = 2;
	public static final int BIKING = 3;
	private LatLng endPoint;
	private LatLng startPoint;
	private int type = TRANSIT;

	private int getType() {
		return type;
	}

	private void setType(int type) {
		this.type = type;
	}

	/**
	 * Without a type the default TRANSIT mode is used. The overload that takes a type but no city
	 * leaves city unset, and start supplies a fixed default city only for transit.
	 */
	public static FindWayProvider get(LatLng startPoint, LatLng endPoint, String city) {
		FindWayProvider findWayProvider = new FindWayProvider();
		findWayProvider.setCity(city);
		findWayProvider.setStartPoint(startPoint);
		findWayProvider.setEndPoint(endPoint);
		return findWayProvider;
	}

	public static FindWayProvider get(LatLng startPoint, LatLng endPoint, String city, int type) {
		FindWayProvider findWayProvider = new FindWayProvider();
		findWayProvider.setCity(city);
		findWayProvider.setStartPoint(startPoint);
		findWayProvider.setEndPoint(endPoint);
		findWayProvider.setType(type);
		return findWayProvider;
	}
	public static FindWayProvider get(LatLng startPoint, LatLng endPoint, int type) {
		FindWayProvider findWayProvider = new FindWayProvider();
		findWayProvider.setStartPoint(startPoint);
		findWayProvider.setEndPoint(endPoint);
		findWayProvider.setType(type);
		return findWayProvider;
	}

	/**
	 * Field initialisers run before the constructor body, so mSearch already exists here even
	 * though it is declared below. The constructor is protected, so instances come from the get
	 * factories or from subclasses.
	 */
	protected FindWayProvider() {
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	private final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();

	public LatLng getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(LatLng endPoint) {
		this.endPoint = endPoint;
	}

	public LatLng getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(LatLng startPoint) {
		this.startPoint = startPoint;
	}

	@Override public void start() {
		// Searches go from stNode, built from startPoint, to enNode, built from endPoint.
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		// Example: type DRIVE (1) with no city runs drivingSearch, because only transit search
		// takes a city. Any value other than 0 to 3 matches no case, so no search is sent.
		switch (type) {
			case TRANSIT: {
				mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(city == null ? "大连市" : city).to(enNode));
			}
			break;
			case DRIVE: {
				mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
			}
			break;
			case WALK:
				mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				break;
			case BIKING:
				mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
				break;
		}
	}

	@Override public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		// Every handled route result follows the same rule: only NO_ERROR resolves, and any other
		// code, such as not found, rejects with the code in the message.
		if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			resolve(walkingRouteResult);
		} else {
			reject(new Exception("没有找到，error:" + walkingRouteResult.error));
		}
	}

	@Override public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			resolve(transitRouteResult);
		} else {
			reject(new Exception("没有找到，error:" + transitRouteResult.error));
		}
	}

	/**
	 * start never requests mass transit or indoor routes, so these handlers do nothing.
	 */
	@Override public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

	}

	@Override public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			resolve(drivingRouteResult);
		} else {
			reject(new Exception("没有找到，error:" + drivingRouteResult.error));
		}
	}

	@Override public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	/**
	 * The route search is released with the promise, after its one answer.
	 */
	@Override protected void onEnd() {
		super.onEnd();
		mSearch.destroy();
	}

	@Override public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			resolve(bikingRouteResult);
		} else {
			reject(new Exception("没有找到，error:" + bikingRouteResult.error));
		}
	}
}
