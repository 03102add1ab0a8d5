/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * The places that the searches and the location know: name, city, province, address and
 * coordinates (BD-09). The device reports the place that the system property
 * "baidu.location" names, or the first one.
 */
public class Places {
    public static final Place[] ALL = {
            new Place("天安门", "北京市", "北京市", "北京市东城区东长安街", 39.915119, 116.403963),
            new Place("北京西站", "北京市", "北京市", "北京市丰台区莲花池东路118号", 39.902712, 116.327818),
            new Place("颐和园", "北京市", "北京市", "北京市海淀区新建宫门路19号", 40.005615, 116.281216),
            new Place("首都机场", "北京市", "北京市", "北京市顺义区机场西路", 40.085225, 116.610226),
            new Place("外滩", "上海市", "上海市", "上海市黄浦区中山东一路", 31.245105, 121.497555),
            new Place("广州塔", "广州市", "广东省", "广州市海珠区阅江西路222号", 23.112223, 113.331084),
    };

    public static class Place {
        public final String name, city, province, address;
        public final LatLng location;

        Place(String name, String city, String province, String address, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.province = province;
            this.address = address;
            this.location = new LatLng(latitude, longitude);
        }
    }

    /** The place named by the text, or whose name the text contains; null when none is. */
    public static Place find(String text) {
        if (text == null) return null;
        for (Place place : ALL) if (text.equals(place.name) || text.equals(place.address)) return place;
        for (Place place : ALL) if (text.contains(place.name)) return place;
        return null;
    }

    public static Place nearest(LatLng point) {
        Place best = ALL[0];
        for (Place place : ALL) if (distance(point, place.location) < distance(point, best.location)) best = place;
        return best;
    }

    public static Place device() {
        Place place = find(System.getProperty("baidu.location"));
        return place == null ? ALL[0] : place;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Answers as the SDK does: once, on the main thread. */
    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
