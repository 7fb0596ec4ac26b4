// Stand-in for the long-connection SDK (com.baidu.lcp.sdk.common.LcpSetup): no connection service
// exists here; init only keeps the context.
package com.baidu.lcp.sdk.common;

import android.content.Context;

public final class LcpSetup {
    private static Context sContext;

    private LcpSetup() {
    }

    public static synchronized void init(Context context, boolean startService) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
