/*
 * Runs one incremental sync of a tab's cloud file list, using either the quick differ or one
 * fetchDiffPage request, then tells the receiver 1 or 2. performExecute guards the run with a
 * running-manager slot when quick diff is on, and with a static lock when the process-sync flag is
 * set. Afterwards it starts search processing if runDiff asked for it. On the last page
 * fetchDiffPage builds the index, marks the tab's full diff done, and may start merging and a
 * file-number scan. If more pages remain, runDiff relaunches the work through the service launcher
 * instead of looping.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBasePermissionHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DifferRunningManager;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.QuickDiffer;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.common.db.base.CommonDBCloudFileProvider;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.TimeUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * diff的任务的封装，包含上报机制
 */
public class CloudDiffJob extends BaseReportJob {
    private static final String TAG = "DiffNoFrequencyCtrlJob";

    // 同步开关打开时，diff串行执行
    private static final Lock diffLock = new ReentrantLock();

    // 标识当前用户diff方式
    private static final HashMap<String, Boolean> quickDiffEnabledByUid = new HashMap<String, Boolean>();
    /**
     * Read once, when the job is built, so a later config change does not affect a job that
     * already exists.
     */
    private final boolean processSyncConfig = AppConfig.getInstance().getBoolean(
            "key_diff_process_sync_config", false);
    /**
     * Captured when the job object is built, not when it runs, and later passed to QuickDiffer.
     */
    private final long startTime = TimeUtils.getTime();

    private final Context context;
    private final ResultReceiver resultReceiver;
    private final String bduss;
    private final String mUid;
    private final String tab;
    private final int businessType;
    private final String extraToken;
    private final long interval;
    private final JobExecutor mPriorityScheduler;
    /**
     * Snapshot taken before this run starts. fetchDiffPage can set the same key to true during the
     * run, but this field stays false, so the run that first finishes a full diff can still
     * request search processing.
     */
    private final boolean fullDiffFinished;
    /**
     * Set only by runDiff when the result is 1, and read in performExecute's finally block.
     */
    private boolean needSearchUnderstanding;

