/*
 * Serves components with device ids, theme state, user agent, cookies and URLs carrying common
 * request parameters, each method delegating to app-wide helpers with no instance state.
 * appendCommonParams wraps the URL in a NetworkRequest2 and adds a bdstoken hashed from the BDUSS,
 * the auth flags and a cookie. It then passes the request through NetworkRequestInterceptor and
 * returns the URL that comes back. Both cookie paths end in the private getCookie, which builds a
 * cookie only under BDUSS authentication.
 */
package com.baidu.netdisk.component.external;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.common.param.AccountCommonParam;
import com.baidu.netdisk.base.network.CookieBuilder;
import com.baidu.netdisk.base.network.NetworkRequestInterceptor;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestCommonParams;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.utils.hash.FileHashUtil;
import com.baidu.netdisk.utils.deviceid.DeviceIdHelper;
import com.baidu.sofire.ac.FH;
import com.bralatec.themeskin.SkinConfig;

public class ComponentBaseHelperApi {
    public static final String TAG = "ComponentBaseHelperApi";

    /**
     * 获取设备唯一标识CUID
     *
     * @param context
     * @return
     */
    public String getCUID(Context context) {
        return AccountCommonParam.getCUID(context);
    }

    /**
     * 获取设备ZID
     */
    public String getZid() {
        return FH.gz(BaseApplication.getAppContext());
    }

    /**
     * 获取主题名称
     *
     * @param context
     * @return
     */
    public String getSkinTheme(Context context) {
        return SkinConfig.getSkinTheme(context);
    }

    /**
     * 判断是否使用默认主题
     *
     * @param context
     * @return
     */
    public boolean isDefaultSkinTheme(Context context) {
        return SkinConfig.isDefaultTheme(context);
    }

    /**
     * 向URL中添加基本参数
     *
     * @param url
     * @return
     */
    public String appendCommonParams(String url) {
        try {
            NetworkRequest2 request = new NetworkRequest2(url);
            RequestParams params = new RequestParams();

            // The BDUSS is read once and reused for the bdstoken, the uid binding and the cookie,
            // so all three come from the same login.
            String bduss = AccountUtils.getAccountInfo().getBduss();
            CookieBuilder cookieBuilder = new CookieBuilder(bduss);
            // A null or empty BDUSS yields a null bdstoken, which the check below skips, so the
            // URL gets no bdstoken parameter.
            String bdstoken = TextUtils.isEmpty(bduss) ? null : FileHashUtil.hashString(bduss,
                    false);
            if (!TextUtils.isEmpty(bdstoken) && !params.hasParam("bdstoken")) {
                params.appendParam("bdstoken", bdstoken);
            }
            request.setRequestParams(params);
            request.setNeedAuth(true);

            // The BDUSS and uid are bound to the request only under BDUSS authentication; for
            // other auth types this step is skipped.
            if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
                request.setBdussUid(bduss, AccountUtils.getAccountInfo().getUid());
            }

            // Under any auth type other than BDUSS the private getCookie returns null, so the
            // request is given a null cookie.
            request.setCookie(getCookie(bduss, cookieBuilder));

            // The URL is taken from the request the interceptor returns; if any step above throws,
            // the catch logs the message and the caller's URL is returned as given.
            request = new NetworkRequestInterceptor().interceptRequest(request);
            url = request.getUrl();
        } catch (Exception e) {
            Logger2.e(TAG, "Component appendCommonParams to url error : " + e.getMessage());
        }

        return url;
    }

    /**
     * 获取当前环境的userAgent
     *
     * @return
     */
    public String getUserAgent() {
        return RequestCommonParams.getUserAgent();
    }

    /**
     * 获取当前环境的cookie
     *
     * @return
     */
    public String getCookie() {
        String bduss = AccountUtils.getAccountInfo().getBduss();
        return getCookie(bduss, new CookieBuilder(bduss));
    }

    /**
     * Example under BDUSS auth with BDUSS "abc": the cookie starts as "BDUSS=abc", then panpsc,
     * sbox cookies and stoken are appended in that order, each step taking the previous string. An
     * empty BDUSS starts the chain from "" instead. Any other auth type skips the block and
     * returns null.
     */
    private String getCookie(String bduss, CookieBuilder cookieBuilder) {
        String cookie = null;
        if (AccountUtils.AuthType.BDUSS == AccountUtils.authType) {
            cookie = TextUtils.isEmpty(bduss) ? "" : "BDUSS=" + bduss;
            cookie = cookieBuilder.appendPanpsc(cookie);
            cookie = cookieBuilder.appendSboxCookies(cookie);
            cookie = cookieBuilder.appendSToken(cookie);
        }
        return cookie;
    }

    /**
     * 获取设备IMEI
     *
     * @return
     */
    public String getIMEI() {
        return DeviceIdHelper.getDeviceId(BaseApplication.getAppContext());
    }

    /**
     * 获取设备MAC地址
     *
     * @return
     */
    public String getMacAddress() {
        return NetworkUtils.getMacAddress(BaseApplication.getAppContext());
    }

    /**
     * 获取DeviceId
     *
     * @return
     */
    public String getDeviceId() {
        return ArchitectureConstants.DEVICE_ID;
    }

    public void reportErrorToXray(String category, String messageLog) {
    }
}
