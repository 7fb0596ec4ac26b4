/*
 * Fetches the storage quota, stores its used and total values in the app preferences and sends it
 * to the receiver. performExecute chooses between two server calls from the intent: a nonzero
 * safe_box or cal_quota int goes to getSafeBoxQuota through fetchCalculatedQuota, anything else to
 * getQuota through fetchQuota. Both helpers build a CloudFileApi from the bduss and mUid fields
 * and log key, security and JSON exceptions, returning null, which is reported as code 2.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

class GetQuotaJob extends BaseReportJob {

    private final Context context;
    private final ResultReceiver resultReceiver;
    private final Intent mIntent;
    private final String mUid;
    private final String bduss;

    public GetQuotaJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetQuotaJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
        mIntent = intent;
    }

    @Override
    protected void performExecute() {
        try {
            final boolean isNeedQuota;
            final String appId;
            final NetworkSpaceType spaceType;
            final Quota quota;
            // For example safe_box 1 and cal_quota 0 takes the calculated branch with (1, 0),
            // while both 0 or a null intent takes the regular branch.
            if (mIntent != null && (mIntent.getIntExtra("safe_box", 0) != 0
                    || mIntent.getIntExtra("cal_quota", 0) != 0)) {
                quota = fetchCalculatedQuota(mIntent.getIntExtra("safe_box", 0), mIntent.getIntExtra("cal_quota", 0));
            } else {
                // Without an intent the defaults are is_need_quota true, no app id and no space
                // type; with an intent, absent extras also give true and null.
                isNeedQuota = mIntent == null || mIntent.getBooleanExtra("is_need_quota", true);
                appId = mIntent != null ? mIntent.getStringExtra("EXTRA_APPID") : null;
                spaceType = mIntent != null ? (NetworkSpaceType) mIntent.getSerializableExtra("extra_space_type") : null;
                quota = fetchQuota(isNeedQuota, appId, spaceType);
            }
            // A null receiver returns before the preferences are written, so the cached quota is
            // updated only when a result is delivered.
            if (resultReceiver == null) {
                return;
            }
            if (quota == null) {
                resultReceiver.send(2, Bundle.EMPTY);
            } else {
                // used and total are cached for later readers only on success; a null quota leaves
                // the previous values in place.
                AppConfig.getPreferences().putLong("quota_current_used", quota.used);
                AppConfig.getPreferences().putLong("quota_current_total", quota.total);

                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.torsavio.RESULT", quota);
                resultReceiver.send(1, bundle);
            }
        } catch (RemoteException e) {
            Logger2.w("GetQuotaJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("GetQuotaJob", "", e);
            // IO errors here go to CloudFileServiceHelper.handleIoError, not ServiceErrorHandler
            // as in the other jobs.
            CloudFileServiceHelper.handleIoError(e, resultReceiver);
        }
    }

    /**
     * Returns null for the caught key, security and JSON exceptions; RemoteException and
     * IOException go to performExecute.
     */
    private Quota fetchQuota(final boolean isNeedQuota, final String appId, final NetworkSpaceType spaceType) throws RemoteException, IOException {
        Quota quota = null;
        try {
            final CloudFileApi api = new CloudFileApi(bduss, mUid);
            quota = api.getQuota(isNeedQuota, appId, spaceType);
        } catch (KeyManagementException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (JSONException e) {
            Logger2.e("GetQuotaJob", "", e);
        }

        return quota;
    }

    /**
     * Passes the safe_box and cal_quota values unchanged to getSafeBoxQuota and handles exceptions
     * like fetchQuota.
     */
    private Quota fetchCalculatedQuota(final int safaeBox, final int quotaVersion) throws RemoteException, IOException {
        Quota quota = null;
        try {
            final CloudFileApi api = new CloudFileApi(bduss, mUid);
            quota = api.getSafeBoxQuota(safaeBox, quotaVersion);
        } catch (KeyManagementException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetQuotaJob", "", e);
        } catch (JSONException e) {
            Logger2.e("GetQuotaJob", "", e);
        }

        return quota;
    }
}
