/*
 * Draws one route line on a Baidu map. The line comes from setRouteLine, or from the "routeLine"
 * extra read in onCreate. getPageData picks an overlay class from the line's runtime type, makes
 * it the map's marker-click listener, sets the line as its data, draws it and fits the view to it.
 * Only the route line is saved and restored through the parcel methods.
 */
package com.fenrivan.baidumap.page;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.fragment.BMapFragment;
import com.fenrivan.baidumap.overlayutil.BikingRouteOverlay;
import com.fenrivan.baidumap.overlayutil.DrivingRouteOverlay;
import com.fenrivan.baidumap.overlayutil.MyTransitRouteOverlay;
import com.fenrivan.baidumap.overlayutil.TransitRouteOverlay;
import com.fenrivan.baidumap.overlayutil.WalkingRouteOverlay;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;
import com.fenrivan.beanview.toolbar.TitleCenterBtnBarView;
import com.fenrivan.beanview.toolbar.bean.ToolbarBean;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;

public class RouteLinePageMaker extends PageDataMaker {

  /**
   * Returns this so calls can be chained. onCreate later replaces this value with the one from
   * extras.
   */
  public RouteLinePageMaker setRouteLine(RouteLine routeLine) {
    this.routeLine = routeLine;
    return this;
  }

  private RouteLine routeLine;

  private BMapFragment bMapFragment;

  @NonNull
  @Override
  public BaseFragment getFragment() {
    if (bMapFragment == null) {
      // Created once and then reused. getPageData reads the map from this field, so getFragment
      // must run before getPageData.
      bMapFragment = (BMapFragment) new BMapFragment().setPageDataMaker(this);
    }
    return bMapFragment;
  }

  public RouteLine getRouteLine() {
    return routeLine;
  }

  @Override
  public void onCreate() {
    // The key matches the one FindWayPageDataMaker puts in the bundle when a route is tapped.
    routeLine = extras.getParcelable("routeLine");
  }

  @Override
  public void onToolBarSetter() {
    ToolbarBean toolbarBean = new ToolbarBean();
    toolbarBean.setTitle("地图");
    toolbarBean.setGoBackClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pageManager.goback();
      }
    });
    toolBarManager.setToolBarView(BeanViewHelper.getBeanView(

        toolbarBean,
        TitleCenterBtnBarView.class,
        toolBarManager.getToolBarParent()
    ));
  }

  @Override
  public int[] getViewBeanBinder() {
    return new int[]{R.raw.view, R.raw.view_bmap};
  }

  @Override
  public void getPageData(IDataTrans iDataTrans) {
    final BaiduMap baiduMap = bMapFragment.getBmap();
    // Transit lines use MyTransitRouteOverlay so they get the bundled start and end icons. The
    // other three kinds use their plain overlays. A line of any other type leaves the map
    // unchanged.
    if (routeLine instanceof TransitRouteLine) {
      TransitRouteOverlay overlay = new MyTransitRouteOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData((TransitRouteLine) routeLine);
      overlay.addToMap();
      // The view is fitted only after the line is set and drawn, so the camera spans the whole
      // route.
      overlay.zoomToSpan();
    } else if (routeLine instanceof DrivingRouteLine) {
      DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData((DrivingRouteLine) routeLine);
      overlay.addToMap();
      overlay.zoomToSpan();
    } else if (routeLine instanceof WalkingRouteLine) {
      WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData((WalkingRouteLine) routeLine);
      overlay.addToMap();
      overlay.zoomToSpan();
    } else if (routeLine instanceof BikingRouteLine) {
      BikingRouteOverlay overlay = new BikingRouteOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData((BikingRouteLine) routeLine);
      overlay.addToMap();
      overlay.zoomToSpan();
    }
  }

  @Override
  public void getMoreData(IDataTrans iDataTrans) {

  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the route line is saved, and readFromParcel restores it the same way.
    dest.writeParcelable(routeLine, flags);
  }

  @Override
  public void readFromParcel(Parcel in, ClassLoader classLoader) {
    routeLine = (RouteLine) in.readParcelable(classLoader);
  }

}
