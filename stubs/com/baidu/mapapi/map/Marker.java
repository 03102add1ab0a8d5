/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final float alpha;

    Marker(LatLng position, String title, BitmapDescriptor icon, float alpha) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.alpha = alpha;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
