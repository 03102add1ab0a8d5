/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** One step of a route: its distance, its duration, its way points and its instructions. */
public class RouteStep {
    int distance;
    int duration;
    List<LatLng> wayPoints = new ArrayList<>();
    String instructions;

    protected RouteStep(List<LatLng> wayPoints, int distance, int duration, String instructions) {
        this.wayPoints = wayPoints;
        this.distance = distance;
        this.duration = duration;
        this.instructions = instructions;
    }

    protected RouteStep(Parcel in) {
        in.readTypedList(wayPoints, LatLng.CREATOR);
        distance = in.readInt();
        duration = in.readInt();
        instructions = in.readString();
    }

    protected void write(Parcel dest) {
        dest.writeTypedList(wayPoints);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeString(instructions);
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public String getInstructions() {
        return instructions;
    }
}
