/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * The location device: once started it reports, on the main thread, the place that the system
 * property "baidu.location" names (the first place by default) as a GPS fix.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        Places.Place place = Places.device();
        final BDLocation fix = new BDLocation(BDLocation.TypeGpsLocation, place.location.latitude,
                place.location.longitude, 10, place.city, place.province, place.address);
        Places.answer(new Runnable() {
            public void run() {
                if (!started) return;
                for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
