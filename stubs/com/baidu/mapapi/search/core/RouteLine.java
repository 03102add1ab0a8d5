/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A route from a start node to an end node, made of steps; its totals are the steps' sums. */
public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private RouteNode starting;
    private RouteNode terminal;
    protected List<T> steps = new ArrayList<>();

    protected RouteLine(LatLng from, LatLng to, List<T> steps) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        this.steps = steps;
    }

    protected RouteLine(Parcel in) {
        starting = new RouteNode((LatLng) in.readParcelable(LatLng.class.getClassLoader()));
        terminal = new RouteNode((LatLng) in.readParcelable(LatLng.class.getClassLoader()));
        int count = in.readInt();
        for (int i = 0; i < count; i++) steps.add(readStep(in));
    }

    protected abstract T readStep(Parcel in);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(starting.getLocation(), flags);
        dest.writeParcelable(terminal.getLocation(), flags);
        dest.writeInt(steps.size());
        for (T step : steps) step.write(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (T step : steps) distance += step.getDistance();
        return distance;
    }

    public int getDuration() {
        int duration = 0;
        for (T step : steps) duration += step.getDuration();
        return duration;
    }
}
