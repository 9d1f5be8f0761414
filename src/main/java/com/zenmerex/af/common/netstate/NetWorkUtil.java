/*
 * Reads the active network from ConnectivityManager to tell whether a connection is up, and
 * whether it is Wi-Fi or another type.
 */
package com.zenmerex.af.common.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state queries over ConnectivityManager.
 */
public class NetWorkUtil {

    /**
     * noneNet means no connected active network; every connected type other than Wi-Fi is reported
     * as mobile.
     */
    public enum netType {
        wifi, mobile, noneNet
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both callers treat null as
        // not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static netType getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected())
            return netType.noneNet;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
    }
}
