package com.baidu.netdisk.socket;

import android.text.TextUtils;

/**
 * 长连接服务器地址设置: JVM 系统属性 {@code netdisk.socket} (未设置时取环境变量 {@code NETDISK_SOCKET}),
 * 形如 {@code 127.0.0.1:9000}. 未设置时使用代码中写明的主机和端口. 每次连接时读取.
 */
public final class SocketServerAddress {

    /** 系统属性名. */
    public static final String PROPERTY = "netdisk.socket";

    /** 环境变量名. */
    public static final String ENV = "NETDISK_SOCKET";

    private SocketServerAddress() {
    }

    private static String get() {
        String value = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv(ENV);
        }
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    /**
     * @return 设置的主机, 未设置时为 defaultHost.
     */
    public static String host(String defaultHost) {
        String value = get();
        if (value == null) {
            return defaultHost;
        }
        int colon = value.lastIndexOf(':');
        return colon < 0 ? value : value.substring(0, colon);
    }

    /**
     * @return 设置的端口, 未设置或未写端口时为 defaultPort.
     */
    public static int port(int defaultPort) {
        String value = get();
        int colon = value == null ? -1 : value.lastIndexOf(':');
        if (colon < 0) {
            return defaultPort;
        }
        return Integer.parseInt(value.substring(colon + 1));
    }
}
