/*
 * Holds process-wide request parameters in static fields. Device, client, cuid, user-agent and
 * version values come from one RequestCommonParamsCreator that is registered once. The user agent,
 * encoded model and local IP are cached after their first non-empty value. Request tokens join the
 * time, the local IP and a random number, and are then passed through StringEncoder.
 */
package com.baidu.netdisk.network.request;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 公共参数缓存
 *
 */
public class RequestCommonParams {

    private static String userAgent; // 用户的UA标识

    private static String encodedModel;

    private static String localIpAddress = null;

    private static RequestCommonParamsCreator commonParamsCreator;

    public interface RequestCommonParamsCreator {
        String getDeviceId();

        String getClientType();

        String getCuid();

        String getUserAgent2();

        String getVersionName();
    }

    /**
     * Only the first non-null creator is kept; once one is stored, later calls return without
     * replacing it.
     */
    public static void setCommonParamsCreator(RequestCommonParamsCreator creator) {
        if (commonParamsCreator != null) {
            return;
        }

        commonParamsCreator = creator;
    }

    /**
     * Expects setCommonParamsCreator to have been called first, as do getClientType and
     * getVersionName.
     */
    public static String getDeviceId() {
        return commonParamsCreator.getDeviceId();
    }


    /**
     * 渠道号 (由 creator 的 getDeviceId 提供); 未设置 creator 时为空串.
     */
    public static String getChannel() {
        return commonParamsCreator == null ? "" : commonParamsCreator.getDeviceId();
    }

    public static String getClientType() {
        return commonParamsCreator.getClientType();
    }

    public static String getUserAgent() {
        // The value is fetched again on each call while it is still null or empty; after that the
        // cached value is returned.
        if (TextUtils.isEmpty(userAgent) && commonParamsCreator != null) {
            userAgent = commonParamsCreator.getUserAgent2();
        }
        return userAgent;
    }

    public static String getVersionName() {
        return commonParamsCreator.getVersionName();
    }
    /**
     * get cuid
     *
     * @return cuid
     */
    public static String getCuid() {
        // With no creator registered, a fresh request token is returned instead, so two calls give
        // different values.
        if (commonParamsCreator == null) {
            return getRequestToken();
        }

        return commonParamsCreator.getCuid();
    }

    /**
     * 除去字符串中的ASCII控制字符
     *
     * @param string 需要过滤控制字符的字符串
     * @return 过滤控制字符后的字符串
     */
    private static String stripControlChars(String string) {
        StringBuffer tempstore = new StringBuffer("");

        if (!TextUtils.isEmpty(string)) {
            tempstore = new StringBuffer(string.length());

            for (int i = 0; i < string.length(); i++) {
                char ch = string.charAt(i);
                // Drops code points 0 to 31 and 127 (DEL), so "a\tb" becomes "ab"; null or empty
                // input gives "".
                if (ch < ' ' || ch == 127)
                    continue;
                else
                    tempstore.append(ch);
            }
        }
        return tempstore.toString();
    }

    /**
     * get encoded model
     *
     * @return encoded model
     */
    public static String getEncodedModel() {
        // Encoded once and cached; URLEncoder turns spaces into '+', so a model "Pixel 7" becomes
        // "Pixel+7".
        if (TextUtils.isEmpty(encodedModel)) {
            try {
                encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedModel = stripControlChars(Build.MODEL);
            }
        }
        return encodedModel;
    }

    /**
     * getEncodedOsVersion
     *
     * @return encodedOsVersion
     */
    public static String getEncodedOsVersion() {
        String encodedOsVersion = null;
        try {
            // Unlike the model, this value is not cached and is encoded again on every call.
            encodedOsVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedOsVersion = stripControlChars(Build.VERSION.RELEASE);
        }
        return encodedOsVersion;
    }

    /**
     * @return 返回编码后的请求token
     * @des 生成请求的token
     */
    public static String getRequestToken() {
        return com.baidu.netdisk.utils.codec.StringEncoder.encode(buildRequestToken());
    }

    /** @return 返回由时间、本机IP和随机数组成的请求token */
    private static String buildRequestToken() {
        // The Wi-Fi IP is looked up only until a non-empty value is cached.
        if (TextUtils.isEmpty(localIpAddress)) {
            localIpAddress = com.baidu.netdisk.util.NetworkUtil.getInstance().getWiFiLocalIP();
        }
        // Math.random() is below 1, so the cast gives 0 to 999998.
        int random = (int) (Math.random() * 999999);
        return System.currentTimeMillis() + "," + localIpAddress + "," + random;
    }
}
