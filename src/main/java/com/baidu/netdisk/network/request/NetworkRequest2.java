/*
 * Mutable bean describing one request, read by RequestExecutor. send uses url, method and params,
 * and buildCookie uses bduss, cookie and extraToken. execute checks enabled before applying the
 * request interceptor. needAuth adds the BDUSS cookie only when bduss is non-empty.
 */
package com.baidu.netdisk.network.request;

/**
 * 一个网络请求: 地址、方法、参数及身份信息.
 */
public class NetworkRequest2 {

    private String url;

    /**
     * Defaults to GET; send also treats null or empty as GET and upper-cases any other value.
     */
    private String method = "GET";

    private RequestParams params;

    private String bduss;

    private String uid;

    private String extraToken;

    private String cookie;

    private boolean needAuth;

    /**
     * Defaults to true, as do enabled and retryEnabled; the other flags start false.
     */
    private boolean needCommonParams = true;

    private boolean bdstokenRequired;

    private boolean preRequest;

    /** 是否经过请求拦截器处理 (拼接公共参数等). */
    private boolean enabled = true;

    private boolean retryEnabled = true;

    /**
     * Only the URL is set here; needAuth stays false until setAuth or setNeedAuth is called.
     */
    public NetworkRequest2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Same as setParams.
     */
    public void setRequestParams(RequestParams params) {
        setParams(params);
    }

    /** 设置用户身份, 请求以 BDUSS cookie 发出. */
    public void setAuth(String bduss, String uid) {
        this.bduss = bduss;
        this.uid = uid;
        // needAuth turns on even for an empty bduss, in which case buildCookie still leaves out
        // the BDUSS part.
        this.needAuth = true;
    }

    /**
     * Same as setAuth.
     */
    public void setBdussUid(String bduss, String uid) {
        setAuth(bduss, uid);
    }

    public String getBduss() {
        return bduss;
    }

    public String getUid() {
        return uid;
    }

    public String getExtraToken() {
        return extraToken;
    }

    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    /**
     * Can turn authentication back off after setAuth, while bduss and uid stay stored.
     */
    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public void setNeedCommonParams(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
    }

    public boolean isBdstokenRequired() {
        return bdstokenRequired;
    }

    public void setBdstokenRequired(boolean bdstokenRequired) {
        this.bdstokenRequired = bdstokenRequired;
    }

    /** 标记为预请求. */
    public void setPreRequest() {
        // Only set to true; once marked, a request stays a pre-request.
        this.preRequest = true;
    }

    public boolean isPreRequest() {
        return preRequest;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** 是否允许重试; RequestExecutor 只按给出的请求副本逐个尝试, 不另行重试. */
    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }
}
