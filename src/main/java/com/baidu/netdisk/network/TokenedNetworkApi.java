/*
 * Attaches a bdstoken to requests built by BaseNetworkApi. The constructor derives the token once
 * from the session key with FileHashUtil. decorateParams appends the token as a parameter, and
 * decorateRequest marks every request as needing it.
 */
package com.baidu.netdisk.network;

import android.text.TextUtils;

import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestParams;

/**
 * 需要 token 和增加通用参数的网盘接口基类.
 *
 */
public abstract class TokenedNetworkApi extends BaseNetworkApi {

    /** 用户 sessionid. */
    protected final String sessionKey;

    /** 用户 id. */
    protected final String mUid;

    /** bdstoken 的值. */
    private final String bdstoken;

    /**
     * 构造方法.
     * @param sessionKey 用户 sessionid.
     * @param mUid 用户 id.
     */
    protected TokenedNetworkApi(String sessionKey, String mUid, IFallbackInterceptor fallbackInterceptor) {
        super(sessionKey, mUid, fallbackInterceptor);
        this.sessionKey = sessionKey;
        this.mUid = mUid;
        // A null or empty session key gives a null token, and decorateParams then adds nothing.
        this.bdstoken = TextUtils.isEmpty(sessionKey) ? null : com.baidu.netdisk.utils.hash.FileHashUtil.hashString(sessionKey, false);
    }


    @Override
    protected RequestParams decorateParams(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        String bdstoken = this.bdstoken;
        // A bdstoken already present in the params is kept, not overwritten. Null params were
        // replaced above, so callers always get non-null params back.
        if (!TextUtils.isEmpty(bdstoken) && !params.hasParam("bdstoken")) {
            params.appendParam("bdstoken", bdstoken);
        }
        return params;
    }

    @Override
    protected void decorateRequest(NetworkRequest2 request) {
        request.setBdstokenRequired(true);
    }
}
