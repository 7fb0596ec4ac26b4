/*
 * Registers this device with the device service, or binds it directly when an id and token are
 * already stored, and saves each outcome. bindWithCallback reads the stored id and token from
 * ConfigStore, installs an internal callback that persists results before forwarding them to the
 * caller, then starts either a bind or a register request through DeviceIntentHelper. The two
 * ResultReceiver subclasses turn the jobs' result bundles into callback calls. A successful
 * register leads straight into a bind with the returned id and token. Neither request is sent
 * while the account is logged out, and then no callback fires at all.
 */
package com.baidu.netdisk.device.devicepush;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.device.devicepush.network.model.DeviceRegisterResponse;
import com.baidu.netdisk.dss.base.DeviceIntentHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;

public class BindDeviceHelper {

    /**
     * Replaced on every bindWithCallback call and read by the receivers only when a result
     * arrives, so a newer call also receives the results of a request that is still pending.
     */
    private DeviceRegisterBindCallback callback;

    /**
     * Register gives a null response on failure; bind gives errorCode 0 on success and also when a
     * failure carried no error code.
     */
    public static interface DeviceRegisterBindCallback {

        void onRegisterResult(DeviceRegisterResponse response, int errorCode);

        void onBindResult(boolean success, int errorCode, String deviceId);
    }

    public BindDeviceHelper() {

    }

    /**
     * Runs the same flow with no caller callback; results are still written to the config stores.
     */
    public void bind() {
        bindWithCallback(null);
    }

    public void bindWithCallback(final DeviceRegisterBindCallback bindCallback) {
        String dssDeviceId = ConfigStore.getInstance().getString("dss_device_id");

        Logger2.d("socket_tag", "dss helper start, deviceIdPresent:" + !TextUtils.isEmpty(dssDeviceId));

        String dssToken = ConfigStore.getInstance().getString("dss_device_token");

        Logger2.d("socket_tag", "dss helper tokenPresent:" + !TextUtils.isEmpty(dssToken));

        // If either value is missing, the device is about to register anew, so any earlier bind
        // flag is removed until the next bind succeeds.
        if(TextUtils.isEmpty(dssDeviceId) || TextUtils.isEmpty(dssToken)) {

            AppConfig.getInstance().remove("dss_device_bind");
        }

        callback = new DeviceRegisterBindCallback() {
            @Override
            public void onRegisterResult(DeviceRegisterResponse response, int errorCode) {

                Logger2.d("socket_tag", "dss register callback, success:" + (response != null) +
                        ", errorCode:" + errorCode + ", deviceIdPresent:" + (response != null && !TextUtils.isEmpty(response.deviceId)));


                // Only a real response is stored; a failed register leaves any earlier id and
                // token in place and sets no flag.
                if(response != null) {
                    ConfigStore.getInstance().putString("dss_device_id", response.deviceId);
                    ConfigStore.getInstance().putString("dss_device_token", response.deviceToken);
                    ConfigStore.getInstance().putBoolean("config_has_device_registered", true);
                    ConfigStore.getInstance().commit();
                }

                if (null != bindCallback) {
                    bindCallback.onRegisterResult(response, errorCode);
                }
            }

            @Override
            public void onBindResult(boolean success, int errorCode, String deviceId) {

                Logger2.d("socket_tag", "dss bind callback, success:" + success +
                        ", errorCode:" + errorCode + ", deviceIdPresent:" + (!TextUtils.isEmpty(deviceId)));

                // The bind flag and the device uid used are kept in AppConfig, a different store
                // from the one holding the id and token.
                if(success) {
                    AppConfig.getInstance().putBoolean("dss_device_bind", true);

                    AppConfig.getInstance().putString("last_bind_push_devuid", ArchitectureConstants.deviceUid);
                    AppConfig.getInstance().commit();
                }

                if (null != bindCallback) {
                    bindCallback.onBindResult(success, errorCode, deviceId);
                }
            }
        };

        // Both values must be non-empty to skip registration; for example, an id with an empty
        // token still goes through register.
        if(!TextUtils.isEmpty(dssDeviceId) && !TextUtils.isEmpty(dssToken)) {

            requestBind(dssDeviceId, dssToken, android.os.Build.MODEL);

        } else {

            Logger2.d("socket_tag", "dss register request, deviceType:" + getDeviceType() + ", deviceAddrPresent:"
                    + (!TextUtils.isEmpty(ArchitectureConstants.deviceUid)) + ", descPresent:" + (!TextUtils.isEmpty(android.os.Build.MODEL)));

            // Register type 0 with a null register code; a successful result chains into
            // requestBind with the same model string as its description.
            requestRegister(0, getDeviceType(), ArchitectureConstants.deviceUid, null, android.os.Build.MODEL);
        }


    }

