/*
 * Incremental sync job: reads the stored diff cursor and asks the server for the changes since it.
 * It caches the returned records, then stores the new cursor, hasmore value and display count for
 * the next run. The receiver gets code 1 on success and code 2 when no response was produced.
 * Network and IO failures go to shared error handlers.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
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

public class RecentDiffTask extends RecentBaseTask {

    public RecentDiffTask(Context context, ResultReceiver resultReceiver, String bduss, String mUid) {
        super(context, resultReceiver, bduss, mUid);
    }

    @Override
    protected void performExecute() throws Exception {
        Logger2.d("RecentlyUsed", "recent/diff 接口开始请求");

        // Cursor saved by the previous successful run of this task.
        String diffCursor = AppConfig.getInstance().getString("key_recent_diff_cursor");

        try {
            RecentRecordResponse jsonResponse = fetchRecentDiff(diffCursor);
            // Without a receiver the response is discarded: nothing is cached and the cursor is
            // not advanced.
            if (resultReceiver == null) {
                return;
            }
            if (jsonResponse != null) {
                // Records are cached before the cursor is saved, so if caching throws, the old
                // cursor stays and the next run requests the same changes again.
                cacheRecords(jsonResponse);

                // 缓存cursor
                AppConfig.getInstance().putString("key_recent_diff_cursor", jsonResponse.cursor);

                // 缓存hasmore
                AppConfig.getInstance().putInt("key_recent_diff_finish", jsonResponse.hasmore);
                AppConfig.getInstance().putString("key_recent_displaycount",
                        String.valueOf(jsonResponse.displaycount));
                resultReceiver.send(1, Bundle.EMPTY);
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

    private RecentRecordResponse fetchRecentDiff(String cursor) throws RemoteException, IOException {
        // Key, algorithm and JSON errors are logged and become null, which the caller turns into
        // code 2; RemoteException and IOException pass through to the caller.
        try {
            RecentRecordApi api = new RecentRecordApi(bduss, mUid);
            return api.getRecentDiff(cursor);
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
