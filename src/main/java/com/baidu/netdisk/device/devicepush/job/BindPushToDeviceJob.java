/*
 * Background job that reports a push uid, a behavior string and a backup status for the device to
 * the server through DeviceApiClient.reportBehavior, using the session key and uid given at
 * construction. The outcome goes to the ResultReceiver as code 1 for success and code 2 for
 * failure. A failure bundle is empty, holds the RemoteException error code, or sets the network
 * flag after an IOException. Exceptions other than these two leave performExecute uncaught.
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

/**
 * 把push的uid绑到dss设备上
 */
public class BindPushToDeviceJob extends BaseReportJob {

    private final Intent mIntent;

    private final ResultReceiver resultReceiver;

    private final String sessionKey;

    private final String mUid;

    /**
     * The Intent must carry the push uid, behavior and backup status extras under the exact keys
     * read in performExecute.
     */
    public BindPushToDeviceJob(Intent intent, String sessionKey, String uid, ResultReceiver resultReceiver) {
        super("BindPushToDeviceJob");
        mIntent = intent;
        this.sessionKey = sessionKey;
        this.mUid = uid;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() throws Exception {
        String pushUid = mIntent.getStringExtra("com.baidu.netdisk.device.extra.EXTRA_BIND_PUSH_UID");
        String behavior = mIntent.getStringExtra("com.baidu.netdisk.device.extraEXTRA_BIND_PUSH_BEHAVIOR");
        // A missing backup status is sent as 0.
        int backupStatus = mIntent.getIntExtra("com.baidu.netdisk.device.extraBACKUP_STATUS", 0);

        try {
            boolean isSuccess = bindPush(pushUid, behavior, backupStatus);

            // The report is sent before this check, so it still reaches the server when no
            // receiver was given.
            if(resultReceiver == null)
                return;
            if (isSuccess) {
                // 1是成功
                resultReceiver.send(1, Bundle.EMPTY);
            } else {//2是失败
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
            resultReceiver.send(2, bundle);
        } catch (IOException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
            if(resultReceiver == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.torsavio.ERROR_NETWORK", true);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Returns the server's boolean answer. Key store, key algorithm and JSON exceptions are logged
     * and give false, which the caller reports as code 2 with an empty bundle.
     */
    private boolean bindPush(String pushUid, String behavior, int backupStatus) throws RemoteException, IOException {
        try {
            return new DeviceApiClient(sessionKey, mUid).reportBehavior(pushUid, behavior, backupStatus);
        } catch (KeyManagementException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("BindPushToDeviceJob", e.getMessage(), e);
        }

        return false;
    }
}
