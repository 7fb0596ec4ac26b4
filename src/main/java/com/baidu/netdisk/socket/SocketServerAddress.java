/*
 * Reads the socket server override on each call: the system property first, then the environment
 * variable when the property is empty. host and port split one host:port value at its last colon.
 * publicKey reads its own property and variable. Any part that is not set falls back to the
 * default the caller passes.
 */
package com.baidu.netdisk.socket;

import android.text.TextUtils;

/**
 * 长连接服务器地址设置: JVM 系统属性 {@code netdisk.socket} (未设置时取环境变量 {@code NETDISK_SOCKET}),
 * 形如 {@code 127.0.0.1:9000}; 该服务器的公钥见 {@link #KEY_PROPERTY}. 未设置时使用代码中写明的主机、端口和公钥. 每次连接时读取.
 */
public final class SocketServerAddress {

    /** 系统属性名. */
    public static final String PROPERTY = "netdisk.socket";

    /** 环境变量名. */
    public static final String ENV = "NETDISK_SOCKET";

    /** 服务器 RSA 公钥 (X.509, Base64) 的系统属性名, 与地址同设; 未设置时取环境变量 NETDISK_SOCKET_KEY. */
    public static final String KEY_PROPERTY = "netdisk.socket.key";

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
        // Split at the last colon: myhost:9000 gives myhost, and a value with no colon is all
        // host.
        int colon = value.lastIndexOf(':');
        return colon < 0 ? value : value.substring(0, colon);
    }

    /**
     * @return 设置的服务器公钥, 未设置时为 defaultKey (代码中写明的公钥).
     */
    public static String publicKey(String defaultKey) {
        String value = System.getProperty(KEY_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("NETDISK_SOCKET_KEY");
        }
        return TextUtils.isEmpty(value) ? defaultKey : value.trim();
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
        // myhost:9000 gives 9000. Text after the colon that is not a number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(value.substring(colon + 1));
    }
}
