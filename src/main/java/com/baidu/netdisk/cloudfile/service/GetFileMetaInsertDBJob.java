/*
 * Fetches metadata for a list of fs ids, writes the returned files into the local files table and
 * sends the whole response to the ResultReceiver with code 1.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 获取文件元信息并写入数据库
 * 
 */
class GetFileMetaInsertDBJob extends BaseCloudFileJob {

    private static final String TAG = "GetFileMetaInsertDBJob";

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;

    public GetFileMetaInsertDBJob(Context context, Intent intent, ResultReceiver receiver, String bduss,
            String uid) {
        super("GetFileMetaInsertDBJob", bduss, uid);
        this.context = context;
        this.intent = intent;
        this.resultReceiver = receiver;
    }

    @Override
    protected void execute() {
        // The ids come from the EXTRA_PATH extra and go straight to getMetaWithFlag with the flag
        // false.
        ArrayList<String> fsIds = intent.getStringArrayListExtra("com.baidu.netdisk.EXTRA_PATH");
        try {
            GetMetaResponse response = getMetaWithFlag(fsIds, false);
            // Only a null response or null info array fails with code 2; an empty array is still
            // inserted and reported as success.
            if (response == null || response.info == null) {
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return;
            }

            Logger2.d(TAG, "fileSize=" + response.info.length);
            CloudFileProviderHelper providerHelper = new CloudFileProviderHelper(bduss);
            providerHelper.insertCloudFileArray(context,
                    CloudFileContract.Files.getFilesUri(bduss), response.info);
            // Unlike the by-id job, the full response is sent rather than a single file.
            if (resultReceiver != null) {
                Bundle result = new Bundle();
                result.putParcelable("com.torsavio.RESULT", response);
                resultReceiver.send(1, result);
            }
        } catch (RemoteException e) {
            // Server and I/O errors go to their own helpers instead of a direct code 2.
            Logger2.w(TAG, "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w(TAG, "", e);
            ServiceErrorHandler.notifyIOError(e, resultReceiver);
        }
    }

}
