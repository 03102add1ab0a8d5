/*
 * Turns one route line into three overlay options, a polyline and two markers, for OverlayManager
 * to draw, and records every polyline point in the shared points list that zoomToSpan frames.
 */
package com.fenrivan.baidumap.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.fenrivan.baidumap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One route line on the map: a start marker, a terminal marker and a line along its steps.
 */
abstract class RouteOverlay extends OverlayManager {
    private RouteLine<? extends RouteStep> routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Takes effect only on the next addToMap; the typed setData of each subclass calls it.
     */
    void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /** The start marker's icon; null draws the default one. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The terminal marker's icon; null draws the default one. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions(List<LatLng> points) {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set nothing is drawn and points stays empty, so zoomToSpan returns early.
        if (routeLine == null) return options;
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        List<LatLng> line = new ArrayList<>();
        line.add(start);
        // Waypoints of each step are appended in step order between start and end, e.g. two steps
        // of three waypoints give 1 + 6 + 1 = 8 points.
        for (RouteStep step : routeLine.getAllStep()) line.addAll(step.getWayPoints());
        line.add(end);
        options.add(new PolylineOptions().points(line).width(10).color(Color.rgb(0x2E, 0x7B, 0xD6)));
        BitmapDescriptor startIcon = getStartMarker(), endIcon = getTerminalMarker();
        options.add(new MarkerOptions().position(start)
                .icon(startIcon != null ? startIcon : BitmapDescriptorFactory.fromResource(R.drawable.qi)));
        options.add(new MarkerOptions().position(end)
                .icon(endIcon != null ? endIcon : BitmapDescriptorFactory.fromResource(R.drawable.zhong)));
        // addToMap clears points before calling here, so the list holds only this route's
        // positions.
        points.addAll(line);
        return options;
    }
}
