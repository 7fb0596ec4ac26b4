/*
 * Every helper calls get afresh, so a change to the property or environment is seen on the next
 * call. apply rewrites whole urls, while host and scheme return the pieces, with caller defaults.
 */
package com.baidu.netdisk.base.network;

import android.text.TextUtils;

/**
 * 服务器地址设置: 一个值决定应用所有服务器地址的协议、主机和端口.
 * <p>
 * 取 JVM 系统属性 {@code netdisk.server}, 未设置时取环境变量 {@code NETDISK_SERVER}, 形如
 * {@code http://127.0.0.1:8080}. 都未设置时各处使用代码中写明的地址; 设置后, 每个 http(s) 地址的
 * 协议、主机和端口都换成这个值, 路径和参数不变.
 */
public final class ServerAddress {

    /** 系统属性名. */
    public static final String PROPERTY = "netdisk.server";

    /** 环境变量名. */
    public static final String ENV = "NETDISK_SERVER";

    private ServerAddress() {
    }

    /**
     * @return 设置的地址 (不带结尾的 /), 未设置时为 null.
     */
    public static String get() {
        // A property that is set but empty falls through to the environment variable; a non-empty
        // property wins.
        String value = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv(ENV);
        }
        if (value == null) {
            return null;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        if (value.isEmpty()) {
            return null;
        }
        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            value = "http://" + value;
        }
        return value;
    }

    /**
     * 把 url 的协议、主机和端口换成设置的地址; 未设置或 url 不是 http(s) 地址时原样返回.
     */
    public static String apply(String url) {
        String server = get();
        if (server == null || url == null) {
            return url;
        }
        int start;
        // The scheme match ignores case; anything else, such as a relative path, is returned
        // untouched.
        if (url.regionMatches(true, 0, "http://", 0, 7)) {
            start = 7;
        } else if (url.regionMatches(true, 0, "https://", 0, 8)) {
            start = 8;
        } else {
            return url;
        }
        int end = url.length();
        for (int i = start; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return server + url.substring(end);
    }

    /**
     * @return 设置的主机和端口 (如 127.0.0.1:8080), 未设置时为 defaultHost.
     */
    public static String host(String defaultHost) {
        String server = get();
        if (server == null) {
            return defaultHost;
        }
        // get always returns a value with a scheme, so "://" is found and only host and port
        // remain.
        return server.substring(server.indexOf("://") + 3);
    }

    /**
     * @return 设置的协议前缀 (如 http://), 未设置时为 defaultScheme.
     */
    public static String scheme(String defaultScheme) {
        String server = get();
        if (server == null) {
            return defaultScheme;
        }
        return server.substring(0, server.indexOf("://") + 3);
    }
}
