/*
 * Fetches the exercise id tied to a privilege change, saves it in AppConfig and reports it to an
 * optional receiver. fetchExerciseWhenPrivilegeChanged logs key and JSON failures and returns
 * null. Remote and IO errors go on to performExecute, which hands them to the shared error
 * helpers.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.io.AccountInfoRequest;
import com.baidu.netdisk.account.io.model.ExerciseWhenPrivilegeChangedResponse;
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

class GetExerciseWhenPrivilegeChangedJob extends BaseReportJob {

    private final Context mContext;

    private final String mBduss;
    private final String mUid;
    private final ResultReceiver mReceiver;

    public GetExerciseWhenPrivilegeChangedJob(String actionId, Context context, ResultReceiver receiver,
                                              String bduss, String uid) {
        // Unlike the other jobs, this one is named by the action string AccountService passes in.
        super(actionId);
        mContext = context;
        mReceiver = receiver;
        mBduss = bduss;
        mUid = uid;
    }

    @Override
    protected void performExecute() {
        try {
            ExerciseWhenPrivilegeChangedResponse response = fetchExerciseWhenPrivilegeChanged();
            // The id is saved whenever any response arrives, even with a non-zero errno, but the
            // receiver gets it only when errno is 0.
            if (response != null) {
                AppConfig.getInstance().putInt("exercise_id_when_privilege_changed", response.exerciseId);
                AppConfig.getInstance().asyncCommit();
                Logger2.d("GetExerciseWhenPrivilegeChangedJob", " DBG performExecute exerciseId:" + response.exerciseId);
            }
            // Saving comes before this check, so a job with no receiver still updates the stored
            // id.
            if (mReceiver == null) {
                return;
            }
            if (response != null && response.errno == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("com.torsavio.RESULT", response.exerciseId);
                mReceiver.send(1, bundle);
            } else {
                // A null response and a non-zero errno both give code 2 with an empty bundle.
                mReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            // Unlike CheckRealNameCertificationJob, no code 2 is sent here; the receiver hears
            // only what the shared helper passes on.
            NetworkErrorHelper.notifyError(e, mReceiver);
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        } catch (IOException e) {
            ServiceErrorHandler.handleIOException(e, mReceiver);
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        }
    }

    ExerciseWhenPrivilegeChangedResponse fetchExerciseWhenPrivilegeChanged()
            throws RemoteException, IOException {
        try {
            AccountInfoRequest request = new AccountInfoRequest(mBduss, mUid);
            return request.getExerciseWhenPrivilegeChanged();
        } catch (KeyManagementException e) {
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("GetExerciseWhenPrivilegeChangedJob", e.getMessage(), e);
        }
        return null;
    }

}
