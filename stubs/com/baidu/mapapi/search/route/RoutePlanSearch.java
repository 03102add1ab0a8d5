/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Route planning: each search answers once, on the main thread, with one line from the start node
 * to the end node in one step. Its distance is the great-circle distance and its duration comes
 * from a speed for the mode.
 */
public class RoutePlanSearch {
    /**
     * These are metres per second for the durations, e.g. 1000 m walking gives (int) (1000 / 1.2)
     * = 833 s, whereas the SDK plans along real roads and lines.
     */
    static final double WALK_SPEED = 1.2, BIKE_SPEED = 4, DRIVE_SPEED = 10, TRANSIT_SPEED = 6;
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * A missing node or location marks the result RESULT_NOT_FOUND with no route lines, and the
     * listener is still called with it.
     */
    private static boolean found(SearchResult result, PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return false;
        }
        return true;
    }

    private static List<LatLng> points(PlanNode from, PlanNode to) {
        return Arrays.asList(from.location, to.location);
    }

    private static int metres(PlanNode from, PlanNode to) {
        return (int) Math.round(Places.distance(from.location, to.location));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (found(result, option.from, option.to)) {
            int distance = metres(option.from, option.to);
            result.routeLines.add(new WalkingRouteLine(option.from.location, option.to.location, Collections.singletonList(
                    new WalkingRouteLine.WalkingStep(points(option.from, option.to), distance,
                            (int) (distance / WALK_SPEED), "步行" + distance + "米到达终点"))));
        }
        final OnGetRoutePlanResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        if (found(result, option.from, option.to)) {
            int distance = metres(option.from, option.to);
            result.routeLines.add(new BikingRouteLine(option.from.location, option.to.location, Collections.singletonList(
                    new BikingRouteLine.BikingStep(points(option.from, option.to), distance,
                            (int) (distance / BIKE_SPEED), "骑行" + distance + "米到达终点"))));
        }
        final OnGetRoutePlanResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (found(result, option.from, option.to)) {
            int distance = metres(option.from, option.to);
            result.routeLines.add(new DrivingRouteLine(option.from.location, option.to.location, Collections.singletonList(
                    new DrivingRouteLine.DrivingStep(points(option.from, option.to), distance,
                            (int) (distance / DRIVE_SPEED), "驾车" + distance + "米到达终点"))));
        }
        final OnGetRoutePlanResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        if (found(result, option.from, option.to)) {
            int distance = metres(option.from, option.to);
            // Stations are one per full 800 metres, with at least one, e.g. 2500 m gives 3,
            // whereas the SDK names real lines and stops.
            int stations = Math.max(1, distance / 800);
            result.routeLines.add(new TransitRouteLine(option.from.location, option.to.location, Collections.singletonList(
                    new TransitRouteLine.TransitStep(points(option.from, option.to), distance,
                            (int) (distance / TRANSIT_SPEED), "乘坐公交经过" + stations + "站到达终点",
                            new VehicleInfo("直达公交", stations)))));
        }
        final OnGetRoutePlanResultListener target = listener;
        Places.answer(new Runnable() {
            public void run() {
                if (target != null) target.onGetTransitRouteResult(result);
            }
        });
        return true;
    }
}
