/*
 * Static helpers that build intents for the cloud-file service and start them, plus a check used
 * to cancel a refresh while another one runs. Each start method reads the BDUSS and UID from
 * AccountUtils and returns silently if either is empty. The TV methods first pass the receiver to
 * checkNetwork and return if it fails. Intents come from the inherited createServiceIntent and are
 * started through ServiceErrorHandler.startService, the TV ones through the overload that takes a
 * leading int.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseCommonHolder;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.logging.Logger2;

public class CloudFileServiceLauncher extends CloudFileServiceHelper {
    /**
     * The order is network check first, then credentials. Empty credentials end the call without
     * anything being sent to resultReceiver from this method.
     */
    public static void startDiffTv(Context context, ResultReceiver resultReceiver) {
        if (!checkNetwork(context, resultReceiver)) {
            return;
        }

        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Intent intent = createServiceIntent(context, bduss, uid,
                resultReceiver).setAction("com.baidu.netdisk.ACTION_DIFF_TV");
        ServiceErrorHandler.startService(1, context, intent);
    }

    public static void startDirectoryListTv(Context context, ResultReceiver resultReceiver,
                                            String filePath, boolean isNotForceRefresh) {
        if (!checkNetwork(context, resultReceiver)) {
            return;
        }

        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The TV listing intent carries no root-path extra, and the scheduler's TV branch does not
        // read one.
        Intent intent = createServiceIntent(context, bduss, uid,
                resultReceiver).setAction("com.baidu.netdisk.ACTION_GET_DIRECTORY_FILE_LIST_TV")
                .putExtra("com.baidu.netdisk.EXTRA_IS_NOT_FORCE_REFRESH", isNotForceRefresh)
                .putExtra("com.baidu.netdisk.EXTRA_FILE_NAME", filePath);
        ServiceErrorHandler.startService(3, context, intent);
    }

    public static boolean shouldCancelForceRefresh(Context context, ResultReceiver resultReceiver, String path,
                                                   CloudFileProviderHelper providerHelper) {
        // Both the operating state and the refreshing state for the path are read, and either one
        // being active is enough to cancel.
        int state = providerHelper.getOperatingState(context, path);
        int categoryStatus = providerHelper.getRefreshingState(context, path);
        boolean isRunningRefresh = CloudFileProviderHelper.isPropertyOne(state);
        boolean isRunningCategoryRefresh = providerHelper.isCategoryOne(categoryStatus);
        if (isRunningRefresh || isRunningCategoryRefresh) {
            // A null receiver only skips the reply; the method still logs and returns true.
            if (resultReceiver != null) {
                Bundle resultData = new Bundle();
                // Result code 3 is sent with "com.torsavio.RESULT" set to ACTION_DELETE when a plain
                // refresh is running, or to the common holder's result when only a category
                // refresh is running.
                String result = isRunningRefresh ?
                        "com.baidu.netdisk.ACTION_DELETE" : CloudFileBaseCommonHolder.getCommon().getResult();
                resultData.putString("com.torsavio.RESULT", result);
                resultReceiver.send(3, resultData);
            }
            Logger2.w("GetDirectoryFileListJob", "正在强刷" + path + ",本次刷新取消");
            return true;
        }
        return false;
    }

    public static void startGenerateFileSortName(Context context) {
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // No receiver is attached, which matches the scheduler side, where the sort-name job is
        // built without one. This call uses the startService overload without the leading int.
        Intent intent = createServiceIntent(context, bduss, uid, null).setAction("com.baidu.netdisk.ACTION_GENERATE_FILE_SORT_NAME");
        ServiceErrorHandler.startService(context, intent);
    }

    public static void startGenerateShareFileSortName(Context context) {
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Intent intent = createServiceIntent(context, bduss, uid, null).setAction("com.baidu.netdisk.ACTION_GENERATE_SHARE_FILE_SORT_NAME");
        ServiceErrorHandler.startService(context, intent);
    }
}
