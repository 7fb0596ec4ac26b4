/*
 * Background job that reports the device's version to the server for a given device id and token
 * through DeviceApiClient.checkVersion, using the session key and uid from construction. The
 * server's boolean answer becomes code 1 for success or code 2 for failure on the ResultReceiver.
 * After a RemoteException, code 2 carries its error code, and after an IOException it carries a
 * network flag instead. Key store, key algorithm and JSON exceptions are logged and treated like a
 * false answer.
 */
package com.baidu.netdisk.device.devicepush.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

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

public class ReportDeviceVersionJob extends BaseReportJob {

    private final Intent mIntent;

    private final ResultReceiver resultReceiver;

    private final String sessionKey;

    private final String mUid;

    public ReportDeviceVersionJob(Intent intent, String sessionKey, String uid, ResultReceiver resultReceiver) {
        super("ReportDeviceVersionJob");
        mIntent = intent;
        this.sessionKey = sessionKey;
        this.mUid = uid;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() {
        try {
            String deviceId = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_ID");
            // Both extras may be absent; they are passed on as null and left to the client to
            // handle.
            final String token = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_TOKEN");

            boolean success = reportVersion(deviceId, token);

            // The version check is made before this point, so it still runs when no receiver was
            // supplied.
            if(resultReceiver == null) {
                return;
            }

            /**
             * 判断是不是能够上传成功
             * 1是成功
             * 2是失败
             */
            if (success) {
                resultReceiver.send(1, Bundle.EMPTY);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("ReportDeviceVersionJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
            resultReceiver.send(2, bundle);
        } catch (IOException e) {
            Logger2.w("ReportDeviceVersionJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * The logs name only the exception type, and any of these exceptions gives false, so the
     * receiver cannot tell them apart from a server refusal.
     */
    private boolean reportVersion(String deviceId, String token) throws RemoteException, IOException {
        try {
            return new DeviceApiClient(sessionKey, mUid).checkVersion(deviceId, token);
        } catch (KeyManagementException e) {
            Logger2.e("ReportDeviceVersionJob", "KeyManagementException", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("ReportDeviceVersionJob", "UnrecoverableKeyException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("ReportDeviceVersionJob", "NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.e("ReportDeviceVersionJob", "KeyStoreException", e);
        } catch (JSONException e) {
            Logger2.e("ReportDeviceVersionJob", "JSONException", e);
        }

        return false;
    }
}
