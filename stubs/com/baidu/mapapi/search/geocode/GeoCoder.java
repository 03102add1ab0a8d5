/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocoding over the place list: an address answers the place it names (RESULT_NOT_FOUND when
 * none), a location answers the address of the nearest place.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        Places.Place place = Places.find(option.address);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = place.location;
        }
        final OnGetGeoCoderResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Places.Place place = Places.nearest(option.location);
        result.address = place.address;
        final OnGetGeoCoderResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
