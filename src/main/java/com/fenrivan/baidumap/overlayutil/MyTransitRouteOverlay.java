/*
 * A transit route overlay whose start and end markers use two drawables bundled with this module.
 * It turns the useDefaultIcon flag into either a bitmap or null for each marker.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.fenrivan.baidumap.R;

/**
 * 为公交路线提供默认起点与终点图标的 TransitRouteOverlay
 */
public class MyTransitRouteOverlay extends TransitRouteOverlay {
  /**
   * 构造函数
   *
   * @param baiduMap 该TransitRouteOvelray引用的 BaiduMap
   */
  public MyTransitRouteOverlay(BaiduMap baiduMap) {
    super(baiduMap);
  }

  /**
   * The flag is package-visible and starts as true. Setting it to false makes both marker getters
   * return null.
   */
  boolean useDefaultIcon = true;

  @Override
  public BitmapDescriptor getStartMarker() {
    return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
  }

  @Override
  public BitmapDescriptor getTerminalMarker() {
    return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
  }
}
