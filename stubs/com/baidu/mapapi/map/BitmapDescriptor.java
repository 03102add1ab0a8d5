/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
