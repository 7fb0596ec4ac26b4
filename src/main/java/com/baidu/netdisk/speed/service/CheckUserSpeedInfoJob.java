/*
 * Background job that asks FreePrivilegeApi for a file's free-privilege info and hands the outcome
 * to a ResultReceiver. The constructor only stores its inputs. performExecute builds an API client
 * from the access token and uid and fetches the info for the file and session. It logs any of the
 * listed checked failures instead of rethrowing them. It then sends result code 1 with the
 * response stored in a bundle under a fixed key, or code 2 with an empty bundle when the call
 * failed or the response reports an error.
 */
package com.baidu.netdisk.speed.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.speed.io.modle.FreePrivilegeApi;
import com.baidu.netdisk.speed.io.modle.FreePrivilegeInfoResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class CheckUserSpeedInfoJob extends com.baidu.netdisk.statistics.BaseReportJob {

    private final String fileId;
    private final String sessionId;
    private final String accessToken;
    private final String mUid;
    private final Context mContext;
    private final ResultReceiver resultReceiver;


    public CheckUserSpeedInfoJob(Context context, String fileId, String sessionId,
                                  ResultReceiver resultReceiver, String access_token, String uid) {
        super("FreePrivilegeInfoJob");
        this.resultReceiver = resultReceiver;
        accessToken = access_token;
        mUid = uid;
        mContext = context;
        this.sessionId = sessionId;
        this.fileId = fileId;
    }

    @Override
    protected void performExecute() throws Exception {
        // Stays null when any caught exception fires, and the check below turns null into failure
        // code 2.
        FreePrivilegeInfoResponse info = null;
        KernelLog.d("FreePrivilegeInfoJob", "performExecute checkUserSpeedInfo");
        try {
            FreePrivilegeApi api = new FreePrivilegeApi(accessToken, mUid);
            info = api.getFreePrivilegeInfo(fileId, sessionId);
        } catch (KeyManagementException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (UnrecoverableKeyException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (NoSuchAlgorithmException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (KeyStoreException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (JSONException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        } catch (IOException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        } catch (com.baidu.netdisk.network.exception.RemoteException e) {
            KernelLog.e("FreePrivilegeInfoJob", e.getMessage(), e);
        }
        KernelLog.d("FreePrivilegeInfoJob", "consume result:" + info);
        // Success needs both a response and errno 0, so a non-zero errno sends code 2 just as a
        // thrown error does.
        if (info != null && info.errno == 0) {
            // A null receiver is allowed, and the result is then dropped without any report.
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                // A receiver must use this same key to read the response back, and putParcelable
                // requires FreePrivilegeInfoResponse to be Parcelable.
                bundle.putParcelable("com.torsavio.RESULT", info);
                resultReceiver.send(1, bundle);
            }
        } else {
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        }
    }
}
