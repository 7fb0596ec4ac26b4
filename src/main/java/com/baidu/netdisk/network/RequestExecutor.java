/*
 * Sends a request and its fallbacks in order over HttpURLConnection and hands the first response
 * that arrives to a parser. execute unpacks its varargs into a request array and a parser, and
 * passes each enabled request through the optional request interceptor. send then builds the URL,
 * cookie, headers and body, and returns the status and body stream as an ApiResponse. An
 * IOException from send moves on to the next request. The first response goes through the optional
 * response interceptor and the parser, and is closed afterwards whatever its status.
 */
package com.baidu.netdisk.network;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.netdisk.base.network.NetworkConfig;
import com.baidu.netdisk.base.network.ServerAddress;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.interceptor.IRequestInterceptor;
import com.baidu.netdisk.network.interceptor.IResponseInterceptor;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.request.NetworkRequest2;
import com.baidu.netdisk.network.request.RequestParams;
import com.baidu.netdisk.network.response.ApiResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;

/**
 * 执行网络请求: 依次尝试各回退请求, 以 HttpURLConnection 发出, 第一个连通的应答交给解析器.
 * <p>
 * execute 的参数: 请求 (NetworkRequest2[] 或 NetworkRequest2) 和解析器 (IApiResultParseable).
 * 地址经 {@link ServerAddress} 处理, 设置了服务器地址时请求发往该地址.
 *
 * @param <T> 解析结果类型
 */
public class RequestExecutor<T> {

    private static final String TAG = "RequestExecutor";

    private final int priority;

    private final NetworkConfig config;

    private IRequestInterceptor requestInterceptor;

    private IResponseInterceptor responseInterceptor;

    public RequestExecutor(int priority, NetworkConfig config) {
        this.priority = priority;
        // A null config is replaced with a default NetworkConfig, so send can read timeoutSeconds
        // without a null check.
        this.config = config == null ? new NetworkConfig() : config;
    }

    /**
     * Returns this, so the setters can be chained; the interceptors are read on every execute
     * call.
     */
    public RequestExecutor<T> setRequestInterceptor(IRequestInterceptor interceptor) {
        this.requestInterceptor = interceptor;
        return this;
    }

