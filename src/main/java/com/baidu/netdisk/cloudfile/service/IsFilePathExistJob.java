/*
 * Answers whether a cloud path exists by looking it up in the local file table through
 * CloudFileProviderHelper, without any server call. Whenever a receiver is set it gets code 1 with
 * the boolean and the found CloudFile, which is null for an empty, absent or unstored path.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.path.FilePathUtils;

//判断指定文件是否存在job
public class IsFilePathExistJob extends BaseReportJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final String bduss;
    private final String mUid;

    public IsFilePathExistJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("IsFilePathExistJob");
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        // With no receiver the lookup is skipped entirely.
        if (resultReceiver == null) {
            return;
        }
        String path = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_PATH_EXIST");

        CloudFile file = null;
        boolean ispathExist = false;
        if (path != null && !"".equals(path)) {
            // Only the last character is cut, and only when the path ends with ROOT_PATH and is
            // not the root itself.
            if (path.endsWith(FilePathUtils.ROOT_PATH) && !path.equals(FilePathUtils.ROOT_PATH)) {
                path = path.substring(0, path.length() - 1);
            }
            file = new CloudFileProviderHelper(bduss).queryCloudFileByPath(context, path);
            if (file != null) {
                ispathExist = true;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("com.baidu.netdisk.EXTRA_FILE_PATH_EXIST", ispathExist);
        // A null file is put as is; the boolean tells whether it was found.
        bundle.putParcelable("com.baidu.netdisk.EXTRA_FILE_BEAN", file);
        resultReceiver.send(1, bundle);
    }
}
