/*
 * Fetches the VIP center configuration and passes the parcelable response to the receiver with
 * code 1. AccountService queues this job as urgent and skips it while a job of this name is
 * queued. Key, encoding and JSON failures in fetchVipCenterConfig give a null response, and the
 * job then returns without a reply. Remote and IO errors go to the shared error helpers.
 */
package com.baidu.netdisk.account.service;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.io.AccountInfoRequest;
import com.baidu.netdisk.account.io.model.VipCenterConfigResponse;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.executor.job.BaseJob;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class GetVipCenterConfigJob extends BaseJob {

    private final String mBduss;

    private final String mUid;

    private final ResultReceiver mReceiver;

    GetVipCenterConfigJob(String bduss, String uid, ResultReceiver receiver) {
        // AccountService checks for this name with has() before it queues another config job.
        super("GetVipCenterConfigJob");
        mBduss = bduss;
        mUid = uid;
        mReceiver = receiver;
    }

    @Override
    protected void performExecute() throws Exception {
        try {
            VipCenterConfigResponse response = fetchVipCenterConfig();
            // A null response ends the job with no reply, so a caller waiting on the receiver gets
            // neither code 1 nor code 2.
            if (response == null) {
                return;
            }
            if (mReceiver != null) {
                Bundle bundle = new Bundle();
                // The whole response goes into the bundle as a Parcelable, so
                // VipCenterConfigResponse has to remain Parcelable for this call to compile.
                bundle.putParcelable("com.torsavio.RESULT", response);
                mReceiver.send(1, bundle);
            }
        } catch (RemoteException e) {
            Logger2.e("GetVipCenterConfigJob", e.getMessage(), e);
            NetworkErrorHelper.notifyError(e, mReceiver);
        } catch (IOException e) {
            Logger2.e("GetVipCenterConfigJob", e.getMessage(), e);
            ServiceErrorHandler.handleIOException(e, mReceiver);
        }
    }

    private VipCenterConfigResponse fetchVipCenterConfig() throws IOException, RemoteException {
        try {
            AccountInfoRequest request = new AccountInfoRequest(mBduss, mUid);
            return request.getVipCenterConfig();
        } catch (KeyManagementException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (UnsupportedOperationException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (UnsupportedEncodingException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        } catch (JSONException e) {
            Logger2.e("GetVipCenterConfigJob", "", e);
        }

        return null;
    }

}