    public CloudDiffJob(Context context,
                        ResultReceiver resultReceiver,
                        String bduss,
                        String uid,
                        String tab,
                        String extraToken,
                        long interval,
                        JobExecutor priorityScheduler) {
        super(TAG);
        // In an enterprise space the job only logs a stack trace here; construction and the run
        // still go ahead.
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterpriseSpace()) {
            KernelLog.i("diff_checker", "调用了企业空间的DiffNoFrequencyJob -> " + Log.getStackTraceString(new Throwable()));
        }
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
        this.tab = tab;
        this.businessType = SyncKeys.getTabType(tab);
        this.extraToken = extraToken;
        this.interval = interval;
        this.mPriorityScheduler = priorityScheduler;
        fullDiffFinished = AppConfig.getInstance().getBoolean(SyncKeys.getDiffResultKey(businessType), false);
        needSearchUnderstanding = false;
    }

    @Override
    protected void performExecute() {
        CommonDBStatisticsProvider.getStatistics()
                .recordEvent("file_diff_job_executed", "2");

        DifferRunningManager runningManager = new DifferRunningManager();
        // When quick diff applies and another differ already holds the slot, the caller gets 1 and
        // nothing runs. The release below is guarded by the same switch check.
        if (isQuickDiffSwitchOn() && !runningManager.tryAcquire()) {
            KernelLog.d(TAG, this.hashCode() + " 存在运行中的diffjob，取消当前请求");
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            return;
        }

        try {
            // When processSyncConfig is set, diffs from all instances run one at a time, and any
            // exception from runDiff is logged without being rethrown. On the other path an
            // exception propagates after the finally block.
            if (processSyncConfig) {
                diffLock.lock();
                try {
                    runDiff();
                } catch (final Exception e) {
                    KernelLog.e(TAG, e.getMessage(), e);
                } finally {
                    diffLock.unlock();
                }
            } else {
                runDiff();
            }
        } finally {
            if (isQuickDiffSwitchOn()) {
                runningManager.release();
            }
            // Runs even if runDiff returned early or threw, but does work only when
            // needSearchUnderstanding was set.
            startSearchUnderstanding();
        }
    }

    private void runDiff() {
        // A businessType of -1 answers 2 at once, with no network call.
        if (isInvalidTab()) {
            sendFailure();
            KernelLog.e("diff_checker", "当前Tab -> (" + tab + ")、无效请求 直接返回错误!");
            return;
        }
        // The result stays -1 when the bduss does not match the signed-in account, which leads to
        // codes 1 and then 2 below if a receiver exists.
        int result = -1;
        try {
            if (bduss != null && bduss.equals(AccountUtils.getInstance().getBduss())) {
                if (isQuickDiffSwitchOn()) {
                    KernelLog.d(TAG, "使用新diff接口");
                    // This class-wide monitor runs quick diffs one at a time whatever
                    // processSyncConfig says. Cancellation is checked after the monitor is taken,
                    // so a job cancelled while waiting sends 1 and exits.
                    synchronized (CloudDiffJob.class) {
                        if (isCancelled()) {
                            KernelLog.d(TAG, "取消任务");
                            if (resultReceiver != null) {
                                resultReceiver.send(1, Bundle.EMPTY);
                            }
                            return;
                        }
                        // If QuickDiffer returns -1, the job falls back to one old-style page
                        // using DiffConfig's cursor, not the per-tab cursor used below. It also
                        // marks the uid so later jobs take the old path directly.
                        result = new QuickDiffer(context, bduss, mUid, mPriorityScheduler).runDiff(DiffConfig.getCursor(), startTime, interval, extraToken);
                        if (result == -1) {
                            quickDiffEnabledByUid.put(mUid, false);
                            KernelLog.d(TAG, "回退到老diff接口");
                            String cursor = DiffConfig.getCursor();
                            result = fetchDiffPage(cursor, bduss, mUid);
                        }
                    }
                } else {
                    KernelLog.d(TAG, "使用老diff接口");
                    // fetchDiffPage stores the cursor under a key per business type, so each tab
                    // resumes from its own position.
                    String cursor = AppConfig.getInstance().getString(SyncKeys.getDiffCursorKey(businessType));
                    KernelLog.d("diff_checker", "当前Tab -> (" + tab + ") cursor -> " + cursor);
                    result = fetchDiffPage(cursor, bduss, mUid);
                }
            } else {
                KernelLog.d(TAG, "action cancel");
                CommonDBStatisticsProvider.getStatistics().recordEvent(
                        "file_diff_exception_statistics",
                        "bduss error",
                        "isLockOpen" + processSyncConfig);
            }

            // 0 means more pages remain. Only a statistic is recorded here; the last else branch
            // below then sends 2 and schedules the next page.
            if (result == 0) {
                CommonDBStatisticsProvider.getStatistics().recordEvent("file_diff_interface_success_statistics", "diff continue");
            } else if (resultReceiver == null) {
                UbcLog.logDebug("cloudfile_base", "104001",
                        "DiffNoFrequencyCtrlJob: Receiver is null");
                if (result == 1) {
                    AppConfig.getInstance().putLong(
                            SyncKeys.getLastDiffTimeKey(businessType),
                            System.currentTimeMillis());
                    AppConfig.getInstance().commit();
                    needSearchUnderstanding = !fullDiffFinished
                            && !DiffConfig.isSearchDiffResult();
                }
                return;
            }

            // Only this branch writes the shared diff_result flag; the no-receiver branch above
            // does not.
            if (result == 1) {
                UbcLog.logDebug("cloudfile_base", "104001", "DiffNoFrequencyCtrlJob: End diff, " +
                                "new cursor: " + DiffConfig.getCursor());
                resultReceiver.send(1, Bundle.EMPTY);
                AppConfig.getInstance().putLong(
                        SyncKeys.getLastDiffTimeKey(businessType),
                        System.currentTimeMillis());
                AppConfig.getInstance().putBoolean("diff_result", true);
                AppConfig.getInstance().commit();
                needSearchUnderstanding = !fullDiffFinished
                        && !DiffConfig.isSearchDiffResult();
            } else if (result == -1 || result == -2) {
                UbcLog.logDebug("cloudfile_base", "104001", "DiffNoFrequencyCtrlJob: Diff fail, " +
                                "new cursor: " + DiffConfig.getCursor());
                resultReceiver.send(1, Bundle.EMPTY);
                AppConfig.getInstance().putLong(
                        SyncKeys.getLastDiffTimeKey(businessType),
                        System.currentTimeMillis());
                AppConfig.getInstance().commit();
                resultReceiver.send(2, Bundle.EMPTY);
            } else {
                // 还有后续页，继续diff
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                if (!isCancelled()) {
                    CloudFileServiceLauncher.startDiffHasMore(context
                            , resultReceiver, tab);
                }
            }
        } catch (RemoteException e) {
            KernelLog.w(TAG, "", e);
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getErrorCode() + ", " + e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            UbcLog.logError("cloudfile_base", "104001", "DiffNoFrequencyCtrlJob: Remote exception: " + e.getMessage());

            // Error code 121 also sends an ordered broadcast with the server's message, limited by
            // the configured broadcast permission, before the usual error notification.
            if (e.getErrorCode() == 121) {
                if (context != null) {
                    Intent intent = new Intent("com.baidu.netdisk.ACTION_PCS_PERSONAL_FILES_TOO_MUCH");
                    intent.putExtra("pcs_personal_files_too_much", e.getServerErrorMessage());
                    context.sendOrderedBroadcast(intent,
                            CloudFileBasePermissionHolder.getPermission().getBroadcastPermission());
                }
            }

            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            UbcLog.logError("cloudfile_base", "104001", "DiffNoFrequencyCtrlJob: Io exception: "
                    + e.getMessage());
            KernelLog.w(TAG, "", e);

            CloudFileServiceLauncher.notifyIoError(e, resultReceiver);
        } catch (Throwable e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            throw e;
        }
    }

    /**
     * True for business type 1, or when this job's uid matches the signed-in uid. For any other
     * type mUid must not be null, or equals throws.
     */
    private boolean isCloudTab() {
        return 1 == businessType || mUid.equals(AccountUtils.getInstance().getUid());
    }

    /**
     * All three checks must pass. The switch defaults to KernelLog.isDebug() when it was never
     * set, and a uid that already fell back is excluded.
     */
    private boolean isQuickDiffSwitchOn() {
        return isCloudTab()
                && AppConfig.getInstance().getBoolean("key_quick_diff_switch", KernelLog.isDebug())
                && isUidDiffAllowed();
    }

    private boolean isUidDiffAllowed() {
        // A uid with no entry counts as allowed. Only the quick-diff fallback writes to the map,
        // and it writes false, so a uid stays on the old path for the life of the process.
        Boolean enabled = quickDiffEnabledByUid.get(mUid);
        return enabled == null ? true : enabled;
    }

    private boolean isInvalidTab() {
        // -1 is what SyncKeys.getTabType yields for an unrecognised tab here, so no request is
        // made.
        return businessType == -1;
    }

    private void sendFailure() {
        if (resultReceiver != null) {
            resultReceiver.send(2, Bundle.EMPTY);
        }
    }

    /**
     * 请求服务端，获取diff文件列表
     *
     * @return 返回1代表diff结束，无后续页；返回0代表还有后续页；返回-1代表失败
     * @throws com.baidu.netdisk.network.exception.RemoteException diff过程中有可能后台返回错误。
     * @throws IOException  网络本身出错，无法连接等
     */
    int fetchDiffPage(
            String cursor,
            String bduss,
            String uid) throws RemoteException, IOException {
        try {
            // Only in an enterprise space is the tab sent with the request; otherwise null is
            // passed.
            String tabString = CloudFileBaseEnterpriseHolder.getEnterprise().isEnterpriseSpace() ? tab : null;
            Pair<String, Boolean> diffResult = new CloudFileApi(bduss, uid)
                    .getFileDiff(context.getContentResolver(), cursor, tabString);
            // The new cursor is committed before hasMore is checked, so the next page or the next
            // run resumes after this one even if later steps fail.
            AppConfig.getInstance().putString(SyncKeys.getDiffCursorKey(businessType), diffResult.first);
            AppConfig.getInstance().commit();

            KernelLog.d(TAG, "cursor,hasMore:" + diffResult.first + "," + diffResult.second);
            // On the last page, the steps run in this order: the index is built, the tab's
            // full-diff flag is set, then merging and the scan are launched, and the method
            // returns 1.
            if (!diffResult.second) {
                KernelLog.d(TAG, "创建文件列表索引");
                // 没有后续页了，代表本次diff的diff结果已经全部取回
                createFileListIndex();
                AppConfig.getInstance().putBoolean(SyncKeys.getDiffResultKey(businessType), true);
                AppConfig.getInstance().commit();

                startMergeImageAndVideo();
                startFileNumberScan(context, bduss, uid);
                CommonDBStatisticsProvider.getStatistics().recordEvent("file_diff_interface_success_statistics", "diff finish");
                return 1;
            }
            // 0 makes runDiff schedule the next page.
            return 0;
        } catch (KeyManagementException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (UnrecoverableKeyException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (NoSuchAlgorithmException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (KeyStoreException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (JSONException e) {
            CommonDBStatisticsProvider.getStatistics().recordEvent(
                    "file_diff_exception_statistics",
                    e.getMessage(),
                    "isLockOpen" + processSyncConfig);
            KernelLog.e(TAG, "", e);
            return -1;
        }
    }

    private void createFileListIndex() {
        // The index is requested only when indexing is enabled, this is the cloud tab, and
        // DiffConfig does not already report success. Any failure is logged and does not stop the
        // diff.
        if (CommonDBCloudFileProvider.getCloudFile().isIndexEnabled() && isCloudTab() && !DiffConfig.isSuccessful()) {
            try {
                long start = System.currentTimeMillis();
                ContentResolver contentResolver = context.getContentResolver();
                Uri indicesUri = CloudFileContract.Indices.getIndicesUri(bduss);
                // The insert uses empty ContentValues, so the indices URI alone carries the
                // request.
                contentResolver.insert(indicesUri, new ContentValues(0));
                KernelLog.d(TAG, "创建索引耗时" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                KernelLog.e(TAG, "创建文件列表索引失败", e);
            }
        }
    }

    private void startFileNumberScan(Context context, String bduss, String uid) {
        // Skipped when either credential is empty. A SecurityException from starting the service
        // is logged and ignored.
        if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(context, BaseApplication.getServiceClass())
                    .putExtra("com.torsavio.extra.BDUSS", bduss)
                    .putExtra("com.torsavio.extra.UID", uid)
                    .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 26)
                    .setAction("com.baidu.netdisk.action_scan_file_number");
            try {
                ServiceErrorHandler.startService(22, context, intent);
            } catch (SecurityException e) {
                KernelLog.w(TAG, "startScan", e);
            }
        }
    }

    /**
     * 启动合并图片和视频到云图
     */
    private void startMergeImageAndVideo() {
        KernelLog.d(TAG, "MG DBG startMergeImageAndVideo");
        // 如果没有开启合并的开关，或者是已经合并了图片并且不需要合并视频，则不合并了
        if (!CloudFileBaseServerConfigHolder.getServerConfig().getCloudImageConfig().cloudImageEnabled
                || (DiffConfig.hasMergedToCloudImage() && !DiffConfig.shouldMergeAlbumVideo())) {
            KernelLog.d(TAG, "MG DBG no need to merge cloud image and video, stop");
            return;
        }
        // mergeType 2 merges images and videos, 0 images only, and 1 videos only. Each case needs
        // the matching success flags from this diff. Example: images not yet merged and videos
        // wanted, but only the image flag is set, so the method returns without merging.
        int mergeType;
        if (!DiffConfig.hasMergedToCloudImage() && DiffConfig.shouldMergeAlbumVideo()) {
            // 图片没有合并过，并且需要合并视频
            if (AppConfig.getInstance().getBoolean(
                    "is_diff_cloud_image_success")
                    && AppConfig.getInstance().getBoolean(
                    "is_diff_cloud_video_success")) {
                // 本次diff抓取的数据完整了，才可以启动图片和视频的合并
                mergeType = 2;
            } else {
                return;
            }
        } else if (!DiffConfig.hasMergedToCloudImage()) {
            // 说明本次不能merge图片，因为本次抓取的数据不完整
            if (!AppConfig.getInstance().getBoolean("is_diff_cloud_image_success")) {
                return;
            }

            // 本次只需要merge图片
            mergeType = 0;
        } else {
            // 本次不能merge视频，因为本次抓取的数据不完整
            if (!AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
                return;
            }

            // 已经合并过图片，这次需要合并视频
            mergeType = 1;
        }

        CloudFileServiceLauncher.mergeCloudImage(context, bduss, mUid, mergeType);
    }

    private void startSearchUnderstanding() {
        // runDiff sets the flag only on result 1, so failed runs and runs with pages still pending
        // never start search processing.
        if (needSearchUnderstanding) {
            KernelLog.d(TAG,
                    "全量diff完成，开始搜索理解diff");
            CloudFileServiceHelper.startSearchDiffFileList(
                    context, null);
            CloudFileServiceHelper.saveSearchRecognitionOperators(
                    context, null);
        }
    }
}