    public RequestExecutor<T> setResponseInterceptor(IResponseInterceptor interceptor) {
        this.responseInterceptor = interceptor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T execute(Object... params) throws IOException, JSONException, RemoteException {
        if (params == null || params.length < 2 || !(params[1] instanceof IApiResultParseable)) {
            throw new IllegalArgumentException("execute(requests, parser)");
        }
        NetworkRequest2[] requests;
        if (params[0] instanceof NetworkRequest2[]) {
            requests = (NetworkRequest2[]) params[0];
        } else if (params[0] instanceof NetworkRequest2) {
            requests = new NetworkRequest2[]{(NetworkRequest2) params[0]};
        } else {
            throw new IllegalArgumentException("no request");
        }
        // The cast is unchecked, so a parser of another result type is only detected where the
        // caller uses the result.
        IApiResultParseable<T> parser = (IApiResultParseable<T>) params[1];
        IOException lastError = null;
        for (NetworkRequest2 request : requests) {
            // Null entries are skipped, so an array holding only nulls ends in the "no request
            // sent" IOException.
            if (request == null) {
                continue;
            }
            // Requests whose enabled flag is false bypass the request interceptor and are sent as
            // given.
            if (request.isEnabled() && requestInterceptor != null) {
                // The interceptor may return a different object, and the rest of the loop,
                // including logging and the response interceptor, uses that one.
                request = requestInterceptor.interceptRequest(request);
            }
            ApiResponse response;
            try {
                // Only an IOException from send moves on to the next request; any other exception
                // leaves execute at once.
                response = send(request);
            } catch (IOException e) {
                // 连接失败, 尝试下一个回退请求
                Log.w(TAG, "request failed: " + request.getUrl() + " " + e);
                lastError = e;
                continue;
            }
            // Once a response exists, no further fallback is tried, even for a 4xx or 5xx status
            // or a parse failure; exceptions thrown by the parser propagate.
            try {
                if (responseInterceptor != null) {
                    response = responseInterceptor.interceptResponse(request, response);
                }
                return parser.parse(response);
            } finally {
                // close runs whether parse returns or throws, so the parser must finish reading
                // the body inside parse.
                response.close();
            }
        }
        // When every request fails, the last IOException is rethrown. For example, with three
        // failing requests, the third one's error is thrown.
        if (lastError != null) {
            throw lastError;
        }
        throw new IOException("no request sent");
    }

    private ApiResponse send(NetworkRequest2 request) throws IOException {
        // A null or empty method means GET.
        String method = TextUtils.isEmpty(request.getMethod()) ? "GET" : request.getMethod();
        // ServerAddress.apply may rewrite the address, and the query is appended to the rewritten
        // URL.
        String url = ServerAddress.apply(request.getUrl());
        RequestParams params = request.getParams();
        // The params' toString is used as the query string for non-POST requests and as the body
        // for POST.
        String query = params == null ? null : params.toString();
        boolean post = "POST".equalsIgnoreCase(method);
        // The query is appended only if the URL doesn't already contain it. The separator is
        // nothing after a trailing ? or &, & when ? appears elsewhere, and ? otherwise. For
        // example, "a/b" with "x=1" gives "a/b?x=1", and "a/b?c=2" gives "a/b?c=2&x=1".
        if (!post && !TextUtils.isEmpty(query) && !url.contains(query)) {
            url += (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // timeoutSeconds is converted to milliseconds and used for both connect and read; for
        // example, 30 gives 30000 ms.
        int timeout = config.timeoutSeconds * 1000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // Methods other than POST are upper-cased, so "get" becomes "GET"; POST itself was already
        // matched without regard to case.
        connection.setRequestMethod(post ? "POST" : method.toUpperCase());
        connection.setInstanceFollowRedirects(true);
        // The Cookie header is set only when at least one cookie part is present.
        String cookie = buildCookie(request);
        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (params != null) {
            // Request properties are applied after the Cookie header, so a property named Cookie
            // in the params replaces the built one.
            for (Map.Entry<String, String> entry : params.getRequestProperties().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (post) {
            // A POST without params still sends an empty body, with length 0.
            byte[] body = (query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            // The form content type is only a default; a Content-Type given in the params' request
            // properties is kept.
            if (params == null || !params.getRequestProperties().containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // Fixed-length mode must be set before getOutputStream. The length counts bytes of the
            // UTF-8 body, not characters.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        // getResponseCode sends the request and waits for the status line, so connection failures
        // surface here as an IOException and execute tries the next request.
        int code = connection.getResponseCode();
        // For status 400 and above the error stream is read, which can be null when there is no
        // body; ApiResponse treats a null stream as no content.
        InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // The stored URL is the final one, after rewriting and query appending, not the request's
        // original.
        return new ApiResponse(url, code, stream);
    }

    /** BDUSS、cookie 和额外 token 合成 Cookie 头. */
    private static String buildCookie(NetworkRequest2 request) {
        // Parts are joined with "; " in the order BDUSS, cookie, extra token. For example, BDUSS
        // "x" and cookie "a=1" give "BDUSS=x; a=1".
        StringBuilder sb = new StringBuilder();
        // The BDUSS part needs both needAuth and a non-empty value.
        if (request.isNeedAuth() && !TextUtils.isEmpty(request.getBduss())) {
            sb.append("BDUSS=").append(request.getBduss());
        }
        appendCookie(sb, request.getCookie());
        appendCookie(sb, request.getExtraToken());
        return sb.toString();
    }

    private static void appendCookie(StringBuilder sb, String cookie) {
        // A part already present in the builder as a substring is skipped, so a cookie equal to
        // the extra token is sent only once.
        if (TextUtils.isEmpty(cookie) || sb.indexOf(cookie) >= 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("; ");
        }
        sb.append(cookie);
    }
}
