/*
 * Appends authentication and configuration cookies to a Cookie header string, each as NAME=value
 * joined by "; " only when the input is non-empty. The STOKEN step is tied to the BDUSS given at
 * construction and may ask LoginCaller to obtain a token first.
 */
package com.baidu.netdisk.base.network;

import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.component.caller.LoginCaller;
import com.baidu.netdisk.config.AppConfig;

public class CookieBuilder {

    private final String bduss;

    private final boolean refreshOnMissing;

    /**
     * Defaults refreshOnMissing to true, which is forwarded to LoginCaller.insureSToken.
     */
    public CookieBuilder(String bduss) {
        this(bduss, true);
    }

    public CookieBuilder(String bduss, boolean refreshOnMissing) {
        this.bduss = bduss;
        this.refreshOnMissing = refreshOnMissing;
    }

    public String appendSToken(String cookie) {
        // Nothing is added unless the constructor's BDUSS equals the current account's.
        if (!hasValidBduss()) {
            return cookie;
        }

        String token = AccountUtils.getInstance().getStoken();
        if (TextUtils.isEmpty(token)) {
            LoginCaller.insureSToken(bduss, refreshOnMissing);
            // Re-checked after insureSToken so the token is attached only while the account still
            // holds the same BDUSS.
            if (!hasValidBduss()) {
                return cookie;
            }
            token = AccountUtils.getInstance().getStoken();
            if (TextUtils.isEmpty(token)) {
                return cookie;
            }
        }
        // E.g. "" becomes "STOKEN=t" and "A=1" becomes "A=1; STOKEN=t".
        return cookie
                + (TextUtils.isEmpty(cookie) ? "" : "; ")
                + "STOKEN" + "="
                + token;
    }

    private boolean hasValidBduss() {
        return !TextUtils.isEmpty(bduss)
                && bduss.equals(AccountUtils.getInstance().getBduss());
    }

    public String appendPanpsc(String cookie) {
        String panpscValue = AppConfig.getInstance().getString("PANPSC_KEY");
        if (!TextUtils.isEmpty(panpscValue)) {
            return cookie
                    + (TextUtils.isEmpty(cookie) ? "" : "; ")
                    + "PANPSC" + "="
                    + panpscValue;
        }
        return cookie;
    }

    public String appendSboxCookies(String cookie) {
        String sboxToken = AppConfig.getInstance().getString("SBOXTKN_KEY");
        if (!TextUtils.isEmpty(sboxToken)) {
            cookie = cookie
                    + (TextUtils.isEmpty(cookie) ? "" : "; ")
                    + "SBOXTKN" + "="
                    + sboxToken;
        }

        // Runs on the output of the SBOXTKN step, so with both set an empty input gives
        // "SBOXTKN=a; CACATATKN=b".
        String cacatatToken = AppConfig.getInstance().getString("CACATATKN_KEY");
        if (!TextUtils.isEmpty(cacatatToken)) {
            cookie = cookie
                    + (TextUtils.isEmpty(cookie) ? "" : "; ")
                    + "CACATATKN" + "="
                    + cacatatToken;
        }
        return cookie;
    }
}
