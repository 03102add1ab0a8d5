/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * getLightNum is one light per full 800 metres of getDistance() (2000 m gives 2), unlike the SDK's
 * count from the planned route; getCongestionDistance is always 0.
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(LatLng from, LatLng to, List<DrivingStep> steps) {
        super(from, to, steps);
    }

    protected DrivingRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected DrivingStep readStep(Parcel in) {
        return new DrivingStep(in);
    }

    public int getLightNum() {
        return getDistance() / 800;
    }

    public int getCongestionDistance() {
        return 0;
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints, int distance, int duration, String instructions) {
            super(wayPoints, distance, duration, instructions);
        }

        DrivingStep(Parcel in) {
            super(in);
        }
    }
}
