package com.fenrivan.baidumap.helper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * The last location fix: city and latLng are set by each successful fix.
 */
public class LocationHelper {
    public static BDLocation location;
    public static String city;
    public static LatLng latLng;
}