    /**
     * Silently does nothing when logged out, so neither the internal callback nor the caller's
     * callback is called.
     */
    private void requestBind(String deviceId, String deviceToken, String desc) {
        if (AccountUtils.getInstance().isLogin()) {

            Logger2.d("socket_tag", "dss bind request, deviceIdPresent:" + !TextUtils.isEmpty(deviceId)+ ", descPresent:" + (!TextUtils.isEmpty(desc)));


            // new Handler() binds to the calling thread's Looper, so the result is delivered on
            // that thread, and that thread must have a Looper.
            BindDeviceResultReceiver receiver = new BindDeviceResultReceiver(this, deviceId, new Handler());
            DeviceIntentHelper.startBind(BaseApplication.getInstance(), deviceId, deviceToken, desc, receiver);
        }
    }

    private void requestRegister(int registerType, String deviceType, String deviceAddr, String registerCode, String desc){
        if (AccountUtils.getInstance().isLogin()){
            RegisterResultReceiver receiver = new RegisterResultReceiver(this, desc, new Handler());
            DeviceIntentHelper.startRegister(BaseApplication.getInstance(), registerType, deviceType, deviceAddr, registerCode, receiver);
        }
    }

    /**
     * Fixed device type string sent with every register request.
     */
    private String getDeviceType() {
        return "20140311347827025";
    }

    /**
     * Maps the bind job's result: code 1 is success with error 0. Any other code is failure, and
     * the error code is read from the bundle only when present. A network failure bundle holds
     * only a boolean flag, so it is reported as error 0.
     */
    private static class BindDeviceResultReceiver extends ResultReceiver {
        private final BindDeviceHelper mReference;
        /**
         * Kept so the callback can report which device id the bind was for; the job's result
         * bundle is not read for it.
         */
        private String mDeviceId;

        BindDeviceResultReceiver(BindDeviceHelper reference, String deviceId,  Handler handler) {
            super(handler);
            mReference = reference;
            mDeviceId = deviceId;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            boolean isSuccess = true;
            int errorCode = 0;
            if (resultCode != 1) {
                isSuccess = false;
                if (resultData.containsKey("com.torsavio.ERROR"))
                    errorCode = resultData.getInt("com.torsavio.ERROR");
            }

            if (mReference.callback != null)
                mReference.callback.onBindResult(isSuccess, errorCode, mDeviceId);

        }
    }

    /**
     * Maps the register job's result and, on success, starts the bind step using the description
     * captured when the request was made.
     */
    private static class RegisterResultReceiver extends ResultReceiver {
        private final BindDeviceHelper mReference;
        private String mDesc;

        RegisterResultReceiver(BindDeviceHelper reference, String desc, Handler handler) {
            super(handler);
            mReference = reference;
            mDesc = desc;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            DeviceRegisterResponse response = null;
            int errorCode = 0;

            if (resultCode == 1) {

                try {

                    // A parcel that cannot be read leaves response null, which is then reported as
                    // a register with no response and error 0, and no bind follows.
                    response = resultData.getParcelable("com.torsavio.RESULT");

                } catch (BadParcelableException e) {

                    Logger2.d("socket_tag", "onResult", e);

                }

                if (mReference.callback != null)
                    mReference.callback.onRegisterResult(response, 0);

                // The bind only goes ahead with a parsed response, and requestBind checks login
                // again before sending.
                if (response != null)
                    mReference.requestBind(response.deviceId, response.deviceToken, mDesc);

            } else {

                Logger2.d("socket_tag", "register this device fail");

                // As with bind, a network failure carries no int error code, so the callback sees
                // 0.
                if (resultData.containsKey("com.torsavio.ERROR"))
                    errorCode = resultData.getInt("com.torsavio.ERROR");

                if (mReference.callback != null)
                    mReference.callback.onRegisterResult(null, errorCode);

            }
        }
    }
}
