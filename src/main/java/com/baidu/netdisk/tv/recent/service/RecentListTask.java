/*
 * Full recent-list job: requests the list with the stored diff cursor, asking for file details
 * only while the cloud-file diff has not succeeded. On success it first sends the parsed response
 * and the needDetail flag to the receiver with code 1. It then caches the records and marks that
 * local data exists. A null response sends code 2. The task reads the cursor but never writes it.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.tv.recent.api.RecentRecordApi;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class RecentListTask extends RecentBaseTask {

    public RecentListTask(Context context, ResultReceiver resultReceiver, String bduss, String mUid) {
        super(context, resultReceiver, bduss, mUid);
    }

    @Override
    protected void performExecute() throws Exception {
        Logger2.d("RecentlyUsed", "recent/list 接口开始请求");

        String diffCursor = AppConfig.getInstance().getString("key_recent_diff_cursor");

        try {
            // True while DiffConfig reports no successful sync; the same flag goes to the receiver
            // so it knows whether details were requested.
            boolean needDetail = !DiffConfig.isSuccessful();
            RecentRecordResponse jsonResponse = fetchRecentList(diffCursor, needDetail);
            if (resultReceiver == null) {
                return;
            }
            if (jsonResponse != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.torsavio.RESULT", jsonResponse);
                bundle.putBoolean("com.baidu.netdisk.EXTRA_RECENT_NEED_DETAIL", needDetail);
                // The receiver is notified before caching, so it already has code 1 even if the
                // database writes that follow throw.
                resultReceiver.send(1, bundle);

                cacheRecords(jsonResponse);

                // Set only after caching returns, so the flag means records have been written at
                // least once.
                AppConfig.getInstance().putBoolean("key_recent_has_local_data", true);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("RecentlyUsed", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("RecentlyUsed", "", e);
            ServiceErrorHandler.handleIoException(e, resultReceiver);
        }
    }

    private RecentRecordResponse fetchRecentList(String cursor, boolean needDetail)
            throws RemoteException, IOException {
        try {
            RecentRecordApi api = new RecentRecordApi(bduss, mUid);
            return api.getRecentList(cursor, needDetail);
        } catch (KeyManagementException e) {
            Logger2.e("RecentlyUsed", e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("RecentlyUsed", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("RecentlyUsed", e.getMessage(), e);
        } catch (KeyStoreException e) {
            Logger2.e("RecentlyUsed", e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.e("RecentlyUsed", e.getMessage(), e);
        }
        return null;
    }
}
