// Stand-in for the cloud-control SDK (com.baidu.searchbox.cloudcontrolblcp): no control channel
// exists here; registerConnect does nothing.
package com.baidu.searchbox.cloudcontrolblcp;

import android.content.Context;

public final class CloudControlBlcpManager {
    private static final CloudControlBlcpManager INSTANCE = new CloudControlBlcpManager();

    private CloudControlBlcpManager() {
    }

    public static CloudControlBlcpManager getInstance() {
        return INSTANCE;
    }

    public void registerConnect(Context context) {
    }
}
