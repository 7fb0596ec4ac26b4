/*
 * Static helpers build query strings and feed them through append, which chooses between ?, & or
 * nothing. Common params and network type describe the device and connection. Account helpers add
 * uid, a seconds timestamp and an md5 check value.
 */
package com.baidu.netdisk.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.util.NetworkUtil;
import com.baidu.netdisk.utils.hash.FileHashUtil;

/**
 * 给请求地址拼接公共参数、网络类型及账号参数.
 */
public class NetworkUrls {

    /** 网络类型: 无网络、wifi、有线、移动网络. */
    private static final String NETWORK_NONE = "0";
    private static final String NETWORK_WIFI = "1";
    private static final String NETWORK_ETHERNET = "2";
    private static final String NETWORK_MOBILE = "3";

    /**
     * 公共参数: devuid、clienttype、channel、version.
     */
    public static String getCommonParams() {
        // Each value is Uri-encoded and there is no leading ? or &; a devuid "a b" is sent as
        // "a%20b".
        return "devuid=" + Uri.encode(ArchitectureConstants.devUid)
                + "&clienttype=" + Uri.encode(RequestCommonParams.getClientType())
                + "&channel=" + Uri.encode(RequestCommonParams.getChannel())
                + "&version=" + Uri.encode(ArchitectureConstants.version);
    }

    /** 同 getCommonParams. */
    public static String getCommonParamsString() {
        return getCommonParams();
    }

    /**
     * 播放地址附加的参数: 设备型号与系统版本.
     */
    public static String getExtraParams() {
        // Model and OS version are taken as RequestCommonParams returns them, with no further
        // Uri.encode.
        return "model=" + RequestCommonParams.getEncodedModel()
                + "&os_version=" + RequestCommonParams.getEncodedOsVersion();
    }

    /**
     * 运营商免流参数; 电视端不走运营商免流, 为空串.
     */
    public static String getUincomParams() {
        // append returns the url unchanged for an empty query, so adding this has no effect.
        return "";
    }

    /** 同 getUincomParams. */
    public static String getUincomParam() {
        return getUincomParams();
    }

    /**
     * 接入点 id: 当前网络的类型.
     */
    public static String getApnId() {
        Context context = ArchitectureConstants.getApplication();
        // With no application yet, the network counts as none ("0").
        return context == null ? NETWORK_NONE : getNetworkType(context);
    }

    public static boolean isConnectedToAnyNetwork(Context context) {
        return NetworkUtil.getInstance().isConnectedToAnyNetwork(context);
    }

    /**
     * 地址后拼接公共参数和网络类型.
     */
    public static String addCommonParams(Context context, String url) {
        // Common params go first and network_type last; on wifi, a url without ? becomes
        // url?devuid=…&version=…&network_type=1.
        return addNetworkType(context, append(url, getCommonParams()));
    }

    /**
     * 地址后拼接网络类型 (network_type).
     */
    public static String addNetworkType(Context context, String url) {
        return append(url, "network_type=" + getNetworkType(context));
    }

    /**
     * 请求参数里加上网络类型.
     */
    public static void appendNetworkParams(Context context, RequestParams params) {
        params.appendParam("network_type", getNetworkType(context));
    }

    /**
     * 地址后拼接时间和由账号、时间算出的校验值 (rand).
     */
    public static String addRand(String url, String bduss, String uid) {
        // time is in seconds; rand hashes bduss, uid and time concatenated without separators,
        // with null inputs taken as empty.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String rand = FileHashUtil.md5((bduss == null ? "" : bduss) + (uid == null ? "" : uid) + time, false);
        return append(url, "time=" + time + "&rand=" + rand);
    }

    /**
     * 地址后拼接账号参数: uid 和校验值.
     */
    public static String addAccountParams(String url, String bduss, String uid) {
        // uid is Uri-encoded in the query but enters the hash raw, and the final order is uid,
        // time, rand.
        return addRand(append(url, "uid=" + Uri.encode(uid == null ? "" : uid)), bduss, uid);
    }

    /**
     * 地址后拼接 uid 及由 token 算出的校验值.
     */
    public static String appendUidParams(String url, String accessToken, String uid) {
        return addAccountParams(url, accessToken, uid);
    }

    private static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No context, no ConnectivityManager, or no connected active network all give "0". Wifi
        // gives "1", ethernet "2", and any other connected type "3".
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_ETHERNET;
        }
        return NETWORK_MOBILE;
    }

    private static String append(String url, String query) {
        // An empty query returns url as it is, even null, and a null url returns the query alone.
        // Otherwise "a" gives "a?q", "a?" gives "a?q", "a&" gives "a&q", and "a?x=1" gives
        // "a?x=1&q".
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (url == null) {
            return query;
        }
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }
}
