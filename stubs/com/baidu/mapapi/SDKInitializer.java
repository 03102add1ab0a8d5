/*
 * Stand-in for the Baidu map and location SDK (not served by any registry, and native): the
 * members the project uses, answering from the place list in com.baidu.mapapi.Places.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}
