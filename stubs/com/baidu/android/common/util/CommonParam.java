// Stand-in for the device-id SDK (com.baidu.android.common.util.CommonParam): the same CUID as
// DeviceId, computed on this machine.
package com.baidu.android.common.util;

import android.content.Context;

public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return DeviceId.getCUID(context);
    }
}
