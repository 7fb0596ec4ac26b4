package com.baidu.netdisk.network;

import android.text.TextUtils;

import com.baidu.netdisk.network.interceptor.IFallbackInterceptor;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 网盘接口基类, 提供域名失败后的回退功能.
 *
 */
public abstract class BaseNetworkApi {

    /** 用户 sessionid. */
    protected final String sessionKey;

    /** 用户 id. */
    protected final String mUid;

    /** 域名回退逻辑封装器. */
    protected IFallbackInterceptor fallbackInterceptor;

    /** 额外的 token. */
    private String extraToken;

    /**
     * 设置额外的 token.
     * @param extraToken 额外的 token 字符串.
     */
    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    public String getExtraToken() {
        return extraToken;
    }

    /** 请求携带的 cookie. */
    private String cookie;

    /**
     * 设置每个请求携带的 cookie.
     * @param cookie cookie 字符串.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * 构造方法.
     * @param sessionKey 用户 sessionid.
     * @param mUid 用户 id.
     */
    public BaseNetworkApi(String sessionKey, String mUid, IFallbackInterceptor fallbackInterceptor) {
        this.sessionKey = sessionKey;
        this.mUid = mUid;
        this.fallbackInterceptor = fallbackInterceptor;
    }

    /**
     * Fetch results with fallback support using Builder.
     */
    protected final NetworkRequest2[] fetchWithFallback(
            final String url, final RequestParams requestParams)
            throws UnsupportedEncodingException, JSONException {
        // The interceptor decides the host list and ordering. The Builder only creates the array
        // and one Request per host.
        return fallbackInterceptor.fetchWithFallback(url, new IFallbackInterceptor.Builder<NetworkRequest2>() {

            @Override
            public NetworkRequest2 parseElement(String host) throws JSONException {
                return parseRequest(host);
            }

            @Override
            public NetworkRequest2[] createArray(int length) {
                return newRequestArray(length);
            }

            public NetworkRequest2[] newRequestArray(int length) {
                return new NetworkRequest2[length];
            }

            /**
             * Request parsing function.
             *
             * @param host Current url formatted host url
             * @return Request build from given params
             * @throws JSONException
             */
            public NetworkRequest2 parseRequest(String host) throws JSONException {
                // Copy request params for every instance request
                return buildPostRequest(host, requestParams == null ? null : requestParams.copy());
            }
        });
    }

    /**
     * Params are decorated before the null check, so a subclass may replace null with a non-null
     * object. Auth is attached only when both the session key and the uid are non-empty.
     */
    public NetworkRequest2 buildPostRequest(String url, RequestParams params) throws JSONException {
        params = decorateParams(params);
        NetworkRequest2 request = new NetworkRequest2(url);
        decorateRequest(request);
        request.setMethod("POST");
        request.setCookie(cookie);
        if (!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(mUid)) {
            request.setAuth(sessionKey, mUid);
        }
        // The extra token is set only when it is non-empty. The GET path sets it unconditionally,
        // even when it is null.
        if (!TextUtils.isEmpty(extraToken)) {
            request.setExtraToken(extraToken);
        }
        if (params == null) {
            return request;
        }
        request.setParams(params);
        return request;
    }


    /**
     * 发出 GET 请求，域名失败自动回退.
     * @param url 请求的 URL.
     * @return 各回退域名对应的请求.
     */
    protected NetworkRequest2[] fetchGetWithFallback(final String url, final RequestParams requestParams) throws JSONException {
        return fallbackInterceptor.fetchWithFallback(url, new IFallbackInterceptor.Builder<NetworkRequest2>() {

            @Override
            public NetworkRequest2 parseElement(String host) throws JSONException {
                return parseRequest(host);
            }

            @Override
            public NetworkRequest2[] createArray(int length) {
                return newRequestArray(length);
            }

            public NetworkRequest2[] newRequestArray(int length) {
                return new NetworkRequest2[length];
            }

            /**
             * Request parsing function.
             *
             * @param host Current url formatted host url
             * @return Request build from given params
             */
            public NetworkRequest2 parseRequest(String host) throws JSONException {
                // Copy request params for every instance request
                return buildGetRequest(host, requestParams == null ? null : requestParams.copy());
            }
        });
    }


    /**
     * 发出 GET 请求，域名失败自动回退.
     * @param url 请求的 URL.
     * @return 各回退域名对应的请求.
     */
    protected NetworkRequest2[] fetchGet(final String url) throws JSONException {
        return fetchGetWithFallback(url, null);
    }

    /**
     * Unlike the POST builder, this one decorates the request before the params and calls
     * setParams even when the decorated params are null.
     */
    private NetworkRequest2 buildGetRequest(String url, RequestParams params) throws JSONException {
        NetworkRequest2 request = new NetworkRequest2(url);
        decorateRequest(request);
        params = decorateParams(params);
        request.setParams(params);
        request.setMethod("GET");
        request.setCookie(cookie);
        if (!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(mUid)) {
            request.setAuth(sessionKey, mUid);
        }
        request.setExtraToken(extraToken);
        return request;
    }

    /**
     * 同 fetchGetWithFallback.
     */
    protected NetworkRequest2[] buildRequest(final String url, final RequestParams requestParams) throws JSONException {
        return fetchGetWithFallback(url, requestParams);
    }

    /**
     * 同 fetchGetWithFallback.
     */
    protected NetworkRequest2[] buildRequests(final String url, final RequestParams requestParams) throws JSONException {
        return fetchGetWithFallback(url, requestParams);
    }

    protected abstract RequestParams decorateParams(RequestParams params);

    protected abstract void decorateRequest(NetworkRequest2 request);

}
