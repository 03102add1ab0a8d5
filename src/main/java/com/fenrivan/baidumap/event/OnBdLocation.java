/*
 * Carries one location result as public final fields set once by the constructor; getLocation
 * returns the same object as the location field.
 */
package com.fenrivan.baidumap.event;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * One successful location fix, posted on the bus.
 */
public class OnBdLocation {
    public final String city;
    public final LatLng latLng;
    public final BDLocation location;
    public final String province;

    public OnBdLocation(String city, LatLng latLng, BDLocation location, String province) {
        this.city = city;
        this.latLng = latLng;
        this.location = location;
        this.province = province;
    }

    public BDLocation getLocation() {
        return location;
    }
}
