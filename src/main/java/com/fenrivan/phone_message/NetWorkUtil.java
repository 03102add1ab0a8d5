package com.fenrivan.phone_message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * The active connection's type: WIFI, the mobile generation (2G, 3G, 4G), MOBILE, or NONE.
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return info.getTypeName();
        switch (info.getSubtype()) {
            case 1: case 2: case 4: case 7: case 11:
                return "2G";
            case 13: case 18:
                return "4G";
            case 20:
                return "5G";
            default:
                return "3G";
        }
    }
}
