/*
 * Reports whether an active network is available by asking the system ConnectivityManager through
 * the stored context. When the network is unavailable, isNetworkAvailableOrTip also posts an event
 * through NetworkMessageHub. The context-carrying event is sent only while a preference switch is
 * on and the context is an Activity, and sending it turns the switch off. In all other cases a
 * plain event is posted.
 */
package com.baidu.netdisk.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.netdisk.config.ConfigStore;

/**
 * 网络连接检测类.
 */
public class NetworkChecker {
    /** 上下文. */
    private Context mContext = null;
    /** ConnectivityManager 代理类. */
    private ConnectivityManager connectivityManager;

    /**
     * 构造方法.
     * @param context 上下文.
     */
    public NetworkChecker(Context context) {
        mContext = context;
    }

    /**
     * 若无网络，发出 NetworkMessageHub 的事件.
     * @return 网络是否可以访问. 返回 TRUE 表示网络可以访问，否则不能.
     */
    public Boolean isNetworkAvailableOrTip() {

        if (getNetworkStatus() == 0) {

            return true;
        }

        // The switch defaults to true and is written back as false and committed, so later offline
        // calls take the plain-event branch.
        if (ConfigStore.getPreferences().getBoolean("network_exception_tips_switcher", true)
                && mContext != null && mContext instanceof Activity) {
            ConfigStore.getPreferences().putBoolean("network_exception_tips_switcher", false);
            ConfigStore.getPreferences().commit();
            NetworkMessageHub.postEventWithContext(101, 0, 0, mContext);
        } else {
            NetworkMessageHub.postEvent(100, 0, 0);
        }

        return false;
    }

    public Boolean isNetworkAvailable() {

        if (getNetworkStatus() == 0) {

            return true;
        }

        return false;
    }

    /**
     * 获取当前网络状态。
     * @return 0-当前网络可用；3-当前无网络或网络不可用。
     */
    private int getNetworkStatus() {
        if (mContext != null) {
            // The manager is fetched again on each call. If the context is null, the field stays
            // null and the status is 3.
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (connectivityManager == null) {
            return 3;
        }

        NetworkInfo net = null;

        // Any exception from getActiveNetworkInfo is treated as no network instead of being passed
        // on.
        try{
            net = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            return 3;
        }

        if (net != null && net.isAvailable()) {
            return 0;
        } else {
            return 3;
        }
    }
}
