/*
 * Builds a cookie string for web requests: a BDUSS pair, or an empty string when bduss is empty,
 * then CookieBuilder appends further cookies in fixed order.
 */
package com.baidu.netdisk.util;

import android.text.TextUtils;

import com.baidu.netdisk.base.network.CookieBuilder;

/**
 * 用来获取访问网页所需要的cookie
 *
 *
 */

public class CookieHelper {
    public static String getCookieByBduss(String bduss) {
        CookieBuilder cookieBuilder = new CookieBuilder(bduss);
        String cookie = TextUtils.isEmpty(bduss) ? "" : "BDUSS=" + bduss;
        cookie = cookieBuilder.appendPanpsc(cookie);
        cookie = cookieBuilder.appendSboxCookies(cookie);
        cookie = cookieBuilder.appendSToken(cookie);
        return cookie;
    }

}
