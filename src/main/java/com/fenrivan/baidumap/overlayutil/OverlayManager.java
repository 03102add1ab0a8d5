package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws what a subclass builds on a map and keeps it, so that it can be removed again and shown
 * whole.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The options of everything to draw; points lists every position they cover. */
    public abstract List<OverlayOptions> getOverlayOptions(List<LatLng> points);

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions(points)) overlays.add(baiduMap.addOverlay(options));
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) overlay.remove();
        overlays.clear();
        points.clear();
    }

    public void zoomToSpan() {
        if (points.isEmpty()) return;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) bounds.include(point);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
