/*
 * Static helpers that turn device register and bind requests into Intents for the device service.
 * Each helper reads the current bduss and uid from AccountUtils and returns early if
 * checkAccountParams rejects them. Otherwise it builds an Intent through buildDeviceIntent with
 * the matching action and extras. It then passes that Intent to startService together with a
 * request code. The two actions set here are among those CashierFeatureItem dispatches on.
 */
package com.baidu.netdisk.dss.base;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;

/**
 * 智能硬件发送intent辅助类
 */
public class DeviceIntentHelper extends ServiceErrorHandler{
    
    /**
     * Adds service type 13 on top of the account and receiver extras that the inherited
     * buildIntent puts in. Every device intent built in this class therefore carries the same
     * service type.
     */
    public static Intent buildDeviceIntent(Context context, String bduss, String uid, ResultReceiver resultReceiver) {
        return buildIntent(context, bduss, uid, resultReceiver)
                .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 13);
    }

    public static void startRegister(Context context, int registerType, String deviceType,
            String deviceAdd,String qrcode, ResultReceiver resultReceiver) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();

        // check account
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        // All four register inputs travel as extras whatever registerType is.
        // DeviceApiClient.register later decides from the type which of them are actually sent.
        startService(36, context,
                buildDeviceIntent(context, bduss, uid, resultReceiver)
                        .setAction("com.baidu.netdisk.ACTION_DEVICE_REGISTER")
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_REGISTER_TYPE", registerType)
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_DEVICE_TYPE", deviceType)
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_DEVICE_ADDR", deviceAdd)
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_REGISTER_CODE", qrcode));
    }

    public static void startBind(Context context, String deviceId, String deviceToken,
            String deviceName, ResultReceiver resultReceiver) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();

        // check account
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        // deviceName travels in the DESC extra. DeviceApiClient.bind sends it as desc only when it
        // is non-empty.
        startService(37, context,
                buildDeviceIntent(context, bduss, uid, resultReceiver)
                        .setAction("com.baidu.netdisk.ACTION_DEVICE_BIND")
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_ID", deviceId)
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_TOKEN", deviceToken)
                        .putExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_DESC", deviceName));
    }
}
