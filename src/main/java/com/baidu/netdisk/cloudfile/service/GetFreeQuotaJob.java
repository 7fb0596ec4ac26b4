/*
 * Asks the server for the task quota through CloudFileApi and turns it into a yes/no answer.
 * fetchTaskQuota builds the api from the credentials it is given and logs key, security and JSON
 * exceptions, returning null for them, which performExecute reports as code 2; RemoteException and
 * IOException pass through to NetworkErrorHelper and ServiceErrorHandler.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.model.TaskQuota;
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

/**
 * Reports code 1 with a boolean under "com.torsavio.RESULT" that is true while the used task quota is
 * below the total, for example 3 used of 5 gives true and 5 of 5 gives false.
 */
class GetFreeQuotaJob extends BaseReportJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final String mUid;
    private final String bduss;

    public GetFreeQuotaJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetFreeQuotaJob");
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        try {
            // false is passed as the refresh argument, and the bduss and mUid fields are handed in
            // explicitly.
            final TaskQuota quota = fetchTaskQuota(false, bduss, mUid);
            if (resultReceiver == null) {
                return;
            }
            // A null quota comes from fetchTaskQuota when the api returned null or threw one of
            // the exceptions it logs.
            if (quota != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.torsavio.RESULT", quota.taskQuota < quota.totalQuota);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("GetFreeQuotaJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("GetFreeQuotaJob", "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        }
    }


    /**
     * Package-private and parameterised by refresh, bduss and uid rather than reading the fields,
     * so it can be called with other credentials; a new CloudFileApi is built on every call.
     */
    TaskQuota fetchTaskQuota(final boolean refresh, String bduss, String uid) throws RemoteException, IOException {
        TaskQuota quota = null;
        try {
            final CloudFileApi api = new CloudFileApi(bduss, uid);
            quota = api.getTaskQuota(refresh);
        } catch (KeyManagementException e) {
            Logger2.e("GetFreeQuotaJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetFreeQuotaJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetFreeQuotaJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetFreeQuotaJob", "", e);
        } catch (JSONException e) {
            Logger2.e("GetFreeQuotaJob", "", e);
        }

        // Still null here if the api call threw a key, security or JSON exception, since those are
        // logged and not rethrown.
        return quota;
    }
}
