// Stand-in for the long-connection SDK (com.baidu.lcp.sdk.client.LcpClient): no server is reached;
// login is only logged.
package com.baidu.lcp.sdk.client;

import android.content.Context;
import android.util.Log;

public final class LcpClient {
    private LcpClient() {
    }

    public static void login(Context context, String bduss, String cuid, int mode) {
        Log.d("LcpClient", "login mode " + mode + " (no long connection here)");
    }
}
