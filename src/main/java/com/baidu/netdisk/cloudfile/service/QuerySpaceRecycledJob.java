/*
 * Background job that runs CloudFileApi.checkSpace with the stored credentials and reports its
 * boolean to a ResultReceiver. performExecute calls querySpaceRecycled, records the check time in
 * app preferences, and sends result code 1 for true or 2 for false. Network RemoteException and
 * IOException are handed to the error helpers instead.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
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

public class QuerySpaceRecycledJob extends BaseReportJob {

    private final String bduss;

    private final String mUid;

    private final ResultReceiver resultReceiver;

    private final Context context;

    public QuerySpaceRecycledJob(Context context, ResultReceiver resultReceiver, String bduss, String uid) {
        super("QuerySpaceRecycledJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() throws Exception {
        try {
            // The timestamp is written only after the query returns normally, so a failed check
            // leaves the previous time in place.
            boolean bool = querySpaceRecycled();
            AppConfig.getPrefEditor()
                .putLong("last_check_space_recycled_time", System.currentTimeMillis());
            AppConfig.getPrefEditor().commit();

            // Example: checkSpace returning true gives code 1, and false gives 2; the bundle is
            // always Bundle.EMPTY.
            int resultCode = (bool == true ? 1 : 2);
            resultReceiver.send(resultCode, Bundle.EMPTY);
        } catch (com.baidu.netdisk.network.exception.RemoteException exception) {
            NetworkErrorHelper.notifyError(exception, resultReceiver);
        } catch (IOException exception) {
            ServiceErrorHandler.handleError(exception, resultReceiver);
        }
    }

    private boolean querySpaceRecycled()
            throws RemoteException,
                IOException {
        // A new CloudFileApi is built per call from the job's bduss and uid.
        try {
            final CloudFileApi service = new CloudFileApi(this.bduss, this.mUid);
            return service.checkSpace();
        } catch (KeyManagementException exception) {
            Logger2.e("QuerySpaceRecycledJob", "", exception);
        } catch (UnrecoverableKeyException exception) {
            Logger2.e("QuerySpaceRecycledJob", "", exception);
        } catch (NoSuchAlgorithmException exception) {
            Logger2.e("QuerySpaceRecycledJob", "", exception);
        } catch (KeyStoreException exception) {
            Logger2.e("QuerySpaceRecycledJob", "", exception);
        } catch (JSONException exception) {
            Logger2.e("QuerySpaceRecycledJob", "", exception);
        }
        // Reached only after a key-management, key-store, algorithm or JSON exception was logged.
        // Converting it into RemoteException with code -1 lets performExecute pass it to
        // NetworkErrorHelper.
        throw new RemoteException(-1, "");
    }
}
