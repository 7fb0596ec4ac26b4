// Stand-in for the security SDK (com.baidu.sofire.ac.FH): gz gives the device's security id (ZID);
// here it is the device id computed on this machine.
package com.baidu.sofire.ac;

import android.content.Context;

import com.baidu.android.common.util.DeviceId;

public final class FH {
    private FH() {
    }

    public static String gz(Context context) {
        return context == null ? "" : DeviceId.getCUID(context);
    }
}
