/*
 * Refreshes the cached profile of the logged-in user and reports whether profile data is
 * available. performExecute fetches user info only when no update time is stored or a refresh is
 * forced. It writes the result into AccountUtils together with the ban info, then tells the
 * receiver code 1 or 2. The reply depends on whether data was stored before, so a failed refresh
 * still gives 1 when earlier data exists.
 */
package com.baidu.netdisk.account.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.account.io.AccountInfoRequest;
import com.baidu.netdisk.account.io.model.UserInfoBean;
import com.baidu.netdisk.executor.job.BaseJob;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

class GetSelfInfoJob extends BaseJob {
    private final Context mContext;
    private final Intent mIntent;
    private final String mBduss;
    private final String mUid;
    private final ResultReceiver mReceiver;

    public GetSelfInfoJob(Context context, Intent intent, ResultReceiver receiver, String bduss, String uid) {
        super("GetSelfInfoJob");
        mContext = context;
        mBduss = bduss;
        mUid = uid;
        mReceiver = receiver;
        mIntent = intent;
    }

    @Override
    protected void performExecute() {
        // A null intent counts as no forced refresh.
        boolean forceRefresh = mIntent != null && mIntent.getBooleanExtra("com.baidu.netdisk.FORCE_REFRESH", false);
        long lastUpdatedTime = AccountUtils.getInstance().getLastUpdatedTime();
        boolean updateSuccess = false;

        try {
            // A stored time of 0 or less means nothing has been saved yet. Example: time 0 with
            // forceRefresh false still fetches, while a positive time with forceRefresh false
            // skips the network and replies 1.
            if (0L >= lastUpdatedTime || forceRefresh) {
                Pair<ArrayList<ContentProviderOperation>, UserInfoBean> result = fetchSelfInfo(mBduss, mUid);
                if (result != null && result.second != null) {
                    updateSuccess = AccountUtils.getInstance().updateCloudUserInfo(BaseApplication.getInstance(),
                            result.second.toCloudUserInfoBean());
                    // Ban info is set whenever a bean arrives, whether or not updateCloudUserInfo
                    // reported success.
                    AccountUtils.getInstance().setBanInfo(result.second.getPersonalInfoBanInfo());
                }
            }

            if (mReceiver == null) {
                return;
            }

            // Code 2 is sent only when nothing was stored before and this run stored nothing
            // either. With earlier data, a failed or skipped update still replies 1.
            if (0L >= lastUpdatedTime && !updateSuccess) {
                mReceiver.send(2, Bundle.EMPTY);
            } else {
                mReceiver.send(1, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("GetSelfInfoJob", "", e);
            if (mReceiver != null) {
                // Network failures follow the same rule: 2 without earlier data, 1 with it.
                mReceiver.send(0L >= lastUpdatedTime ? 2 : 1, Bundle.EMPTY);
            }
        } catch (IOException e) {
            Logger2.w("GetSelfInfoJob", "", e);
            if (mReceiver != null) {
                mReceiver.send(0L >= lastUpdatedTime ? 2 : 1, Bundle.EMPTY);
            }
        }
    }

    /**
     * Logs which exception occurred and returns null for key-store and JSON errors;
     * RemoteException and IOException go on to the caller.
     */
    Pair<ArrayList<ContentProviderOperation>, UserInfoBean> fetchSelfInfo(String bduss, String uid)
            throws RemoteException, IOException {
        try {
            AccountInfoRequest request = new AccountInfoRequest(bduss, uid);
            return request.getUserInfo();
        } catch (KeyManagementException e) {
            Logger2.e("GetSelfInfoJob", "getSelfInfo api lead to KeyManagementException", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetSelfInfoJob", "getSelfInfo api lead to UnrecoverableKeyException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetSelfInfoJob", "getSelfInfo api lead to NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetSelfInfoJob", "getSelfInfo api lead to KeyStoreException", e);
        } catch (JSONException e) {
            Logger2.e("GetSelfInfoJob", "getSelfInfo api lead to JSONException", e);
        }
        return null;
    }
}
