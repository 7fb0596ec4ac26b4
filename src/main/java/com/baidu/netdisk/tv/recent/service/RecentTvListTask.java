/*
 * TV variant of the list job: fetches the v2 recent list without a cursor and makes each record id
 * unique by appending its list position. It sends the response to the receiver, then replaces the
 * stored recent records. Its cacheRecords override first bulk-inserts the file details as cloud
 * files, then calls replaceAll with the detail list. It ignores the added and deleted lists. The
 * display count and the local-data flag are saved after caching.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.tv.recent.api.RecentRecordApi;
import com.baidu.netdisk.tv.recent.sync.RecentDbWriter;
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileDetailResponse;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileResponse;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecentTvListTask extends RecentBaseTask {

    public RecentTvListTask(Context context, ResultReceiver resultReceiver, String bduss, String mUid) {
        super(context, resultReceiver, bduss, mUid);
    }

    @Override
    protected void performExecute() throws Exception {
        Logger2.d("RecentlyUsed", "recent/tvlist 接口开始请求");
        try {
            // Details are requested only while DiffConfig reports no successful sync; the same
            // flag is sent to the receiver.
            boolean needDetail = !DiffConfig.isSuccessful();
            RecentRecordResponse jsonResponse = fetchTvRecentList(needDetail);
            if (resultReceiver == null) {
                return;
            }
            if (jsonResponse != null) {
                // 给每条记录的recordId追加序号
                for (int index = 0; index < jsonResponse.mDetailList.size(); index++) {
                    RecentFileResponse response = jsonResponse.mDetailList.get(index);
                    response.recordId += "_" + index;
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable("com.torsavio.RESULT", jsonResponse);
                bundle.putBoolean("com.baidu.netdisk.EXTRA_RECENT_NEED_DETAIL", needDetail);
                // The receiver gets the data before any database work, as in the list task.
                resultReceiver.send(1, bundle);

                cacheRecords(jsonResponse);

                // Unlike the diff task, no cursor or hasmore value is stored here.
                AppConfig.getInstance().putString("key_recent_displaycount",
                        String.valueOf(jsonResponse.displaycount));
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

    @Override
    protected void cacheRecords(RecentRecordResponse recentFileResponse) {
        if (recentFileResponse == null) {
            return;
        }
        if (recentFileResponse.mDetailList != null && recentFileResponse.mDetailList.size() > 0) {
            Logger2.d("RecentlyUsed", "开始插入数据库：tvlist返回");

            // A failure while caching file details is logged and swallowed, so the recent records
            // are still written below.
            try {
                cacheFilesFromDetail(recentFileResponse.mDetailList);
            } catch (Exception e) {
                Logger2.e("RecentlyUsed", "cacheFilesFromDetail failed", e);
            }

            // Uses replaceAll rather than the base class's insertAll, and runs after the file rows
            // are inserted.
            RecentDbWriter writer = new RecentDbWriter();
            writer.replaceAll(mContext, recentFileResponse.mDetailList, true);
        }
    }

    /**
     * Collects every detail with a non-empty path from all records into one list. Each becomes a
     * RecentFileViewInfo whose property takes the detail's share value, and all are inserted in
     * one bulk call.
     */
    private void cacheFilesFromDetail(ArrayList<RecentFileResponse> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<CloudFile> fileList = new ArrayList<>();
        for (RecentFileResponse responseRecentFileResponse : list) {
            // Null records, records without details and null details are skipped instead of
            // failing the batch.
            if (responseRecentFileResponse == null) {
                continue;
            }
            if (responseRecentFileResponse.mDetails == null) {
                continue;
            }
            for (RecentFileDetailResponse detailResponse : responseRecentFileResponse.mDetails) {
                if (detailResponse == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(detailResponse.path)) {
                    RecentFileViewInfo recentFile = RecentFileViewInfo.createFromResponse(detailResponse);
                    recentFile.property = detailResponse.share;
                    fileList.add(recentFile);
                }
            }
        }
        // Avoids a provider call when no detail had a path.
        if (fileList.isEmpty()) {
            return;
        }
        // Both the helper and the target files URI are built from this task's bduss.
        CloudFileProviderHelper fileHelper = new CloudFileProviderHelper(bduss);
        fileHelper.bulkInsertCloudFileList(mContext, CloudFileContract.Files.getFilesUri(bduss), fileList);
    }

    private RecentRecordResponse fetchTvRecentList(boolean needDetail)
            throws RemoteException, IOException {
        // The v2 call takes no cursor; key, algorithm and JSON errors are logged and become null,
        // so the caller sends code 2.
        try {
            RecentRecordApi api = new RecentRecordApi(bduss, mUid);
            return api.getRecentListV2(needDetail);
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
