/*
 * Static entry points that start cloud image and video diff jobs. Each starter reads the current
 * account's bduss and uid, stops if checkAccountParams rejects them, wraps them in a
 * JobServiceRequest, and queues a job on the application's SchedulerManager. The full diff paths
 * queue this package's CloudImageDiffJob or VideoDiffJob after a duplicate check. The enqueue
 * paths queue the jobs from the diff package without that check. The frequency paths wrap a
 * diff-package job in an IDiffFrequency policy that a frequency job consults. Incremental starts
 * first require a completed full diff and no pending diff work.
 */
package com.baidu.netdisk.cloudimage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.service.CloudFileServiceHelper;
import com.baidu.netdisk.cloudfile.service.diff.DiffFrequencyController;
import com.baidu.netdisk.cloudimage.common.IDiffFrequency;
import com.baidu.netdisk.cloudimage.quickdiff.state.CloudImageDiffState;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.SchedulerManager;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * cloudimage service wrapper
 * 
 */
public class CloudImageDelegate extends ServiceErrorHandler {

    /**
     * 按频率控制启动图片diff
     * 
     * @param refresh
     *            是否为刷新操作，刷新时使用较短的diff间隔
     */
    public static void startImageFrequencyDiff(Context context, ResultReceiver resultReceiver, boolean refresh) {
        // Account values are read fresh on every call. When checkAccountParams returns false,
        // nothing is queued.
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        // The policy's runDiff calls ImageDiffJob.execute directly, so the diff runs inside the
        // frequency job rather than as a separate queued job. It passes first as
        // diffNewRemoteFiles, with increment false. The delay is 10000 ms for a refresh and 60000
        // ms otherwise, so a refresh 8 s after the last diff is skipped, while one 12 s after
        // runs.
        getScheduler(context)
                .addJob(new DiffFrequencyJob(jobParams, refresh, new IDiffFrequency() {

                    @Override
                    public void runDiff(JobServiceRequest jobParams, boolean first) throws Exception {
                        new com.baidu.netdisk.cloudimage.diff.ImageDiffJob(
                                jobParams, first, false).execute();
                    }

                    @Override
                    public void reset() {
                    }

                    @Override
                    public long getDiffDelay(boolean cmd) {
                        return cmd ? 10000 : 60000;
                    }
                }));
    }

