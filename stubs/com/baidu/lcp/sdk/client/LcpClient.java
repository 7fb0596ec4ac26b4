// Stand-in for the long-connection SDK (com.baidu.lcp.sdk.client.LcpClient): no server is reached;
// login records the account and device it was asked for.
package com.baidu.lcp.sdk.client;

import android.content.Context;
import android.util.Log;

public final class LcpClient {
    private static volatile String sCuid;
    private static volatile int sLoginMode;

    private LcpClient() {
    }

    public static void login(Context context, String bduss, String cuid, int mode) {
        sCuid = cuid;
        sLoginMode = mode;
        Log.d("LcpClient", "login mode " + mode + " (no long connection here)");
    }

    public static String getLoginCuid() {
        return sCuid;
    }

    public static int getLoginMode() {
        return sLoginMode;
    }
}
