// Stand-in for the cloud-control SDK (com.baidu.searchbox.cloudcontrolblcp): no control channel
// exists here; registerConnect only records that it was asked.
package com.baidu.searchbox.cloudcontrolblcp;

import android.content.Context;

public final class CloudControlBlcpManager {
    private static final CloudControlBlcpManager INSTANCE = new CloudControlBlcpManager();
    private volatile boolean registered;

    private CloudControlBlcpManager() {
    }

    public static CloudControlBlcpManager getInstance() {
        return INSTANCE;
    }

    public void registerConnect(Context context) {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}
