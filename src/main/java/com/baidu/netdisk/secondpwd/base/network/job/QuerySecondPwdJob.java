/*
 * Runs one background job that fetches the account's second-password user info from the server,
 * saves it locally and reports the outcome to the inherited mResultReceiver. performExecute calls
 * queryUserInfo, which builds a SecondPwdUserInfoRequest from the inherited bduss and mUid and
 * turns JSON and key-store failures into a null result. A non-null result is written through
 * SecondPwdProviderHelper before the SecondPwdInfoCatchHelper cache is invalidated. Only then is a
 * result code sent.
 */
package com.baidu.netdisk.secondpwd.base.network.job;

import android.os.Bundle;

import com.baidu.netdisk.base.service.BaseServiceJob;
import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper;
import com.baidu.netdisk.secondpwd.SecondPwdUserInfoRequest;
import com.baidu.netdisk.secondpwd.base.network.model.UserInfoSecondPwd;
import com.baidu.netdisk.secondpwd.base.storge.SecondPwdProviderHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class QuerySecondPwdJob extends BaseServiceJob {

    public QuerySecondPwdJob(JobServiceRequest request) {
        super("QuerySecondPwdJob", request);
    }

    @Override
    protected void performExecute() throws Exception {
        UserInfoSecondPwd userInfo = null;

        try {
            // Only IOException and this package's RemoteException reach here. Each is reported
            // through its own error helper, and the method then returns without sending result
            // code 1 or 2.
            userInfo = queryUserInfo();
        } catch (IOException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);
            ServiceErrorHandler.notifyError(e, mResultReceiver);
            return;
        } catch (RemoteException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);
            NetworkErrorHelper.notifyError(e, mResultReceiver);
            return;
        }

        // The save comes before the invalidation. If saveUserInfo throws its JSONException (a
        // wrapped provider failure), the exception leaves performExecute and skips both the cache
        // invalidation and the result code.
        if (userInfo != null) {
            SecondPwdProviderHelper secondPwdProviderHelper = new SecondPwdProviderHelper(bduss);
            ///存入本地 sqlite
            secondPwdProviderHelper.saveUserInfo(mContext, userInfo);
            SecondPwdInfoCatchHelper secondPwdInfoCatchHelper = new SecondPwdInfoCatchHelper();
            secondPwdInfoCatchHelper.invalidateInfo();
        }

        // Without a receiver the fetch and save still happen; only the reply is skipped.
        if (mResultReceiver == null) {
            return;
        }

        // Code 2 means queryUserInfo returned null, for example after a JSON or key-store error.
        // Code 1 follows a completed save.
        if (userInfo == null) {
            mResultReceiver.send(2, Bundle.EMPTY);
        } else {
            mResultReceiver.send(1, Bundle.EMPTY);
        }
    }

    /**
     * Catches JSONException and the four key-store exceptions, logs them and returns null, so only
     * RemoteException and IOException escape to the caller.
     */
    private UserInfoSecondPwd queryUserInfo() throws RemoteException, IOException {
        UserInfoSecondPwd userInfo = null;
        try {
            SecondPwdUserInfoRequest userInfoRequest = new SecondPwdUserInfoRequest(bduss, mUid);
            userInfo = userInfoRequest.getUserInfo();

        } catch (JSONException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);

        } catch (KeyManagementException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);

        } catch (UnrecoverableKeyException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);

        } catch (NoSuchAlgorithmException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);

        } catch (KeyStoreException e) {
            Logger2.e("QuerySecondPwdJob", e.getMessage(), e);
        }

        return userInfo;
    }
}
