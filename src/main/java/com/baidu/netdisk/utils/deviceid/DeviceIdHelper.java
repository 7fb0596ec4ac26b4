/*
 * Lazily fetches the device CUID through DeviceId.getCUID and keeps it in a static field, so later
 * calls reuse it and only log it.
 */
package com.baidu.netdisk.utils.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.netdisk.kernel.logging.Logger2;

public class DeviceIdHelper {

    private static String cachedDeviceId;

    public static String getDeviceId(Context context) {
        // A null result from getCUID leaves the cache null, so the next call tries again.
        if (cachedDeviceId == null)
            loadDeviceId(context);
        Logger2.d("DeviceIdHelper", "get IMEI by DeviceIdHelper : " + cachedDeviceId);
        return cachedDeviceId;
    }

    private static String loadDeviceId(Context context) {
        if ( ! TextUtils.isEmpty(cachedDeviceId) && ! "null".equals(cachedDeviceId))
            return cachedDeviceId;
        cachedDeviceId = DeviceId.getCUID(context);
        Logger2.d("DeviceIdHelper", "get device cuid: " + cachedDeviceId);
        return cachedDeviceId;
    }
}
