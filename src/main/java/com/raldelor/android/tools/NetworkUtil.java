/*
 * Queries ConnectivityManager about the active network. A missing service or no active network is
 * treated as no network.
 */
package com.raldelor.android.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 判断是否有网络链接
     *
     * @param mContext Context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and this is treated as no network.
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) return false;
        // isAvailable means a connection is possible, which is weaker than isConnected below.
        return networkInfo.isAvailable();
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when the active network has a live connection.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The active network's kind ("WIFI", "MOBILE", "ETHERNET" …), or "NONE".
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // The type name comes straight from NetworkInfo, so its spelling is whatever the platform
        // reports.
        return networkInfo == null ? "NONE" : networkInfo.getTypeName();
    }

    public static String getNetworkType(Context context) {
        return getNetType(context);
    }

}
