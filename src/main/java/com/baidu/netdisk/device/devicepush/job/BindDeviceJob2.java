/*
 * Runs one device-bind request in the background and reports its outcome to a ResultReceiver. The
 * constructor captures the Intent, credentials and receiver. performExecute reads the device id
 * and token extras from the Intent and calls bindDevice. It then turns the returned response, a
 * RemoteException or an IOException into a result code and Bundle. bindDevice logs security and
 * JSON failures and returns null, which performExecute reports as an error with an empty bundle.
 */
package com.baidu.netdisk.device.devicepush.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.device.devicepush.network.model.DeviceBindResponse;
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

/**
 * @brief 调用绑定设备的接口，并将结果发送给resultReceiver
 */
public class BindDeviceJob2 extends BaseReportJob {

    private static final String TAG = "BindDeviceJob";

    /**
     * Carries the DSS device id and device token extras that performExecute reads; the constructor
     * stores it and does not read it.
     */
    private final Intent mIntent;

    private final String authToken;
    private final String mUid;

    private final ResultReceiver resultReceiver;

    public BindDeviceJob2(Intent intent, String authToken, String uid, ResultReceiver resultReceiver) {
        super(TAG);
        this.mIntent = intent;
        this.authToken = authToken;
        this.mUid = uid;
        this.resultReceiver = resultReceiver;
    }

    /**
     * Sends code 1 with the response under "com.torsavio.RESULT", or code 2 with an error bundle.
     * Nothing is sent when resultReceiver is null.
     */
    @Override
    protected void performExecute() {
        // 1 ok, 2 error
        int resultCode;
        // result error Bundle.
        Bundle errorBundle = null;
        // Filled only on success; errorBundle is filled on every error path, so exactly one of the
        // two is sent.
        Bundle resultBundle = null;
        try {
            // The bind request runs even when resultReceiver is null, because the null check comes
            // only after the call returns.
            final DeviceBindResponse result = bindDevice(
                    mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_ID"),
                    mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_TOKEN"));
            if (resultReceiver == null) {
                return;
            }
            // 成功
            if (result != null) {
                resultBundle = new Bundle();
                resultBundle.putParcelable("com.torsavio.RESULT", result);
                resultCode = 1;
            } else {
                // error
                resultCode = 2;
                // A null result means bindDevice already logged a key, keystore, algorithm or JSON
                // failure. The bundle carries neither "com.torsavio.ERROR" nor
                // "com.torsavio.ERROR_NETWORK", which is how a receiver can tell this case apart.
                errorBundle = Bundle.EMPTY;
            }
        } catch (RemoteException remoteException) {
            Logger2.w(TAG, "", remoteException);
            // 失败 RemoteException 中描述的错误信息
            if (resultReceiver == null) {
                return;
            }
            // The server's error code travels under "com.torsavio.ERROR", so callers can tell it apart
            // from the network flag below.
            errorBundle = new Bundle();
            errorBundle.putInt("com.torsavio.ERROR", remoteException.getErrorCode());
            resultCode = 2;
        } catch (IOException e) {
            Logger2.w(TAG, "", e);
            // 失败 IOException 统一当作网络错误
            if (resultReceiver == null) {
                return;
            }
            // Any IOException that does not match the RemoteException catch is reported only as a
            // network flag, with no error code.
            errorBundle = new Bundle();
            errorBundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultCode = 2;
        }

        // 给resultReceiver发送结果
        if (resultCode == 1) {
            // resultCode is 1 only on the success branch, so resultBundle is non-null here; the
            // other branch sends errorBundle.
            resultReceiver.send(resultCode, resultBundle);
        } else {
            resultReceiver.send(resultCode, errorBundle);
        }
    }

    /**
     * 绑定设备
     */
    private DeviceBindResponse bindDevice(String dssDeviceId, String dssDToken)
            throws RemoteException, IOException {
        try {
            // A new client is built for each call from the stored auth token and uid.
            final DeviceApiClient client = new DeviceApiClient(authToken, mUid);
            return client.bind(dssDeviceId, dssDToken, null);
        } catch (KeyManagementException e) {
            Logger2.e(TAG, "bindDevice api lead to KeyManagementException", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e(TAG, "bindDevice api lead to UnrecoverableKeyException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(TAG, "bindDevice api lead to NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.e(TAG, "bindDevice api lead to KeyStoreException", e);
        } catch (JSONException e) {
            Logger2.e(TAG, "DeviceBindResponse api lead to JSONException", e);
        }
        // Reached only after one of the caught exceptions above has been logged; RemoteException
        // and IOException still propagate to performExecute.
        return null;
    }

}
