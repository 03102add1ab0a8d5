/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String title;
    private final int passStationNum;

    public VehicleInfo(String title, int passStationNum) {
        this.title = title;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
