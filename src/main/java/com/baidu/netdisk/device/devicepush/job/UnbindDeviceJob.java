/*
 * Background job that asks the server to unbind this client and reports the outcome to an optional
 * ResultReceiver. performExecute reads the device id and token from the intent and calls
 * unbindDevice, which uses the session key and uid given at construction. A response is sent as
 * code 1, and a failure as code 2 with an error bundle. unbindDevice turns key, TLS and JSON
 * failures into null, so only RemoteException and IOException reach the catch blocks below. Each
 * of those two produces a different kind of error bundle.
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
 * 把网盘客户端从服务器上解绑
 */
public class UnbindDeviceJob extends BaseReportJob {

    /**
     * Carries the device id and token as extras; missing extras arrive as null.
     */
    private final Intent mIntent;

    /**
     * May be null. Every reporting path checks it and skips sending when it is absent.
     */
    private final ResultReceiver resultReceiver;

    /**
     * Used together with mUid only to build the DeviceApiClient.
     */
    private final String sessionKey;

    private final String mUid;

    public UnbindDeviceJob(Intent intent, String sessionKey, String uid, ResultReceiver resultReceiver) {
        super("UnbindDeviceJob");
        mIntent = intent;
        this.sessionKey = sessionKey;
        this.mUid = uid;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() {
        // Only RemoteException and IOException are caught here. Any other exception leaves this
        // method without sending a result.
        try {
            // The id and token are passed to unbindDevice without any check.
            String deviceId = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_ID");
            String dssToken = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_DSS_DEVICE_TOKEN");
            DeviceBindResponse bindResponse = null;

            bindResponse = unbindDevice(deviceId, dssToken);

            // With no receiver the unbind still runs, but its outcome is dropped.
            if(resultReceiver == null)
                return;
            // Code 1 carries the response under the result key; code 2 with an empty bundle means
            // the client setup or response parsing failed.
            if (null != bindResponse) {
                final Bundle bundle = new Bundle();
                // The response is Parcelable through DeviceResponse, which is what lets it travel
                // inside the Bundle.
                bundle.putParcelable("com.torsavio.RESULT", bindResponse);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            // The failure is logged before the receiver check, so it is recorded even when no
            // receiver is listening.
            Logger2.w("UnbindDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            // A server error sends its code under the error key, which the receiver reads back.
            bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
            resultReceiver.send(2, bundle);
        } catch (IOException e) {
            Logger2.w("UnbindDeviceJob", "", e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            // A network failure sets only a network flag and no error code, so receivers that read
            // only the error key see 0.
            bundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Key store, TLS and JSON failures are logged and turned into null, so callers cannot tell
     * them apart; only remote and IO errors reach the caller.
     */
    private DeviceBindResponse unbindDevice(String deviceId, String dssToken) throws RemoteException, IOException {
        try {
            // A new client is built on every call, so it always carries the session key and uid
            // this job was given.
            return new DeviceApiClient(sessionKey, mUid).unbind(deviceId, dssToken);
        } catch (KeyManagementException e) {
            Logger2.e("UnbindDeviceJob", "unbindDevice api lead to KeyManagementException", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("UnbindDeviceJob", "unbindDevice api lead to UnrecoverableKeyException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("UnbindDeviceJob", "unbindDevice api lead to NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.e("UnbindDeviceJob", "unbindDevice api lead to KeyStoreException", e);
        } catch (JSONException e) {
            Logger2.e("UnbindDeviceJob", "DeviceBindResponse api lead to JSONException", e);
        }

        // Reached only after one of the caught exceptions, because a successful call returns from
        // inside the try.
        return null;
    }
}
