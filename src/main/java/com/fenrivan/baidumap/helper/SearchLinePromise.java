/*
 * Plans a route between two coordinates with the Baidu RoutePlanSearch for one travel mode,
 * exposed as a promise. Callers build it with get, which sets the city, the two points and
 * optionally the mode. start shows a loading dialog and then hands over to the base start, while
 * execute sends the search that matches type. The walking, transit, driving and biking callbacks
 * each wrap a NO_ERROR result in a ResultWrapper and resolve, or else reject. onEnd hides the
 * dialog and destroys the planner.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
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
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.view.helper.DialogHelper;

import java.util.List;

public class SearchLinePromise extends TPromise implements OnGetRoutePlanResultListener {
  public enum Type {
    TRANSIT, WALK, DRIVE, BIKING
  }

  private String city;
  private LatLng startPoint;
  private LatLng endPoint;
  private Type type;

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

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

  /**
   * This is created when the object is built and registered in the constructor. It is destroyed in
   * onEnd, so each instance can plan only one search.
   */
  private final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();

  /**
   * The constructor is private, so instances come only from the get factories.
   */
  private SearchLinePromise() {
    mSearch.setOnGetRoutePlanResultListener(this);
  }

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    // A NO_ERROR result resolves with a wrapper. Any other code rejects, and the code is put in
    // the message. The other three route callbacks follow the same rule.
    if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
      resolve(new SearchLinePromise.ResultWrapper(walkingRouteResult));
    } else {
      reject(new Exception("没有找到，error:" + walkingRouteResult.error));
    }
  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
      resolve(new SearchLinePromise.ResultWrapper(transitRouteResult));
    } else {
      reject(new Exception("没有找到，error:" + transitRouteResult.error));
    }
  }

  /**
   * execute never sends a mass-transit search, and this callback does not settle the promise.
   */
  @Override
  public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

  }

  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
      resolve(new SearchLinePromise.ResultWrapper(drivingRouteResult));
    } else {
      reject(new Exception("没有找到，error:" + drivingRouteResult.error));
    }
  }

  /**
   * Gives callers one type for the four route result kinds. Resolve handlers read the lines
   * through getRouteLine without knowing the mode.
   */
  public static class ResultWrapper {
    private SearchResult searchResult;

    public ResultWrapper(SearchResult searchResult) {
      this.searchResult = searchResult;
    }

    /**
     * The result's runtime class picks the getter. For example, a wrapped DrivingRouteResult
     * returns its driving lines. Any SearchResult other than the four handled kinds returns null.
     */
    public List<? extends RouteLine> getRouteLine() {
      return searchResult instanceof WalkingRouteResult
          ? ((WalkingRouteResult) searchResult).getRouteLines()
          : searchResult instanceof DrivingRouteResult
              ? ((DrivingRouteResult) searchResult).getRouteLines()
              : searchResult instanceof TransitRouteResult
                  ? ((TransitRouteResult) searchResult).getRouteLines()
                  : searchResult instanceof BikingRouteResult
                      ? ((BikingRouteResult) searchResult).getRouteLines()
                      : null;
    }
  }

  @Override
  public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

  }

  @Override
  public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
      resolve(new SearchLinePromise.ResultWrapper(bikingRouteResult));
    } else {
      reject(new Exception("没有找到，error:" + bikingRouteResult.error));
    }
  }

  /**
   * This overload leaves type null, and execute switches on type. A mode must therefore be set
   * with setType before start.
   */
  public static SearchLinePromise get(LatLng startPoint, LatLng endPoint, String city) {
    SearchLinePromise searchLinePromise = new SearchLinePromise();
    searchLinePromise.setCity(city);
    searchLinePromise.setStartPoint(startPoint);
    searchLinePromise.setEndPoint(endPoint);
    return searchLinePromise;
  }

  /**
   * Builds a fully set up search, including the travel mode that execute uses.
   */
  public static SearchLinePromise get(
      LatLng startPoint,
      LatLng endPoint,
      String city,
      Type type
  ) {
    SearchLinePromise searchLinePromise = new SearchLinePromise();
    searchLinePromise.setCity(city);
    searchLinePromise.setStartPoint(startPoint);
    searchLinePromise.setEndPoint(endPoint);
    searchLinePromise.setType(type);
    return searchLinePromise;
  }

  @Override
  protected void execute() {

    // Both ends are given as coordinates, never as place names.
    PlanNode stNode = PlanNode.withLocation(startPoint);
    PlanNode enNode = PlanNode.withLocation(endPoint);
    switch (type) {
      case TRANSIT:
        // Only transit planning takes a city, and it falls back to the built-in default city when
        // none is set. The other three modes use the two points alone.
        mSearch.transitSearch(
            new TransitRoutePlanOption()
                .from(stNode)
                .city(city == null ? "大连市" : city)
                .to(enNode)
        );
        break;
      case WALK:
        mSearch.walkingSearch(
            new WalkingRoutePlanOption()
                .from(stNode)
                .to(enNode)
        );
        break;
      case DRIVE:
        mSearch.drivingSearch(
            new DrivingRoutePlanOption()
                .from(stNode)
                .to(enNode)
        );
        break;
      case BIKING:
        mSearch.bikingSearch(
            new BikingRoutePlanOption()
                .from(stNode)
                .to(enNode)
        );
        break;
    }
  }

  @Override
  protected void onEnd() {
    // Hides the dialog shown in start() and releases the planner. This runs when the promise ends
    // either way.
    DialogHelper.hideLoading();
    mSearch.destroy();
  }

  @Override
  public synchronized void start() {
    // The dialog is shown before the search begins, and onEnd hides it again. It uses the
    // application-wide context from AttrGet.
    DialogHelper.showLoading(AttrGet.getContext(), null);
    super.start();
  }
}
