/*
 * Answers connectivity questions from the active NetworkInfo. A private helper turns a null
 * Context, a missing ConnectivityManager or a SecurityException into null. Every public check
 * treats null as not connected, so it returns false or "none" instead of throwing. The MAC address
 * lookup has its own fallback to a default value.
 */
package com.baidu.netdisk.kernel.util.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

/**
 * 网络状态查询.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // A SecurityException, for example when network-state permission is missing, is reported
        // the same way as having no network.
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 当前有可用 (已连接) 的网络.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * Gives the same result as isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络类型: "wifi", "ethernet", "mobile", 未连接时为 "none".
     */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi or Ethernet, such as Bluetooth or VPN, is reported
        // as "mobile".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "mobile";
        }
    }

    /**
     * Wi-Fi 网卡的 MAC 地址; 取不到时为默认地址.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            // A null context throws at this call; the exception is caught below and the default
            // address is returned.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // A null or empty address from the platform also falls through to the default.
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        } catch (Exception ignored) {
            // 无权限或无 Wi-Fi 时用默认地址
        }
        return ArchitectureConstants.defaultMacAddress;
    }
}
