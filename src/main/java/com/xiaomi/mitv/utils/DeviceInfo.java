/*
 * Lazily built singleton around a device object from DeviceFactory that exposes its platform,
 * device id and MAC, plus the SDK level. initContext must be called before the first getInstance,
 * which otherwise throws a RuntimeException. The three device getters treat an empty result or the
 * text "null" as absent and return null.
 */
package com.xiaomi.mitv.utils;

import android.content.Context;
import android.os.Build;

import com.mitv.deviceapi.IDevice;
import com.mitv.deviceapi.DeviceFactory;

public class DeviceInfo {
    private static DeviceInfo instance;
    private static IDevice mDevice;
    private static Context mContext;

    /**
     * Stores the application context, so the static field is not tied to the caller's own context.
     */
    public static void initContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            if(mContext != null) {
                instance = new DeviceInfo(mContext);
            } else {
                throw new RuntimeException("Context Uninitialized!");
            }
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        this.mContext = context;
        install();
    }

    public void install() {
        // The device is static and fetched only once, so later install calls keep the same object.
        if(mDevice == null) {
            mDevice = DeviceFactory.getDevice(mContext);
        }
    }

    public String getPlatform() {
        String result = mDevice.getPlatform();
        // For example, "null" or "" yields null, while "abc" is returned unchanged.
        if(!StringUtil.isEmpty(result) && !"null".equals(result)) {
            return result;
        }
        return null;
    }

    public String getDeviceId() {
        String result = mDevice.getDeviceId();
        if(!StringUtil.isEmpty(result) && !"null".equals(result)) {
            return result;
        }
        return null;
    }

    public String getMac() {
        String result = mDevice.getMac();
        if(!StringUtil.isEmpty(result) && !"null".equals(result)) {
            return result;
        }
        return null;
    }

    public String getSdkVersion(){
        return Build.VERSION.SDK_INT+"";
    }
}
