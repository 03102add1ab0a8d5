package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Draws one transit route line: start and terminal markers and a line along its steps.
 */
public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setRouteLine(line);
    }
}
