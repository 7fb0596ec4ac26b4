/*
 * Turns intents sent to a cloud-file service into jobs on a JobExecutor. onHandleIntent first
 * drops any intent whose BDUSS extra differs from the current account's, or that arrives while
 * logged out unless its action is exempt. It then reads the UID, space type and enterprise cid
 * extras, and switches on the action to build one job and queue it with addJob, addUniqueJob,
 * addDelayedJob or addPersistentJob. Most branches use the shared scheduler field, but diff
 * requests with no root path go to the persistent-connection executor. quickDiffGuard is kept
 * across calls and can end a diff request early, and an action with no case throws
 * IllegalArgumentException.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountHelper2;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.service.diff.DiffFrequencyController;
import com.baidu.netdisk.cloudfile.service.diff.DiffJobTV;
import com.baidu.netdisk.cloudfile.service.diff.DirectoryFileListTvJob;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DifferRunningManager;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.PersistConnectionJobKt;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileSortNameJob;
import com.baidu.netdisk.cloudfile.storage.db.GenerateSortNameJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.IInjectSchedulerService;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.sharedirectory.ShareDirectoryFileQuery;
import com.baidu.netdisk.utils.TimeUtils;

import kotlin.Unit;

public class CloudFileSchedulerService implements IInjectSchedulerService {

    /**
     * Default executor for every branch that does not choose its own. It is not final because
     * setScheduler can replace it, so each intent goes to whichever executor was set last before
     * it arrived.
     */
    private JobExecutor scheduler;

    // 快速diff守护
    private final DifferRunningManager quickDiffGuard = new DifferRunningManager();

    public CloudFileSchedulerService(JobExecutor scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void setScheduler(JobExecutor jobExecutor) {
        this.scheduler = jobExecutor;
    }

    /**
     * Lists the actions that may run with no logged-in user; only the query-activity action
     * qualifies here. Being protected and non-final, a subclass can override it to widen the set.
     */
    protected boolean supportEmptyBdussAction(String action) {
        return "com.baidu.netdisk.ACTION_QUERY_ACTIVITY".equals(action);
    }

    @Override
    public void onHandleIntent(Intent intent, Context context) {
        String bduss = intent.getStringExtra("com.torsavio.extra.BDUSS");
        String action = intent.getAction();
        // A missing BDUSS extra (null) counts as unchanged, so such an intent is gated only by the
        // login check. Example: extra "A" while the account holds "B" gives true, and the intent
        // is dropped.
        boolean ifBdussChanged = bduss != null && !bduss.equals(AccountUtils.getInstance().getBduss());
        ResultReceiver resultReceiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        // The intent is cancelled if the token changed, or if no one is logged in and the action
        // is not exempt. A logged-in user sending an intent with no BDUSS extra passes.
        if (ifBdussChanged || (!AccountUtils.getInstance().isLogin() && !supportEmptyBdussAction(action))) {
            Logger2.d("CloudFileService", action + " cancel");
            return;
        }

        // These three extras are read once for every action, but spaceType and cid are used only
        // by the GET_DIRECTORY_LIST branch.
        String uid = intent.getStringExtra("com.torsavio.extra.UID");
        NetworkSpaceType spaceType = (NetworkSpaceType) intent.getSerializableExtra("extra_space_type");
        String cid = intent.getStringExtra("extra_enterprise_cid");

        switch (action) {
            case "com.baidu.netdisk.ACTION_DIFF_TV":
                scheduler.addJob(new DiffJobTV(context, resultReceiver, bduss, uid));
                break;
            // 不做频控的diff
            case "com.baidu.netdisk.ACTION_DIFF_NO_FREQUENCY_CTRL":
                // The root path may be null, which decides the executor below. The guard is asked
                // before any job is built, and returning here skips the rest of the method just as
                // break would.
                String path = intent.getStringExtra("com.baidu.netdisk.EXTRA_CURRENT_ROOT_PATH");
                if (quickDiffGuard.checkRunningAndReply(resultReceiver, path)) {
                    return;
                }
                String from = intent.getStringExtra("com.baidu.netdisk.EXTRA_FROM");
                // A missing or empty source defaults to "FILE_LIST", and the same default is
                // applied in the TV forced-diff and search-diff branches.
                if (TextUtils.isEmpty(from)) {
                    from = "FILE_LIST";
                }
                // The begin time falls back to the current time from TimeUtils only when the extra
                // is absent; a value sent by the caller is kept as is.
                long currentTimeNO = intent.getLongExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());

                // A null root path sends the job to the persistent-connection executor, and any
                // other path sends it to the scheduler. The job itself is always given the
                // persistent-connection executor as its last argument, whichever executor runs it.
                JobExecutor executorNO = path == null ? PersistConnectionJobKt.getPersistConnectionJob() : scheduler;
                Logger2.d("CloudFileService", "path:" + path);
                DiffNoFrequencyCtrlJob noFrequencyCtrlJob =
                        new DiffNoFrequencyCtrlJob(context, resultReceiver, bduss, uid, path, from, currentTimeNO, PersistConnectionJobKt.getPersistConnectionJob());
                executorNO.addJob(noFrequencyCtrlJob);
                break;
            //diff
            case "com.baidu.netdisk.ACTION_DIFF":
                String diffPath = intent.getStringExtra("com.baidu.netdisk.EXTRA_CURRENT_ROOT_PATH");
                if (quickDiffGuard.checkRunningAndReply(resultReceiver, diffPath)) {
                    return;
                }
                // Same routing as the no-frequency-control branch: the persistent-connection
                // executor for a null path, otherwise the scheduler. The same quickDiffGuard check
                // runs first.
                JobExecutor executor = diffPath == null ? PersistConnectionJobKt.getPersistConnectionJob() : scheduler;
                Logger2.d("CloudFileService", "path:" + diffPath);
                DiffJob diffJob = new DiffJob(context, resultReceiver, bduss, uid, diffPath, PersistConnectionJobKt.getPersistConnectionJob());
                executor.addJob(diffJob);
                break;
            // 强制diff算法TV
            case "com.baidu.netdisk.ACTION_DIFF_NO_FREQUENCY_CTRL_TV":
                // diff强刷控制
                String fromNoFrequencyCtrlTV = intent.getStringExtra("com.baidu.netdisk.EXTRA_FROM");
                // Unlike the two diff branches above, this TV variant skips the quickDiffGuard
                // check and always goes to the scheduler.
                if(TextUtils.isEmpty(fromNoFrequencyCtrlTV)){
                    fromNoFrequencyCtrlTV = "FILE_LIST";
                }
                long currentTimeNoFrequencyCtrlTV = intent.getLongExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());
                scheduler.addJob(new DiffFrequencyController(context, resultReceiver, bduss, uid, fromNoFrequencyCtrlTV, currentTimeNoFrequencyCtrlTV));
                break;
            case "com.baidu.netdisk.ACTION_ADD_OR_REMOVE_HIDDEN_FILES":
                // Queued with addUniqueJob, whereas the TV forced-diff job above uses plain
                // addJob.
                scheduler.addUniqueJob(new AddOrRemoveHiddenFilesJob(intent, resultReceiver, bduss, uid));
                Logger2.d("CloudFileService", "add or remove hidden files job");
                break;
            case "com.baidu.netdisk.ACTION_GET_DIRECTORY_FILE_LIST":
                String filepath = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_NAME");
                String currentRoot = intent.getStringExtra("com.baidu.netdisk.EXTRA_CURRENT_ROOT_PATH");
                // When no diff result exists for this root, queued DiffJob and
                // DiffNoFrequencyCtrlJob entries are removed by name. They are removed from the
                // executor the diff branches would use for that root, so a null root clears the
                // persistent-connection executor rather than the scheduler.
                if(!SyncKeys.hasDiffResult(currentRoot)) {
                    JobExecutor job = currentRoot == null ? PersistConnectionJobKt.getPersistConnectionJob() : scheduler;
                    job.remove("DiffJob");
                    job.remove("DiffNoFrequencyCtrlJob");
                }
                // Any listing job already queued under this name is removed before the new one is
                // added, so a fresh listing request replaces a pending one.
                scheduler.remove("GetDirectoryFileListJob");
                boolean isNotForceRefresh = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_IS_NOT_FORCE_REFRESH", false);
                GetDirectoryFileListJob directoryFileListJob = new GetDirectoryFileListJob(context, filepath,
                        isNotForceRefresh, currentRoot, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(directoryFileListJob);
                break;
            case "com.baidu.netdisk.ACTION_GET_DIRECTORY_FILE_LIST_TV":
                String filePathTV = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_NAME");
                // The TV listing uses the global DiffConfig.isSuccessful() flag instead of a
                // per-root check, and always clears the diff jobs from the scheduler.
                if(!DiffConfig.isSuccessful()) {
                    scheduler.remove("DiffJob");
                    scheduler.remove("DiffNoFrequencyCtrlJob");
                }
                scheduler.remove("GetDirectoryFileListJob");
                // isForce holds the EXTRA_IS_NOT_FORCE_REFRESH value, which defaults to false, and
                // is passed to the job unchanged.
                boolean isForce = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_IS_NOT_FORCE_REFRESH", false);
                DirectoryFileListTvJob job = new DirectoryFileListTvJob(context, filePathTV,
                        isForce, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(job);
                break;
            case "com.baidu.netdisk.ACTION_SEARCH":
                SearchJob searchJob = new SearchJob(context, intent, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(searchJob);
                break;
            case "com.baidu.netdisk.ACTION_SEARCH_DIFF":
                String fromSearch = intent.getStringExtra("com.baidu.netdisk.EXTRA_FROM");
                if(TextUtils.isEmpty(fromSearch)){
                    fromSearch = "FILE_LIST";
                }
                // Same defaults as the other diff branches: "FILE_LIST" for a missing source and
                // the current time for a missing begin time.
                long currentTime = intent.getLongExtra("com.baidu.netdisk.EXTRA_BEGIN_TIME", TimeUtils.getTime());
                scheduler.addJob(new SearchDiffJob(context, resultReceiver, bduss, uid, fromSearch, currentTime));
                break;
            case "com.baidu.netdisk.ACTION_SEARCH_TERMS":
                scheduler.addDelayedJob(new SearchTermsJob(resultReceiver, bduss, uid, intent));
                break;
            case "com.baidu.netdisk.ACTION_SAVE_SEARCH_RECOGNITION_OPERATORS":
                scheduler.addJob(new SearchRecognitionOperatorsJob(context, bduss));
                break;
            case "com.baidu.netdisk.ACTION_GET_CATEGORY_FILE_LIST":
                scheduler.remove("GetCategoryFileListJob");
                CategoryFileListJob listJob = new CategoryFileListJob(context, intent, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(listJob);
                break;
            case "com.baidu.netdisk.ACTION_GET_FILEMETA":
                GetFileMetaJob fileMetaJob = new GetFileMetaJob(context, intent, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(fileMetaJob);
                break;
            case "com.baidu.netdisk.ACTION_FILE_PATH_EXISTS":
                scheduler.addDelayedJob(new IsFilePathExistJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_CREATE_DIRECTORY":
                scheduler.addPersistentJob(new CreateDirectoryJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_GET_DIRECTORY_LIST":
                // The defaults when extras are missing are onlyDirectory false, desc false and
                // directoryType 0; fileName and order may be null.
                boolean onlyDirectory = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_ONLY_DIRECTORY", false);
                String fileName = intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_NAME");
                String order = intent.getStringExtra("com.baidu.netdisk.EXTRA_ORDER");
                boolean desc = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_DESC", false);
                int directoryType = intent.getIntExtra("com.baidu.netdisk.EXTRA_DIRECTORY_TYPE", 0);

                // This job gets an account bound through AccountHelper2 in place of the raw bduss
                // and uid. The query params also carry spaceType, cid and a fixed true in the
                // seventh position.
                scheduler.addDelayedJob(new GetDirectoryListJob(AccountHelper2.bindAccount(AccountUtils.getInstance(), () -> unitCallbackForDirectoryList()), resultReceiver,
                        new CloudFileQueryParams(spaceType, cid, onlyDirectory, fileName, order, desc, true, directoryType)));
                break;
            case "com.baidu.netdisk.ACTION_CHECK_SPACE_RECYCLED":
                QuerySpaceRecycledJob querySpaceRecycledJob = new QuerySpaceRecycledJob(context,
                        resultReceiver, bduss, uid);
                scheduler.addJob(querySpaceRecycledJob);
                break;
            case "com.baidu.netdisk.ACTION_GET_FILEMETAS_BY_IDS":
                GetFileMetaByIdJob2 fileMetaByIdJob2 = new GetFileMetaByIdJob2(context, intent, resultReceiver, bduss, uid);
                scheduler.addDelayedJob(fileMetaByIdJob2);
                break;
            case "com.baidu.netdisk.ACTION_GET_FILEMETA_BY_ID":
                GetFileMetaByIdJob fileMetaByIdJob = new GetFileMetaByIdJob(context, intent, resultReceiver, bduss, uid);
                scheduler.addDelayedJob(fileMetaByIdJob);
                break;
                case "com.baidu.netdisk.ACTION_GET_QUOTA":
                    GetQuotaJob getQuotaJob = new GetQuotaJob(context, intent, resultReceiver, bduss, uid);
                    scheduler.addJob(getQuotaJob);
                    break;
                case "com.baidu.netdisk.ACTION_REFRESH_QUOTA":
                    RefreshQuotaJob refreshQuotaJob = new RefreshQuotaJob(resultReceiver, bduss, uid);
                    scheduler.addJob(refreshQuotaJob);
                    break;
            case "com.baidu.netdisk.ACTION_GET_ENTERPRISE_FILE_META_BY_PATH":
                scheduler.addUniqueJob(new GetEnterpriseFileMetaJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_GET_FREE_QUOTA":
                scheduler.addJob(new GetFreeQuotaJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_QUERY_QUOTA_OVERRUN_INFO":
                scheduler.addDelayedJob(new QueryQuotaOverrunJob(resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_GET_FILE_META_INSERT_DB":
                scheduler.addPersistentJob(new GetFileMetaInsertDBJob(context, intent, resultReceiver, bduss, uid));
                break;

            case "com.baidu.netdisk.action_set_album_property":
                SetAlbumPropertyJob setAlbumPropertyJob = new SetAlbumPropertyJob(context, intent, resultReceiver, bduss, uid);
                scheduler.addUniqueJob(setAlbumPropertyJob);
                break;
            case "com.baidu.netdisk.action_query_album_configure":
                scheduler.addJob(new AlbumConfigureJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_GENERATE_FILE_SORT_NAME":
                // The sort-name job is queued only if its own pre-check passes; otherwise nothing
                // is queued and nothing is reported, since this job has no receiver.
                GenerateSortNameJob cloudFileSortNameJob = new CloudFileSortNameJob(AccountHelper2.bindAccount(AccountUtils.getInstance(), () -> unitCallbackForFileSort()));
                if (cloudFileSortNameJob.isPreCheckPassed()) {
                    scheduler.addJob(cloudFileSortNameJob);
                }
                break;
            case "com.baidu.netdisk.action_merge_cloud_image":
                // Only one merge job is allowed at a time. If the scheduler already holds one by
                // name, the request is dropped and no result is sent.
                if (scheduler.has("MergeCloudImageJob")) {
                    Logger2.d("CloudFileService", "MG DBG already has mergeImageJob, return");
                    return;
                }
                scheduler.addDelayedJob(new MergeCloudImageJob(context, intent, bduss));
                break;
            case "com.baidu.netdisk.ACTION_GENERATE_SHARE_FILE_SORT_NAME":
                // Same pattern as the file sort-name branch: a job with a bound account, queued
                // only when isPreCheckPassed returns true.
                GenerateSortNameJob shareFileSortNameJob = new ShareDirectoryFileQuery(AccountHelper2.bindAccount(AccountUtils.getInstance(), () -> unitCallbackForShareDirectory()));
                if (shareFileSortNameJob.isPreCheckPassed()) {
                    scheduler.addJob(shareFileSortNameJob);
                }
                break;
            case "com.baidu.netdisk.ACTION_GETVIDEO_PCS_RESULOTION":
                // Removing by name before addPersistentJob keeps a single video-duration job, and
                // the newest intent replaces any pending one.
                scheduler.remove("GetPcsVideoDurationMetaJob");
                scheduler.addPersistentJob(new GetPcsVideoDurationMetaJob(context, intent, resultReceiver, bduss, uid));
                break;
            case "com.baidu.netdisk.ACTION_CREATE_TASK":
                scheduler.addJob(new CreateTaskJob(context, intent, resultReceiver, bduss, uid));
                break;
            default:
                // The exception is thrown out of onHandleIntent to its caller, and no result is
                // sent to the receiver.
                throw new IllegalArgumentException(action + " unhandled");
        }
    }

    /**
     * These three helpers give bindAccount a callback whose return type is kotlin.Unit. They do
     * nothing and return null.
     */
    private static Unit unitCallbackForDirectoryList() {
        return null;
    }

    private static Unit unitCallbackForShareDirectory() {
        return null;
    }

    private static Unit unitCallbackForFileSort() {
        return null;
    }
}
