/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(LatLng from, LatLng to, List<TransitStep> steps) {
        super(from, to, steps);
    }

    protected TransitRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected TransitStep readStep(Parcel in) {
        return new TransitStep(in);
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return new TransitRouteLine(in);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    public static class TransitStep extends RouteStep {
        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;

        TransitStep(List<LatLng> wayPoints, int distance, int duration, String instructions, VehicleInfo vehicleInfo) {
            super(wayPoints, distance, duration, instructions);
            // Every step made here is a bus line, whereas the SDK's transit routes also hold
            // walking and subway steps.
            stepType = TransitRouteStepType.BUSLINE;
            this.vehicleInfo = vehicleInfo;
        }

        TransitStep(Parcel in) {
            super(in);
            stepType = TransitRouteStepType.valueOf(in.readString());
            vehicleInfo = new VehicleInfo(in.readString(), in.readInt());
        }

        @Override
        protected void write(Parcel dest) {
            super.write(dest);
            dest.writeString(stepType.name());
            dest.writeString(vehicleInfo.getTitle());
            dest.writeInt(vehicleInfo.getPassStationNum());
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }
    }
}
