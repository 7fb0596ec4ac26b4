// Stand-in for the long-connection SDK (com.baidu.lcp.sdk.common.LcpConfig): its debug switch.
package com.baidu.lcp.sdk.common;

public final class LcpConfig {
    public static volatile boolean debug;

    private LcpConfig() {
    }
}
