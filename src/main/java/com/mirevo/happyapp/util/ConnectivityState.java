/*
 * Caches whether the device has a connected network and whether Wi-Fi is connected, asking the
 * system ConnectivityManager through the application context only when more than DELAY has passed
 * since the last query. isConnected and isWifi each keep their own timestamp, so refreshing one
 * does not refresh the other. The isWifiEnable flag is never read from the system: it changes only
 * through setWifiEnable. getNetWorkType queries the active network on every call, with no caching.
 */
package com.mirevo.happyapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirevo.happyapp.HappyAppApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectivityState {
    private static final String TAG = "ConnectivityState";

    private static boolean isConnected = false;
    private static boolean isWifi = false;
    /**
     * 10 * 1000 ms, so the cached results are reused for up to ten seconds.
     */
    private static long DELAY = 10 * 1000;
    private static AtomicBoolean isWifiEnable = new AtomicBoolean(false);
    /**
     * Starts at 0, so the first call always queries, since the current time minus 0 exceeds DELAY.
     */
    private static long lastConnectedTime;
    private static long lastWifiTime;

    public static boolean isConnected() {
        // Example: last query at t=5000, call at t=12000 gives 7000, not above 10000, so the
        // cached value is returned.
        if (System.currentTimeMillis() - lastConnectedTime > DELAY) {
            isConnected = isNetWorkEnable(HappyAppApplication.mContext);
            lastConnectedTime = System.currentTimeMillis();
            return isConnected;
        }
        return isConnected;
    }

    public static boolean isWifi() {
        if (System.currentTimeMillis() - lastWifiTime > DELAY) {
            isWifi = isWifiEnabled(HappyAppApplication.mContext);
            lastWifiTime = System.currentTimeMillis();
            return isWifi;
        }
        return isWifi;
    }

    public static boolean isWifiEnable() {
        return isWifiEnable.get();
    }

    public static void setWifiEnable(boolean wifiEnable) {
        // compareAndSet(!v, v) writes only when the flag holds the opposite value, so the end
        // state always equals the argument.
        isWifiEnable.compareAndSet(!wifiEnable, wifiEnable);
    }

    public static String getNetWorkType() {
        return getNetWorkType(HappyAppApplication.mContext);
    }

    private static String getNetWorkType(Context context) {
        String netWorkType = null;
        String NETTYPE_MOBILE = "mobile";
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                String networkTypeName = info.getTypeName();
                if (networkTypeName != null) {
                    // For a mobile network the extra info string replaces the type name. The
                    // result stays null when there is no manager, no active network, or the chosen
                    // string is null.
                    if (networkTypeName.toLowerCase().contains(NETTYPE_MOBILE)) {
                        networkTypeName = info.getExtraInfo();
                    }
                }
                if (networkTypeName != null) {
                    netWorkType = networkTypeName.toLowerCase();
                }
            }
        }
        return netWorkType;
    }

    private static boolean isWifiEnabled(Context context) {
        boolean isWifiEnabled = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            // Looks at the Wi-Fi network itself rather than the active one.
            NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                isWifiEnabled = true;
            } else {
                isWifiEnabled = false;
            }
        }
        return isWifiEnabled;
    }

    private static boolean isNetWorkEnable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }


}
