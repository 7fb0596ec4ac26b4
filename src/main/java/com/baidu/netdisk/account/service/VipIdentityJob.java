/*
 * Fetches the user's VIP identity level, growth level and growth value from the server, caches
 * them in AccountInfo and reports the outcome through an optional ResultReceiver. performExecute
 * calls fetchVipIdentity, which builds an AccountInfoRequest from the bduss and uid and logs and
 * swallows the key, algorithm, encoding and JSON errors, so only RemoteException and IOException
 * reach performExecute. Result code 1 carries the identity level under the RESULT key. Code 2
 * signals failure, with the server error code, a network flag or an empty bundle. Level 2 also
 * publishes the stored svip end time.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.AccountManager;
import com.baidu.netdisk.account.io.AccountInfoRequest;
import com.baidu.netdisk.account.io.model.GetVipIdentityBean;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

/**
 *
 * 获取用户VIP身份及成长等级信息<br/>
 */
class VipIdentityJob extends BaseReportJob {

    private static final String TAG = "IsVipJob";

    private final Context mContext;

    private final String mBduss;

    private final String mUid;

    private final ResultReceiver mResultReceiver;

    VipIdentityJob(final Context context, final String bduss,
                   final String uid, final ResultReceiver resultReceiver) {

        super("IsVipJob");

        mContext = context;
        mBduss = bduss;
        mUid = uid;
        mResultReceiver = resultReceiver;
    }

    @Override
    protected void performExecute() {

        GetVipIdentityBean identityBean = null;

        try {
            Logger2.d(TAG, "isvip IsVipJob");
            identityBean = fetchVipIdentity();
            Logger2.d(TAG, "isvip:" + identityBean.getIdentityLevel());
        } catch (RemoteException re) {
            Logger2.w(TAG, "", re);
            if (mResultReceiver == null) {
                return;
            }

            Bundle rData = new Bundle();
            // The server error code is forwarded so the receiver can tell it apart from the
            // network failure case below.
            rData.putInt("com.torsavio.ERROR", re.getErrorCode());
            mResultReceiver.send(2, rData);
            return;
        } catch (IOException ioe) {
            Logger2.w(TAG, "", ioe);
            if (mResultReceiver == null) {
                return;
            }

            Bundle rData = new Bundle();
            rData.putBoolean("com.torsavio.ERROR_NETWORK", true);
            mResultReceiver.send(2, rData);
            return;
        }

        // A level of -1 means there is no usable identity: nothing is cached, and the receiver
        // gets code 2 with an empty bundle.
        if (identityBean.getIdentityLevel() != -1) {
            AccountInfo.setGrowthLevel(identityBean.getGrowthLevel());
            AccountInfo.setLevel(identityBean.getIdentityLevel());
            AccountInfo.setGrowthValue(identityBean.getGrowthValue());
            if (identityBean.getIdentityLevel() == 2) {
                // The config value is multiplied by 1000 before it is posted, e.g. a stored
                // 1700000000 becomes 1700000000000.
                long time = AppConfig.getInstance().getLong("svip_endtime") * 1000L;
                AccountManager.getExpireTime().postValue(time);
            }

            // The cache is updated before this check, so AccountInfo is refreshed even when no
            // receiver was supplied.
            if (mResultReceiver == null) {
                return;
            }
            Bundle rData = new Bundle();
            rData.putInt("com.torsavio.RESULT", identityBean.getIdentityLevel());
            mResultReceiver.send(1, rData);
        } else {
            if (mResultReceiver == null) {
                return;
            }
            mResultReceiver.send(2, Bundle.EMPTY);
        }
    }

    private GetVipIdentityBean fetchVipIdentity() throws IOException, RemoteException {
        // Starting from the default bean means a swallowed exception below returns that default
        // instead of failing the job.
        GetVipIdentityBean bean = GetVipIdentityBean.defaultValue();

        try {
            AccountInfoRequest request;
            request = new AccountInfoRequest(mBduss, mUid);
            bean = request.getVipIdentity();
        } catch (KeyManagementException e) {
            Logger2.e(TAG, "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e(TAG, "", e);
        } catch (UnsupportedOperationException e) {
            Logger2.e(TAG, "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(TAG, "", e);
        } catch (KeyStoreException e) {
            Logger2.e(TAG, "", e);
        } catch (UnsupportedEncodingException e) {
            Logger2.e(TAG, "", e);
        } catch (JSONException e) {
            Logger2.e(TAG, "", e);
        }
        return bean;
    }

}
