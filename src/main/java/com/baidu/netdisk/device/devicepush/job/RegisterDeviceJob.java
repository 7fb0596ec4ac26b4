/*
 * Background job that registers the device with the server and returns the new device id and token
 * to the caller. It reads the register type, device type, address and register code from the
 * Intent, then calls DeviceApiClient.register with the session key and uid. The ResultReceiver
 * gets code 1 with the DeviceRegisterResponse under the result key, which RegisterResultReceiver
 * in BindDeviceHelper unparcels and uses to start the bind. Code 2 means failure, with an empty
 * bundle, the RemoteException error code, or a network flag after an IOException.
 */
package com.baidu.netdisk.device.devicepush.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.device.devicepush.network.model.DeviceRegisterResponse;
import com.baidu.netdisk.dss.base.DeviceApiClient;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class RegisterDeviceJob extends BaseReportJob {

    private final Intent mIntent;

    private final ResultReceiver resultReceiver;

    private final String sessionKey;

    private final String mUid;

    /**
     * The session key and uid are used only to build the DeviceApiClient for the register call.
     */
    public RegisterDeviceJob(Intent intent, String sessionKey, String uid, ResultReceiver resultReceiver) {
        super("RegisterDeviceJob");
        mIntent = intent;
        this.sessionKey = sessionKey;
        this.mUid = uid;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() {
        try {
            // A missing register type is read as 0, the same value BindDeviceHelper sends. The
            // register code extra may be null, since that helper passes none.
            int registerType = mIntent.getIntExtra("com.baidu.netdisk.device.extra.EXTRA_REGISTER_TYPE", 0);
            String deviceType = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DEVICE_TYPE");
            String deviceAddr = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DEVICE_ADDR");
            String registerCode = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_REGISTER_CODE");
            DeviceRegisterResponse registerResponse = null;

            registerResponse = registerDevice(registerType, deviceType, deviceAddr, registerCode);

            // Registration has already happened on the server by now, so a missing receiver only
            // means the new id and token are not delivered.
            if(resultReceiver == null)
                return;
            if (null != registerResponse) {
                final Bundle bundle = new Bundle();
                // The response is sent as a Parcelable, so the receiver must read it back with
                // getParcelable under this same key.
                bundle.putParcelable("com.torsavio.RESULT", registerResponse);
                resultReceiver.send(1, bundle);
            } else {
                // Reached when registerDevice swallowed a key, algorithm or JSON error; the bundle
                // is empty, so RegisterResultReceiver reports error 0.
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("RegisterDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
            resultReceiver.send(2, bundle);
        } catch (IOException e) {
            Logger2.w("RegisterDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Returns the parsed response, or null after logging a key store, key algorithm or JSON
     * exception. RemoteException and IOException reach performExecute, which turns them into error
     * bundles.
     */
    private DeviceRegisterResponse registerDevice(int registerType, String deviceType, String deviceAddr,
                                                  String registerCode) throws RemoteException, IOException {
        try {
            return new DeviceApiClient(sessionKey, mUid).register(registerType, deviceType, deviceAddr, registerCode);
        } catch (KeyManagementException e) {
            Logger2.e("RegisterDeviceJob", "registerDevice api lead to KeyManagementException", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("RegisterDeviceJob", "registerDevice api lead to UnrecoverableKeyException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("RegisterDeviceJob", "registerDevice api lead to NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.e("RegisterDeviceJob", "registerDevice api lead to KeyStoreException", e);
        } catch (JSONException e) {
            Logger2.e("RegisterDeviceJob", "DeviceRegisterResponse api lead to JSONException", e);
        }

        return null;
    }
}
