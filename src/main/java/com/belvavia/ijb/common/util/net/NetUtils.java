/*
 * Reports whether the active network is connected or is WiFi, and reads the MAC and IPv4 address
 * from the WiFi connection info.
 */
package com.belvavia.ijb.common.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * 网络状态与本机的 WiFi 地址。
 */
public class NetUtils {

    private NetUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network; callers then get false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the network type is compared here; the connected state is not.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiInfo getWifiInfo(Context context) {
        // The application context is used so that no Activity is held by the WifiManager.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    public static String getMacAddress(Context context) {
        return getWifiInfo(context).getMacAddress();
    }

    /**
     * @return 本机在 WiFi 中的 IPv4 地址，如 192.168.1.2
     */
    public static String getLocalIPAddress(Context context) {
        int ip = getWifiInfo(context).getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
