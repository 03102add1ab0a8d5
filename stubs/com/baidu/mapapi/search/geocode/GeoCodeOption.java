/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String address;

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
