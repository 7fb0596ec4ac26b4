/*
 * Sends a one-time peer-to-peer share activation carrying the MAC address taken from the intent,
 * and remembers success in ConfigStore under KEY_P2PSHARE_IS_ACTIVIED so later runs skip the
 * request. performExecute checks that flag, calls requestP2PShareActivation, and sets and commits
 * the flag only when the call returns true. Network and I/O failures thrown by the request are
 * handed to shared error helpers along with the ResultReceiver. Other failures are logged inside
 * requestP2PShareActivation and read as false.
 */
package com.baidu.netdisk.statistics.activation;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

class SendP2PShareActivateJob extends BaseReportJob {

    private final Context context;
    private final ResultReceiver resultReceiver;
    private final Intent intent;
    private final String bduss;
    private final String mUid;

    public SendP2PShareActivateJob(Context context, ResultReceiver resultReceiver, Intent intent, String bduss, String uid) {
        super("SendP2PShareActivateJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.intent = intent;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        boolean isSend = ConfigStore.getInstance()
                .getBoolean("KEY_P2PSHARE_IS_ACTIVIED");
        // Once the flag is true the job returns at once, so nothing is sent and the receiver is
        // not called.
        if (isSend) {
            KernelLog.d("SendP2PShareActivateJob", "sendP2PShareActivate::  取消发送");
            return;
        }
        String macAddress = intent.getStringExtra("com.baidu.netdisk.extra.EXTRA_MAC_ADDRESS");
        try {
            // A false result, whether returned by activateP2PShare or produced by a caught key or
            // JSON failure, leaves the flag unset, so the next run tries again.
            if (requestP2PShareActivation(bduss, mUid, macAddress)) {
                ConfigStore.getInstance()
                        .putBoolean("KEY_P2PSHARE_IS_ACTIVIED",
                                true);
                ConfigStore.getInstance().commit();
            }
            KernelLog.d("SendP2PShareActivateJob", " sendP2PShareActivate()");
        } catch (RemoteException exception) {
            KernelLog.w("SendP2PShareActivateJob", "", exception);
            NetworkErrorHelper.notifyError(exception, resultReceiver);
        } catch (IOException exception) {
            KernelLog.w("SendP2PShareActivateJob", "", exception);
            ServiceErrorHandler.notifyIoError(exception, resultReceiver);
        }
    }

    /**
     * RemoteException and IOException are declared and left to the caller; the key and JSON
     * exceptions are caught and logged, and they leave the result at false.
     */
    boolean requestP2PShareActivation(String bduss, String uid, String macAddress) throws RemoteException, IOException {
        boolean ret = false;
        try {
            ret = new ActivationApi(bduss, uid).activateP2PShare(
                macAddress);
        } catch (KeyManagementException e) {
            KernelLog.e("SendP2PShareActivateJob", "", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("SendP2PShareActivateJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("SendP2PShareActivateJob", "", e);
        } catch (KeyStoreException e) {
            KernelLog.e("SendP2PShareActivateJob", "", e);
        } catch (JSONException e) {
            KernelLog.e("SendP2PShareActivateJob", "", e);
        }
        return ret;
    }
}
