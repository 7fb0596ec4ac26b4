/*
 * Static entry points that package diff, search-diff, merge and save requests as Intents for the
 * cloud file service and start them. The diff starters check the network through checkNetwork
 * first. They then read bduss and uid from AccountUtils and quietly return if either is empty.
 * Next they build the Intent with createServiceIntent, set an action and extras, and call
 * startService, logging and swallowing SecurityException. Some paths also require DiffConfig to
 * report a finished full diff, and hasPendingDiff consults the app's JobExecutor to avoid stacking
 * file diffs.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.service.diff.DiffFrequencyController;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.SchedulerManager;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.utils.TimeUtils;

public class CloudFileServiceHelper extends ServiceErrorHandler {

    /**
     * Every request in this class goes through here: buildIntent carries the credentials and
     * receiver, and the component and type extras are added on top.
     */
    public static Intent createServiceIntent(Context context, String bduss, String uid, ResultReceiver resultReceiver) {
        return buildIntent(context, bduss, uid, resultReceiver).putExtra("com.torsavio.EXTRA_SERVICE_COMPONENT", "BaiduNetDiskModules_CloudFileService")
                .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 1);
    }

    /**
     * 以HAS_MORE来源启动文件diff
     */
    public static void startDiffHasMore(Context context, ResultReceiver resultReceiver, String rootPath) {
        startDiff(context, resultReceiver, rootPath, "HAS_MORE");
    }

    /**
     * 企业空间的文件diff，rootPath 为企业空间的 cid
     */
    public static void startEnterpriseDiff(Context context, ResultReceiver resultReceiver, String rootPath) {
        startDiff(context, resultReceiver, rootPath, "FILE_LIST");
    }

    /**
     * 启动文件diff
     */
    private static void startDiff(Context context, ResultReceiver resultReceiver, String rootPath, String from) {
        // Stops before touching the account when checkNetwork fails; an empty bduss or uid also
        // ends the call without sending anything to resultReceiver here.
        if (!checkNetwork(context, resultReceiver)) {
            return;
        }
        // 获取用户账号信息
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Logs the caller's stack trace, built from a new Throwable, so each diff start can be
        // traced back to whoever invoked it.
        Logger2.i("diff_checker", "调用了BaseCloudFileServiceHelper#diff -> " + Log.getStackTraceString(new Throwable()));
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver).setAction("com.baidu.netdisk.ACTION_DIFF_NO_FREQUENCY_CTRL");
        // Root path and source are attached only when non-empty, so the receiving side may find
        // them absent; the begin time is always stamped.
        if (!TextUtils.isEmpty(rootPath)) {
            intent.putExtra("com.baidu.netdisk.EXTRA_CURRENT_ROOT_PATH", rootPath);
        }
        intent.putExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("com.baidu.netdisk.EXTRA_FROM", from);
        }
        // A SecurityException from starting the service is logged as a warning and not rethrown,
        // so the caller gets no failure signal.
        try {
            startService(0, context, intent);
        } catch (SecurityException e) {
            Logger2.w("BaseCloudFileServiceHelper", "diff", e);
        }
    }

    /**
     * 收到长连接消息，启动增量diff
     */
    public static void startPushDiff(Context context) {
        // 判断全量diff是否完成
        boolean hasFinishedTask = DiffConfig.isSuccessful();
        // Push-triggered diffs run only after a full diff has succeeded and when no file diff is
        // queued or running. They go through the TV path with no receiver and source PUSH.
        if (!hasFinishedTask) {
            Logger2.d("BaseCloudFileServiceHelper", "全量diff未完成，取消文件diff");
            return;
        }
        // 判断是否有正在排队或正在跑的文件diff任务
        if (hasPendingDiff(context)) {
            return;
        }
        Logger2.d("BaseCloudFileServiceHelper", "长连接启动文件增量diff");
        startDiffTv(context, null, "PUSH");
    }

    /**
     * 是否有正在排队或正在跑的文件diff任务
     */
    public static boolean hasPendingDiff(Context context) {
        // Assumes the application context is a BaseApplication; any other type makes this cast
        // throw ClassCastException. A missing scheduler or executor counts as no pending diff.
        SchedulerManager schedulerManager = ((com.baidu.netdisk.kernel.BaseApplication) context.getApplicationContext()).getSchedulerManager();
        if (schedulerManager == null) {
            return false;
        }
        JobExecutor jobExecutor = schedulerManager.getJobExecutor();
        if (jobExecutor == null) {
            return false;
        }

        // 没有文件diff任务时，移除图片和视频的diff任务
        if (!jobExecutor.has("DiffJobTV")
                && !jobExecutor.has("DiffNoFrequencyCtrlJobTV")
                && !DiffFrequencyController.isRunning()) {

            // When neither file diff job is registered and the frequency controller is idle,
            // queued image and video diff jobs are removed too. So this check has a side effect
            // even when it returns false.
            jobExecutor.remove("VideoDiffJobTV");
            jobExecutor.remove("VideoDiffFrequencyJob");

            jobExecutor.remove("ImageDiffJobTV");
            jobExecutor.remove("DiffFrequencyJob");

            return false;
        }
        // Reaching here means a file diff job is registered or DiffFrequencyController reports
        // running.
        Logger2.d("BaseCloudFileServiceHelper", "有正在排队或正在跑的文件diff任务，取消本地diff");
        return true;
    }

    /**
     * TV版本启动diff
     */
    public static void startDiffTvHasMore(Context context, ResultReceiver resultReceiver) {
        startDiffTv(context, resultReceiver, "HAS_MORE");
    }

    public static void startDiffTvFileList(Context context, ResultReceiver resultReceiver) {
        startDiffTv(context, resultReceiver, "FILE_LIST");
    }

    private static void startDiffTv(Context context, ResultReceiver resultReceiver, String from) {
        if (!checkNetwork(context, resultReceiver)) {
            return;
        }
        // 获取用户账号信息
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Unlike startDiff, the TV path sends no root path and does not log the caller stack; it
        // uses the TV no-frequency-control action.
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver).setAction("com.baidu.netdisk.ACTION_DIFF_NO_FREQUENCY_CTRL_TV");
        intent.putExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("com.baidu.netdisk.EXTRA_FROM", from);
        }
        try {
            startService(0, context, intent);
        } catch (SecurityException e) {
            Logger2.w("BaseCloudFileServiceHelper", "diff tv", e);
        }
    }

    /**
     * 启动搜索diff
     */
    public static void startSearchDiffFileList(Context context, ResultReceiver resultReceiver) {
        startSearchDiff(context, resultReceiver, "FILE_LIST");
    }

    public static void startSearchDiffHasMore(Context context, ResultReceiver resultReceiver) {
        startSearchDiff(context, resultReceiver, "HAS_MORE");
    }

    private static void startSearchDiff(Context context, ResultReceiver resultReceiver, String from) {
        if (!checkNetwork(context, resultReceiver)) {
            return;
        }
        // On a non-Wi-Fi network the search diff runs only when DiffConfig.isSearchDiffResult() is
        // true; on Wi-Fi it passes this gate. A finished full diff is also required below.
        if (!DiffConfig.isSearchDiffResult() && !NetworkUtils.isWifi(context)) {
            return;
        }
        // 判断全量diff是否完成
        boolean hasFinishedTask = DiffConfig.isSuccessful();
        if (!hasFinishedTask) {
            return;
        }
        // 获取用户账号信息
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver).setAction("com.baidu.netdisk.ACTION_SEARCH_DIFF");
        intent.putExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());
        // The source is put unconditionally here, unlike the other starters.
        intent.putExtra("com.baidu.netdisk.EXTRA_FROM", from);

        try {
            startService(220, context, intent);
        } catch (SecurityException e) {
            Logger2.w("BaseCloudFileServiceHelper", "search diff", e);
        }
    }

    /**
     * 合并云端图片和视频数据
     */
    public static void mergeCloudImage(Context context, String bduss, String uid, int type) {
        // No network or full-diff check: only the passed-in bduss and uid must be non-empty. The
        // merge type travels as an int extra and no receiver is attached.
        if (TextUtils.isEmpty(bduss) || TextUtils.isEmpty(uid)) {
            return;
        }
        Intent intent = createServiceIntent(context, bduss, uid, null)
            .setAction("com.baidu.netdisk.action_merge_cloud_image")
            .putExtra("extra_cloud_image_merge_type", type);

        try {
            startService(18, context, intent);
        } catch (SecurityException e) {
            Logger2.w("BaseCloudFileServiceHelper", "mergeCloudImageAndVideo", e);
        }
    }

    /**
     * 保存搜索识别词与正则
     * @param context Context
     */
    public static void saveSearchRecognitionOperators(Context context, ResultReceiver resultReceiver) {

        // Reads credentials from AccountUtils and requires a successful full diff, but skips the
        // network check the diff starters make.
        String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss)) {
            return;
        }

        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        boolean hasFinishedTask = DiffConfig.isSuccessful();
        if (!hasFinishedTask) {
            return;
        }

        // step1.  根据上下文获得Intent对象
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver).setAction("com.baidu.netdisk.ACTION_SAVE_SEARCH_RECOGNITION_OPERATORS");

        // step2. 启动服务
        try {
            startService(221, context, intent);
        } catch (SecurityException e) {
            Logger2.w("BaseCloudFileServiceHelper", "save search recognition operators", e);
        }
    }
}
