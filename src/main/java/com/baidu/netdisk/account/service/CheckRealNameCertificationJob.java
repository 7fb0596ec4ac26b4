/*
 * Asks the server whether the current account has passed real-name certification and reports the
 * answer. fetchRealNameCertification turns key-store and JSON failures into a null response.
 * performExecute then records a positive result in AppConfig. It sends the receiver code 1 with a
 * not-real-name flag, or code 2 on failure. Remote errors and IO errors are caught separately and
 * passed to the shared error helpers.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.io.CheckRealNameRequest;
import com.baidu.netdisk.account.io.model.CheckRealNameCertificationResponse;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class CheckRealNameCertificationJob extends BaseReportJob {

    private final String mBduss;

    private final Context mContext;

    private final Intent mIntent;

    private final String mUid;

    private final ResultReceiver mReceiver;

    public CheckRealNameCertificationJob(Context context, String bduss, String uid, Intent intent, ResultReceiver receiver) {
        super("CheckRealNameCertificationJob");
        mContext = context;
        mBduss = bduss;
        mUid = uid;
        mIntent = intent;
        mReceiver = receiver;
    }

    @Override
    protected void performExecute() {
        try {
            CheckRealNameCertificationResponse response = fetchRealNameCertification();
            // Only errno 0 with result 1 sets the flag. Nothing here writes false, so once it is
            // set this job never clears it.
            if (response != null && response.errno == 0 && response.result == 1) {
                AppConfig.getInstance().putBoolean("user_has_real_name_certification", true);
            }
            // Key or JSON failures give a null response, which is answered with code 2 and an
            // empty bundle.
            if (response != null && response.errno == 0 && mReceiver != null) {
                Bundle bundle = new Bundle();
                // The flag is the inverse of certification: result 1 gives false, and any other
                // result, such as 0, gives true.
                bundle.putBoolean("com.baidu.netdisk.extra.NOT_REAL_NAME_USER", response.result != 1);
                mReceiver.send(1, bundle);
            } else if (mReceiver != null) {
                // A response with a non-zero errno also ends up here.
                mReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            // The parser throws a non-zero errno as this exception. The shared helper passes it
            // on only to a registered notifier, and none is, so code 2 with the error number is
            // sent here too; IO errors reach the receiver through the shared error handler.
            NetworkErrorHelper.notifyError(e, mReceiver);
            if (mReceiver != null) {
                Bundle bundle = new Bundle();
                // Unlike the null-response reply, this failure bundle carries the remote error
                // code.
                bundle.putInt("com.torsavio.ERROR", e.getErrorCode());
                mReceiver.send(2, bundle);
            }
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        } catch (IOException e) {
            ServiceErrorHandler.handleIOException(e, mReceiver);
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        }
    }

    /**
     * Logs and returns null when building the request throws one of the four key exceptions or the
     * reply fails JSON parsing. RemoteException and IOException go on to performExecute.
     */
    private CheckRealNameCertificationResponse fetchRealNameCertification() throws RemoteException, IOException {
        try {
            CheckRealNameRequest request = new CheckRealNameRequest(mBduss, mUid);
            return request.checkRealName();
        } catch (KeyManagementException e) {
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("CheckRealNameCertificationJob", e.getMessage(), e);
        }
        return null;
    }

}