    /**
     * 启动BabyFileScanJob
     */
    public static void startFullDiff(Context context, ResultReceiver resultReceiver) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        getScheduler(context)
                .addJob(new BabyFileScanJob(jobParams));
    }

    /**
     * 启动全量图片diff,进行设备文件和远程文件diff
     * 
     * @param resultReceiver
     */
    public static void startFullImageDiff(Context context, ResultReceiver resultReceiver) {
        // This is the rediff that CloudImageBaseJob triggers after non-diff jobs: no new remote
        // files, not incremental, no receiver.
        startImageDiff(context, false, resultReceiver);
    }

    /**
     * 进行图片 diff,进行设备文件和远程文件diff
     * 
     * @param diffNewRemoteFiles
     */
    public static void startImageDiff(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver) {
        startImageDiffInternal(context, diffNewRemoteFiles, resultReceiver, false);
    }

    private static void startImageDiffInternal(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver, boolean increment) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        // A duplicate request is dropped only when quick diff for "image" is enabled and a
        // CloudImageDiffJob is already running. The caller's receiver still gets code 1 with an
        // empty bundle, the same code a completed run sends.
        if (isImageDiffDuplicate(resultReceiver, uid)) {
            return;
        }

        // This path uses submit, while every other starter here uses addJob.
        getScheduler(context)
                .submit(new CloudImageDiffJob(jobParams, diffNewRemoteFiles, increment));
    }

    /**
     * Requires the full image diff success flag. It skips when a file list diff, image diff or
     * video diff is pending, and otherwise queues an incremental diff-package ImageDiffJob with no
     * receiver.
     */
    public static void startIncrementalImageDiff(Context context) {
        // 全量diff未完成时不进行增量diff
        if (!AppConfig.getInstance().getBoolean("is_diff_cloud_image_success")) {
            Logger2.d("CloudImageDelegate", "全量diff未完成，取消云图通知");
            return;
        }

        // 文件列表或者云相册的diff进行中，不进行此操作，直接取消
        if (CloudFileServiceHelper.hasPendingDiff(context) || hasPendingImageDiff(context) || hasPendingVideoDiff(context)) {
            return;
        }

        Logger2.d("CloudImageDelegate", "长连接启动文件图片增量diff");

        // Unlike startImageDiff, this path does no duplicate check against a running
        // CloudImageDiffJob.
        enqueueImageDiffJob(context, false, null, true);
    }

    /**
     * 启动图片 diff
     * 
     * @param diffNewRemoteFiles
     */
    public static void startImageDiffJob(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver) {
        enqueueImageDiffJob(context, diffNewRemoteFiles, resultReceiver, false);
    }

    private static void enqueueImageDiffJob(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver, boolean increment) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        getScheduler(context)
                .addJob(new com.baidu.netdisk.cloudimage.diff.ImageDiffJob(jobParams,
                        diffNewRemoteFiles, increment));
    }

    /**
     * 启动全量视频diff,进行设备文件和远程文件diff
     */
    public static void startFullVideoDiff(Context context, ResultReceiver resultReceiver) {
        startVideoDiff(context, false, resultReceiver);
    }

    /**
     * 进行视频 diff,进行设备文件和远程文件diff
     * 
     * @param diffNewRemoteFiles
     */
    public static void startVideoDiff(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver) {
        startVideoDiffInternal(context, diffNewRemoteFiles, resultReceiver, false);
    }

    private static void startVideoDiffInternal(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver, boolean increment) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        if (isVideoDiffDuplicate(resultReceiver, uid)) {
            return;
        }

        getScheduler(context)
                .addJob(new VideoDiffJob(jobParams, diffNewRemoteFiles, increment));
    }

    /**
     * Gated on the video success flag and only on file list and video work; pending image work
     * does not block it.
     */
    public static void startIncrementalVideoDiff(Context context) {
        // 全量diff未完成时不进行增量diff
        if (!AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
            Logger2.d("CloudImageDelegate", "全量diff未完成，取消视频通知");
            return;
        }

        // 文件列表或者云相册的diff进行中，不进行此操作，直接取消
        if (CloudFileServiceHelper.hasPendingDiff(context) || hasPendingVideoDiff(context)) {
            return;
        }

        Logger2.d("CloudImageDelegate", "长连接启动视频增量diff");

        enqueueVideoDiffJob(context, false, null, true);
    }

    /**
     * 启动视频 diff
     * 
     * @param diffNewRemoteFiles
     */
    public static void startVideoDiffJob(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver) {
        enqueueVideoDiffJob(context, diffNewRemoteFiles, resultReceiver, false);
    }

    private static void enqueueVideoDiffJob(Context context, boolean diffNewRemoteFiles, ResultReceiver resultReceiver, boolean increment) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);

        getScheduler(context)
                .addJob(new com.baidu.netdisk.cloudimage.diff.VideoDiffJob(jobParams,
                        diffNewRemoteFiles, increment));
    }

    /**
     * The reset hook restarts image frequency diffing with the application context, no receiver
     * and non-refresh timing. The delays match the image policy: 10000 ms when cmd is true, 60000
     * ms otherwise.
     */
    public static void startVideoFrequencyDiff(Context context,
            ResultReceiver resultReceiver, boolean cmd) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, bduss, uid)) {
            return;
        }
        JobServiceRequest jobParams = new JobServiceRequest(context, resultReceiver, uid, bduss);
        IDiffFrequency mFrequency = new IDiffFrequency() {

            @Override
            public void runDiff(JobServiceRequest jobParams, boolean first) throws Exception {
                new com.baidu.netdisk.cloudimage.diff.VideoDiffJob(jobParams, first, false).execute();
            }

            @Override
            public void reset() {
                startImageFrequencyDiff(BaseApplication.mContext, null, false);
            }

            @Override
            public long getDiffDelay(boolean cmd) {
                return cmd ? 10000 : 60000;
            }
        };
        getScheduler(context)
                .addJob(new VideoDiffFrequencyJob(jobParams, cmd, mFrequency));
    }

    /**
     * 应用的任务调度（BaseApplication 持有），云图的 diff 任务都排在其执行器上
     */
    private static SchedulerManager getScheduler(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getSchedulerManager();
    }

    /**
     * 判断是否为重复的图片diff请求，重复时返回true
     */
    private static boolean isImageDiffDuplicate(ResultReceiver resultReceiver, String uid) {
        // The receiver is notified before the method returns true, so callers must not send their
        // own reply when it does.
        boolean isImage = new CloudImageDiffState(uid).isQuickDiffEnabled("image");
        if (isImage && CloudImageDiffJob.isRunning()) {
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            Logger2.d("CloudImageQuickDiffer", "image diff去重");
            return true;
        }

        return false;
    }
    
    /**
     * 判断是否为重复的视频diff请求，重复时返回true
     */
    private static boolean isVideoDiffDuplicate(ResultReceiver resultReceiver, String uid) {
        boolean isVideo = new CloudImageDiffState(uid).isQuickDiffEnabled("video");
        if (isVideo && VideoDiffJob.isRunning()) {
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            Logger2.d("CloudImageQuickDiffer", "video diff去重");
            return true;
        }

        return false;
    }
    
    /**
     * Returns false when the scheduler manager or executor is null, so work is then never treated
     * as pending. It checks queued jobs by name and running jobs by static flags, including the
     * diff-package video job.
     */
    private static boolean hasPendingImageDiff(Context context) {
        SchedulerManager manager = getScheduler(context);
        if (manager != null) {
            JobExecutor executor = manager.getJobExecutor();
            if (executor != null) {
                if (executor.has("ImageDiffJobTV")
                        || executor.has("DiffFrequencyJob")
                        || DiffFrequencyController.isRunning()
                        || com.baidu.netdisk.cloudimage.diff.VideoDiffJob.isRunning()
                        || com.baidu.netdisk.cloudimage.diff.ImageDiffJob.isRunning()) {
                    Logger2.d("CloudImageDelegate", "有正在排队的文件列表或云图diff任务，取消");
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * When no video work is found and the executor exists, it also removes any queued
     * "ImageDiffJobTV" and "DiffFrequencyJob" entries, so calling it has side effects on the
     * queue.
     */
    private static boolean hasPendingVideoDiff(Context context) {
        SchedulerManager manager = getScheduler(context);
        if (manager != null) {
            JobExecutor executor = manager.getJobExecutor();
            if (executor != null) {
                if (executor.has("VideoDiffJobTV")
                        || DiffFrequencyController.isRunning()
                        || executor.has("VideoDiffFrequencyJob")
                        || com.baidu.netdisk.cloudimage.diff.VideoDiffJob.isRunning()) {
                    Logger2.d("CloudImageDelegate", "有正在排队的文件列表或云图视频diff任务，取消");
                    return true;
                }

                executor.remove("ImageDiffJobTV");
                executor.remove("DiffFrequencyJob");
            }
        }

        return false;
    }
    
}
