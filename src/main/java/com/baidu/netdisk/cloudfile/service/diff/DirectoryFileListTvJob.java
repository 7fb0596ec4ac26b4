/*
 * Lists one remote directory page by page into the local content provider, for either ordinary
 * cloud files or a shared-directory subtree depending on the path. performExecute checks the
 * account, applies frequency control, marks the directory as refreshing and may clear its
 * temporary rows. It then fetches 400 entries per request through requestPage until a short page,
 * a cancel or an error. A DirectoryFileListParser handles each page, and after a complete normal
 * listing the old rows for the path are deleted. The refresh mark is cleared on every exit after
 * it is set, and a diff is started if none has completed yet.
 */
package com.baidu.netdisk.cloudfile.service.diff;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser;
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher;
import com.baidu.netdisk.cloudfile.service.ShareDirectoryHelper;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

public class DirectoryFileListTvJob extends BaseReportJob {

    private static final String TAG = "GetDirectoryFileListJobTV";

    private final Context context;

    private final String bduss;

    private final String mUid;

    private final String directoryPath;

    private final boolean forceRefresh;

    private final ResultReceiver resultReceiver;

    /**
     * True when the path lies under the shared-directory tree; it selects the provider, the URIs
     * and the refresh-state holder that every later step uses.
     */
    private final boolean isShareDirectory;

    /**
     * Created only for shared paths and null otherwise, so each use is guarded by
     * isShareDirectory.
     */
    private final ShareDirectoryHelper shareDirTask;

    /**
     * Path relative to the shared-directory root; it builds the per-directory diff key and the
     * diff service extra.
     */
    private final String shareDirPath;

    public DirectoryFileListTvJob(Context context, String directoryPath, boolean forceRefresh,
                                  ResultReceiver resultReceiver, String bduss, String uid) {
        super("GetDirectoryFileListJobTV");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
        this.directoryPath = directoryPath;
        this.forceRefresh = forceRefresh;
        this.isShareDirectory = ShareDirectoryContract.Directories.isChildPath(directoryPath);
        if (isShareDirectory) {
            shareDirPath = ShareDirectoryContract.Directories.getRelativePath(directoryPath);
            shareDirTask = new ShareDirectoryHelper(context, directoryPath, bduss, resultReceiver);
        } else {
            shareDirPath = null;
            shareDirTask = null;
        }
    }

