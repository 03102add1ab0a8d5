package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws one biking route line: start and terminal markers and a line along its steps.
 */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        setRouteLine(line);
    }
}
