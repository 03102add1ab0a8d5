/*
 * Labels the active network from ConnectivityManager's NetworkInfo and maps mobile subtypes to a
 * generation.
 */
package com.fenrivan.phone_message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

    /**
     * The active connection's type: WIFI, the mobile generation (2G, 3G, 4G), MOBILE, or NONE.
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Any other transport returns the platform's own type name.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return info.getTypeName();
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            // IWLAN is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Each mobile subtype not listed above, the unknown subtype included, is reported as
            // 3G.
            default:
                return "3G";
        }
    }
}