    @Override
    protected void performExecute() {
        KernelLog.d(TAG, "getDirectoryFileList: " + directoryPath + ", force: "
                + !forceRefresh);
        // Stops when the account has changed since the job was created.
        if (!bduss.equals(AccountUtils.getInstance().getBduss())) {
            KernelLog.d(TAG, "action cancel");
            return;
        }

        CloudFileProviderHelper helper = new CloudFileProviderHelper(bduss);

        // Shared subdirectories track diff completion under a key suffixed with their relative
        // path, while ordinary files share the single diff_result key written by
        // DiffFrequencyController.
        String diffKey = ShareDirectoryContract.Directories.isChildPath(directoryPath)
                ? "diff_result_" + shareDirPath : "diff_result";
        // Frequency control applies only after a diff has completed, and only when this same path
        // was the last one listed.
        if (AppConfig.getInstance().getBoolean(diffKey)) {
            String lastPath = AppConfig.getInstance().getString("last_list_path");
            if (!TextUtils.isEmpty(lastPath) && TextUtils.equals(lastPath, directoryPath)) {
                long lastListTime = AppConfig.getInstance().getLong("last_list_time");
                long currentTime = System.currentTimeMillis();
                long listInterval = CloudFileBaseServerConfigHolder.getServerConfig()
                        .getListInterval();
                // A non-positive server interval falls back to 10000 ms. Example: with the last
                // list at 100000 ms and now at 105000 ms, 5000 < 10000, so the request is skipped;
                // at 112000 ms it goes ahead. A stored last_list_time of -1 turns the check off.
                if (0 >= listInterval) {
                    listInterval = 10000;
                }
                if (-1 != lastListTime && currentTime - lastListTime < listInterval) {
                    KernelLog.d(TAG, " 已经list成功过，并且 距上次list时间小于控制" + listInterval
                            + " 不再进行list请求");
                    // Without force refresh the refresh state is cleared here; with force refresh
                    // it is left as it is.
                    if (!forceRefresh) {
                        // if isn't force refresh, stop the refresh
                        if (isShareDirectory) {
                            shareDirTask.setRefreshing(false);
                        } else {
                            clearCache(directoryPath, helper);
                        }
                    }

                    if (resultReceiver != null) {
                        Bundle result = new Bundle();
                        // Waits one second before reporting code 1.
                        SystemClock.sleep(1000);
                        resultReceiver.send(1, result);
                    }

                    KernelLog.d(TAG, "List canceled by frequency control");
                    return;
                }
            }
        }

        if (isCancelled()) {
            return;
        }

        // 将要更新缓存，设置刷新状态标志
        try {
            // Marks the directory as refreshing before any deletion. The shared helper or the
            // launcher can also abort here when an operation is already running or a forced
            // refresh should be cancelled, and provider failures report code 2.
            if (isShareDirectory) {
                if (shareDirTask.cancelIfOperating()) {
                    return;
                }
                shareDirTask.setRefreshing(true);
            } else {
                if (CloudFileServiceLauncher.shouldCancelForceRefresh(context,
                        resultReceiver, directoryPath, helper)) {
                    return;
                }

                helper.startRefreshing(context, directoryPath);
            }
        } catch (android.os.RemoteException e) {
            KernelLog.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return;
        } catch (OperationApplicationException e) {
            KernelLog.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return;
        } catch (IllegalStateException e) {
            KernelLog.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return;
        }

        // Passed only into the shared-directory list URI, where it tells forced and normal refresh
        // apart.
        int type = forceRefresh ? 4 : 5;
        final Uri listUri = isShareDirectory ? ShareDirectoryContract.Directories
                .buildServerPathConflictUri(directoryPath, bduss, type) : CloudFileContract
                .Files.getFilesUri(bduss);
        Uri refreshUri = isShareDirectory ? ShareDirectoryContract.RefreshFiles
                .buildRefreshFilesUri(bduss) : CloudFileContract.RefreshFiles.getRefreshUri
                (bduss);
        // One parser instance, built with the force flag and both URIs, is reused for every page
        // request.
        DirectoryFileListParser parser = new DirectoryFileListParser(bduss, forceRefresh,
                listUri, refreshUri);

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(2);
        // For a normal refresh, the temporary rows for this path are deleted before the first
        // request so the new listing starts empty. A failure clears the refresh mark and reports
        // code 2.
        if ((!forceRefresh)) {
            try {
                // 非强刷, 操作开始时就清除临时表数据
                String authority;
                if (isShareDirectory) {
                    authority = ShareDirectoryContract.AUTHORITY;
                    operations.add(ContentProviderOperation.newDelete(
                            ShareDirectoryContract.RefreshFiles
                                    .buildRefreshPathUri(directoryPath, bduss))
                            .build());
                } else {
                    authority = CloudFileContract.AUTHORITY;
                    operations.add(helper.buildDeleteByPathOperation(directoryPath));
                }
                context.getContentResolver().applyBatch(authority, operations);
            } catch (android.os.RemoteException e) {
                KernelLog.e(TAG, "", e);
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return;
            } catch (OperationApplicationException e) {
                KernelLog.e(TAG, "", e);
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return;
            } catch (IllegalStateException e) {
                KernelLog.e(TAG, "", e);
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return;
            }
        }

        KernelLog.d(TAG, "getDirectoryFileList 清空缓存结束");
        // currentPage is incremented before each request, so the log below numbers the first
        // request as 1.
        int currentPage = 1;
        boolean firstTime = true;
        int offset = 0;
        // total stays -1 unless the loop ends on a short page or on cancellation, and only then
        // does the final row cleanup run.
        int total = -1;
        String order = "time";
        while (true) {
            ++currentPage;
            // Checked again on every page, so a sign-out or account switch during listing stops
            // the job and clears the refresh mark.
            if (!bduss.equals(AccountUtils.getInstance().getBduss())) {
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                KernelLog.d(TAG, "action cancel");
                return;
            }
            if (!firstTime) {
                boolean refresh = forceRefresh;
            }

            int result;
            try {
                // Requests up to 400 entries starting at offset, ordered by time, descending.
                result = requestPage(directoryPath, offset, 400, order, true, true, parser);
            } catch (IOException e) {
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                KernelLog.w(TAG, "", e);
                CloudFileServiceLauncher.handleIoError(e, resultReceiver);
                return;
            } catch (com.baidu.netdisk.network.exception.RemoteException e) {
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                // Error code -9 also deletes the local rows for this directory; a failure there is
                // only logged, and the error is still reported.
                if (e.getErrorCode() == -9) {

                    ArrayList<String> paths = new ArrayList<String>(1);
                    paths.add(directoryPath);

                    try {
                        helper.deleteFilesByPathsNotify(context, paths, true);
                        KernelLog.d(TAG, "删除目录成功" + directoryPath);
                    } catch (Exception e1) {
                        KernelLog.e(TAG, "删除目录失败" + directoryPath, e1);
                    }

                }

                KernelLog.w(TAG, "", e);
                NetworkErrorHelper.notifyError(e, resultReceiver);
                return;
            }

            KernelLog.d(TAG, "getDirectoryFileList(" + directoryPath + ") 第" + (currentPage - 1) + "次请求结束");

            // Only the first page reports to the receiver. A negative result sends code 2 and
            // stops; otherwise code 1 is sent, and the time and path used by frequency control are
            // saved.
            if (firstTime) {
                firstTime = false;
                // 刷新界面
                if (result < 0) {
                    if (resultReceiver != null) {
                        resultReceiver.send(2, Bundle.EMPTY);
                    }
                    break;
                } else {
                    try {
                        if (resultReceiver != null) {
                            resultReceiver.send(1, Bundle.EMPTY);
                        }
                        AppConfig.getInstance().putLong("last_list_time", System.currentTimeMillis());
                        AppConfig.getInstance().putString("last_list_path", directoryPath);
                        AppConfig.getInstance().commit();
                    } catch (IllegalStateException e) {
                        KernelLog.e(TAG, "isFileExist", e);
                        if (resultReceiver != null) {
                            resultReceiver.send(2, Bundle.EMPTY);
                        }
                        break;
                    }

                }
            }
            // A -1 from a later page stops paging with total still -1, so the old rows are kept.
            if (result == -1) {
                break;
            }

            // Example: 950 entries arrive as pages of 400, 400 and 150; offset reaches 950, and
            // the 150-entry page ends the loop with total 950. An exact multiple such as 800 needs
            // one more request, which returns 0.
            offset += result;
            if (result != 400 || isCancelled()) {
                total = offset;
                break;
            }
        }

        // After a complete normal listing, the plain rows and the temporary rows for the path are
        // deleted in one batch; forced refreshes skip this. Failures here clear the refresh mark
        // but send nothing to the receiver.
        if (!forceRefresh && total >= 0) {
            // 清除临时表数据

            operations.clear();
            try {

                String authority;
                if (isShareDirectory) {
                    authority = ShareDirectoryContract.AUTHORITY;
                    // 清空pathTable
                    operations.add(ContentProviderOperation.newDelete(
                            ShareDirectoryContract.Directories
                                    .buildServerPathUri(directoryPath, bduss)).build());
                    // 删除临时表数据
                    operations.add(ContentProviderOperation.newDelete(
                            ShareDirectoryContract.RefreshFiles.buildRefreshPathUri
                                    (directoryPath, bduss)).build());
                } else {
                    authority = CloudFileContract.AUTHORITY;
                    // 清空非临时表数据
                    operations.add(helper.buildDeleteByPathPlainOperation(directoryPath));

                    // 删除临时表数据
                    operations.add(helper.buildDeleteByPathOperation(directoryPath));
                }
                ContentProviderResult[] results = context.getContentResolver().applyBatch
                        (authority, operations);
                if (results.length > 0) {
                    KernelLog.d(TAG, "清除强刷" + directoryPath + "缓存成功");
                }
            } catch (android.os.RemoteException e) {
                KernelLog.e(TAG, "", e);
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                return;
            } catch (OperationApplicationException e) {
                KernelLog.e(TAG, "", e);
                if (isShareDirectory) {
                    shareDirTask.setRefreshing(false);
                } else {
                    clearCache(directoryPath, helper);
                }
                return;
            }
        }

        // Every break out of the loop arrives here, so the refresh mark is cleared before the diff
        // check.
        if (isShareDirectory) {
            shareDirTask.setRefreshing(false);
        } else {
            clearCache(directoryPath, helper);
        }

        // If no diff has completed for this key, listing starts one. Shared directories get a
        // service intent with type 25 and the relative path; ordinary files get a diff job with no
        // receiver.
        if (AppConfig.getInstance().getBoolean(diffKey)) {
            // do nothing
        } else {
            if (isShareDirectory) {
                Intent diffIntent = ServiceErrorHandler.buildIntent(context, bduss, mUid,
                        resultReceiver)
                        .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 25)
                        .putExtra("com.baidu.netdisk.extra.PATH", shareDirPath)
                        .setAction("com.baidu.netdisk.share_directory.ACTION_DIFF_SUB_DIRECTORY");
                context.startService(diffIntent);
            } else {
                KernelLog.d(TAG, "start diff by list");
                CloudFileServiceLauncher.startDiffTv(context, null);
            }
        }

        KernelLog.d(TAG, "getDirectoryFileList finish");
    }

    /**
     * Clears the refreshing state for the path; provider errors are logged and swallowed, so any
     * exit path can call it.
     */
    private void clearCache(String directoryPath, CloudFileProviderHelper helper) {
        try {
            helper.stopRefreshing(context, directoryPath);
        } catch (android.os.RemoteException e) {
            KernelLog.e(TAG, "", e);
        } catch (OperationApplicationException e) {
            KernelLog.e(TAG, "", e);
        }
    }

    /**
     * Returns what getDirectoryCount yields for the page, or -1 on a key-store, TLS or JSON
     * exception. Network and I/O exceptions propagate to the caller.
     */
    private int requestPage(String path, int start, int count, String order, boolean desc,
                            boolean isFolder, IApiResultParseable<Integer> parser)
            throws com.baidu.netdisk.network.exception.RemoteException, IOException {

        int result;
        try {
            CloudFileApi apiService = new CloudFileApi(bduss, mUid);
            result = apiService.getDirectoryCount(path, start, count, order, desc,
                    isFolder, parser);
        } catch (KeyManagementException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (UnrecoverableKeyException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (KeyStoreException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        }

        return result;
    }

}
