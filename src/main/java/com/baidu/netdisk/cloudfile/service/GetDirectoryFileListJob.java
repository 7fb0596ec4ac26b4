/*
 * Lists one cloud directory page by page from the server into the local content provider, then may
 * start an incremental diff for share directories or enterprise mode. execute first checks that
 * the job's bduss is still the signed-in account, then calls shouldFetchList. shouldFetchList
 * applies a frequency limit, marks the directory as refreshing, deletes that level's cached rows
 * for non-forced runs, and pages through requestFileListPage with one DirectoryFileListParser
 * built on provider URIs. Once listing stops it ends the refreshing state. Progress and errors
 * reach the ResultReceiver as code 1 or 2. The static pathChangeCount and lastDirectoryPath are
 * shared by all instances, so a newer job for another path can interrupt an older forced listing.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.db.DbUriHelper;
import com.baidu.netdisk.enterprise.EnterpriseHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.json.JSONException;

public class GetDirectoryFileListJob extends OnceExecuteJob{

    private static final String TAG = "GetDirectoryFileListJob";

    private final Context context;
    private final ResultReceiver resultReceiver;
    private final String bduss;
    private final String mUid;
    private final String directoryPath;
    private final boolean forceRefresh;
    private final String category;
    /**
     * Tab type derived from category; it selects the AppConfig keys for the diff flag and the last
     * list time and path, and only type 1 advances pathChangeCount.
     */
    private final int businessType;
    private final boolean isShareDirectory;
    private final String shareDirectoryKey;
    private final ShareDirectoryHelper shareDirectoryTask;
    
    /**
     * Static, so every instance shares it; it only guards the final batch delete after a complete
     * listing, so those deletes never run at the same time in two jobs.
     */
    private final static Object syncLock = new Object();
    // 标识相同path下的并发操作
    private volatile static long pathChangeCount;
    // 最近一次列表的目录路径
    private volatile static String lastDirectoryPath;

    /**
     * Share-directory state is fixed here: for a child of the share-directory tree,
     * shareDirectoryKey holds its relative path and a ShareDirectoryHelper tracks refreshing;
     * otherwise both are null, and later uses of shareDirectoryTask are guarded by
     * isShareDirectory.
     */
    public GetDirectoryFileListJob(final Context context, final String directoryPath, final boolean forceRefresh,
            final String category, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetDirectoryFileListJob");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
        this.directoryPath = directoryPath;
        this.forceRefresh = forceRefresh;
        this.category = category;
        this.businessType = SyncKeys.getTabType(category);
        isShareDirectory = ShareDirectoryContract.Directories.isChildPath(directoryPath);
        if (isShareDirectory) {
            this.shareDirectoryKey = ShareDirectoryContract.Directories.getRelativePath(directoryPath);
            this.shareDirectoryTask = new ShareDirectoryHelper(context, directoryPath, bduss, resultReceiver);
        }else {
            this.shareDirectoryKey = null;
            this.shareDirectoryTask = null;
        }
        // 目录变化时递增计数，用于中断旧目录的列表
        if (!TextUtils.isEmpty(directoryPath) 
                && 1 == businessType) {
            String tempPath = directoryPath;
            // Building a second job for the same path leaves the counter alone, so re-listing the
            // current directory does not interrupt itself; example: jobs for /a then /a then /b
            // raise it at most once for /a and once more for /b.
            if (!tempPath.equals(lastDirectoryPath)) {
                pathChangeCount = pathChangeCount + 1L;
                lastDirectoryPath = tempPath;
            }
        }
    }

    @Override
    protected void execute() {
        Logger2.d(TAG, "getDirectoryFileList,强刷?" + !forceRefresh);

        // A job queued under one account is dropped without any receiver callback if the signed-in
        // account has changed since.
        if (!this.bduss.equals(AccountUtils.getInstance().getBduss())) {
            Logger2.d(TAG, "action cancel");
            return;
        }

        CommonDBStatisticsProvider.getStatistics().record("file_list_job_executed", "1");
        
        // Share paths get a per-directory flag key and other paths a per-tab key; the same flag
        // relaxes the frequency limit in shouldFetchList and decides below whether a diff still
        // has to run.
        String diffResultKey;
        if(ShareDirectoryContract.Directories.isChildPath(directoryPath)) {
            diffResultKey = "diff_result_" + shareDirectoryKey;
        } else {
            diffResultKey = SyncKeys.getDiffResultKey(businessType);
        }
    
        // A false return (frequency limit, cancellation, busy path, interruption, account change
        // or I/O failure) skips the diff; true also comes back after several storage and server
        // errors, so the diff may still start then.
        if (shouldFetchList(diffResultKey)) {
            // The diff only starts while the flag is still false; in enterprise mode the
            // enterprise diff runs for any path, while a share path outside enterprise mode goes
            // through a service intent with service type 25.
            if (!AppConfig.getInstance().getBoolean(diffResultKey)){
                if (isShareDirectory && !EnterpriseHelper.isEnterpriseMode()) {
                    Intent shareIntent = CloudFileServiceHelper.createServiceIntent(context, bduss, mUid, resultReceiver);
                    shareIntent.putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 25);
                    shareIntent.putExtra("com.baidu.netdisk.extra.PATH", shareDirectoryKey);
                    shareIntent.setAction("com.baidu.netdisk.share_directory.ACTION_DIFF_SUB_DIRECTORY");
                    context.startService(shareIntent);
                    
                } else if (EnterpriseHelper.isEnterpriseMode()) {//企业版增量同步
                    CloudFileServiceLauncher.startEnterpriseDiff(context, null, category);
                }
            }
        }

        Logger2.w(TAG, directoryPath + category + " getDirectoryFileList finish");
    }

    /**
     * 列表当前目录，返回 false 表示已取消、被频率控制或被中断
     */
    private boolean shouldFetchList(String diffKey) {
        // Snapshot of the shared counter; if a job for another path is constructed while this
        // forced listing pages, the check after each page sees the change and stops.
        long statPathChangeCount = pathChangeCount;
        CloudFileProviderHelper providerHelper = new CloudFileProviderHelper(bduss);
        
        Logger2.d(TAG, "sharetablist GetDirectoryFileListJob diffKey:" + diffKey);
        boolean isDiffSucc = AppConfig.getInstance().getBoolean(diffKey);
        // The frequency limit applies only when the diff flag is set and the last listed path
        // stored for this tab equals directoryPath.
        if (isDiffSucc) {
            // 已经做完差分，判断速度控制
            String storedListPath = AppConfig.getInstance().getString(
                    SyncKeys.getLastListPathKey(businessType));
            // 判断停留在当前目录
            if (!TextUtils.isEmpty(storedListPath) && TextUtils.equals(storedListPath, directoryPath)) {
                long startTime = AppConfig.getInstance().getLong(
                                        SyncKeys.getLastListTimeKey(businessType));
                long endTime = System.currentTimeMillis();
                long timespace = 10000L;
                // A positive server interval replaces the 10000 ms default; zero or negative keeps
                // it.
                long frequency = CloudFileBaseServerConfigHolder.getServerConfig().getFileListInterval();
                if (0L < frequency) {
                    timespace = frequency;
                }
                // 速度控制：距上次列表不足 timespace 毫秒时不再请求
                if (startTime != -1L && (endTime - startTime) < timespace) {
                    Logger2.d(TAG, " sharetablist " + "已经list成功过，并且 距上次list时间小于控制" + timespace + " 不再进行list请求");
                    // Example: with the default 10000 ms and a previous list 4000 ms ago, the
                    // request is skipped; a stored time of -1 never triggers the skip, and only a
                    // non-forced call clears the refreshing state here.
                    if (!forceRefresh) {
                        if (isShareDirectory) {
                            shareDirectoryTask.setRefreshing(false);
                        }else {
                            clearDirectoryCache(directoryPath, providerHelper);
                        }
                        
                    }
                    if (resultReceiver != null) {
                        Bundle result = new Bundle();

                        // The receiver still gets success code 1 with an empty bundle, after a
                        // fixed one-second pause on this worker thread.
                        SystemClock.sleep(1000);
                        resultReceiver.send(1, result);
                    }
                    UbcLog.logDebug("cloudfile_base", "104001", 
                            TAG + "(" + directoryPath + "): "
                            + "Total diff is finished, ignore by freq control");
                    
                    CommonDBStatisticsProvider.getStatistics().record("file_list_job_canceled_by_frequency", "1");
                    return false;
                }
            } 
            UbcLog.logDebug("cloudfile_base", "104001", 
                    TAG + "(" + directoryPath + "): "
                    + "Total diff is finished, start with freq control");
        } else {
            // Until the diff flag is set there is no frequency limit, so every call lists.
            UbcLog.logDebug("cloudfile_base", "104001", 
                    TAG + "(" + directoryPath + "): "
                    + "Total diff not finished, start with no freq control");
        } 
        
        // Cancellation before any refresh state is set is reported as code 1, not as an error, and
        // leaves the cache untouched.
        if(isCancelled()) {
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            
            return false;
        }
        try {
            if(isShareDirectory){
                // If the share helper reports an operation in progress the listing is abandoned;
                // otherwise the path is marked refreshing, which later exits undo through
                // setRefreshing(false).
                if(shareDirectoryTask.cancelIfOperating()){
                    return false;
                }
                shareDirectoryTask.setRefreshing(true);
            }else{
                // The non-share counterpart: CloudFileServiceLauncher may veto the refresh;
                // otherwise startRefreshing marks the path, undone later by clearDirectoryCache.
                if (CloudFileServiceLauncher.shouldCancelForceRefresh(context,
                        resultReceiver, directoryPath, providerHelper)) {
                    UbcLog.logDebug("cloudfile_base", "104001", 
                            TAG + "(" + directoryPath + "): "
                            + "Cancel, during operation");
                    return false;
                }
                
                providerHelper.startRefreshing(context,
                        directoryPath);
            }
            
        } catch (RemoteException e) {
            // Provider failures while marking the path send code 2 but return true, so execute may
            // still start a diff; unchecked exceptions other than IllegalStateException are sent
            // as code 2 and then rethrown.
            Logger2.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return true;
        } catch (OperationApplicationException e) {
            Logger2.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return true;
        } catch (IllegalStateException e) {
            Logger2.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            return true;
        }  catch (Exception e) {
            Logger2.e(TAG, "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
            throw e;
        }
        
        // 4 for a forced refresh and 5 otherwise; the value only reaches the URI built for share
        // paths.
        int type = 5;
        if (forceRefresh) {
            type = 4;
        }
        
        Uri fileListRefreshUri;
        Uri fileListBranchRefreshUri;
        if(isShareDirectory) {
            fileListRefreshUri = ShareDirectoryContract.Directories.buildServerPathConflictUri(directoryPath, bduss, type);
            fileListBranchRefreshUri = ShareDirectoryContract.RefreshFiles.buildRefreshFilesUri(bduss);
        }else{
            fileListRefreshUri = CloudFileContract.Files.getFilesUri(bduss);
            fileListBranchRefreshUri = CloudFileContract.RefreshFiles.getRefreshUri(bduss);
        }
        // The parser gets the listing URI tagged with path and force flag plus the branch refresh
        // URI, and the same instance is reused for every page.
        DirectoryFileListParser parser = new DirectoryFileListParser(bduss,
                forceRefresh, 
                DbUriHelper.withTag(
                        fileListRefreshUri, "list" + directoryPath + forceRefresh), 
                        fileListBranchRefreshUri);
        
        // First request asks for 50 entries; non-forced listings raise this to 400 from the second
        // page on, forced ones stay at 50.
        int count = 50;
        // 初次加载
        boolean isFirstTime = true;
        int totalCount = 0;
        int times = 1;
        
        // Reused for both batch deletes and cleared before the second one.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(2);
        String authority;
        
        // 先删除该层级缓存
        if (!forceRefresh) {
            try {
                if(isShareDirectory) {
                    authority = ShareDirectoryContract.AUTHORITY;
                    operations.add(ContentProviderOperation
                            .newDelete(ShareDirectoryContract.RefreshFiles.buildRefreshPathUri(directoryPath, bduss))
                            .build());
                } else {
                    operations.add(providerHelper.buildDeleteByPathOperation(directoryPath));
                    authority = CloudFileContract.AUTHORITY;
                }
                // Any failure here ends the refreshing state and sends code 2 before a single page
                // is requested.
                context.getContentResolver().applyBatch(authority, operations);
            } catch (RemoteException e1) {
                Logger2.e(TAG, "", e1);
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return true;
            } catch (OperationApplicationException e1) {
                Logger2.e(TAG, "", e1);
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return true;
            } catch (IllegalStateException e) {
                Logger2.e(TAG, "", e);
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                return true;
            } catch (Exception e) {
                Logger2.e(TAG, "", e);
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                throw e;
            }
        }
        
        Logger2.d(TAG, "getDirectoryFileList 清空缓存结束");
        // 列表结束时的总数，-1 表示列表失败
        int listedCount = -1;
        // Each pass requests one page at offset totalCount, so the offset advances by what the
        // server actually returned.
        FILELIST: while (true) {
            // Checked again before every page, so an account switch mid-listing stops at the next
            // page without a receiver callback.
            if (!bduss.equals(AccountUtils.getInstance().getBduss())) {
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                Logger2.d(TAG, "action cancel");
                return false;
            }
            
            if (!isFirstTime && !forceRefresh) {
                count = 400;
            }
            
            int result = -1;
            try {
                // Network failures end the refreshing state; an IOException returns false so no
                // diff follows, a server RemoteException returns true, and any other exception
                // sends code 2 and is rethrown.
                result = requestFileListPage(directoryPath,
                        totalCount, count, "time", 
                        true, 
                        true, 
                        parser); 

            } catch (IOException e) {
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                Logger2.w(TAG, "", e);
                CloudFileServiceLauncher.notifyIOError(e, resultReceiver);
                return false;
            } catch (com.baidu.netdisk.network.exception.RemoteException e) {
                
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                Logger2.w(TAG, "", e);
                NetworkErrorHelper.notifyError(e, resultReceiver);
                return true;
            } catch (Exception e) {
                if(isShareDirectory) {
                    shareDirectoryTask.setRefreshing(false);
                } else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                Logger2.w(TAG, "", e);
                if (resultReceiver != null) {
                    resultReceiver.send(2, Bundle.EMPTY);
                }
                throw e;
            }
            Logger2.d(TAG, directoryPath + businessType + category + " 第" + (times - 1) + "次请求结束");
            if (isFirstTime) {
                // A failed first page sends code 2 and leaves listedCount at -1, so the cleanup
                // after the loop is skipped.
                if (result < 0) {
                    if (resultReceiver != null) {
                        resultReceiver.send(2, Bundle.EMPTY);
                    }
                    break;
                } else {
                    try {
                        
                        // 初次加载后更新列表时间
                        if (resultReceiver != null) {
                            // After the first good page the receiver gets code 1 at once and the
                            // list time and path are stored for the next frequency check; later
                            // pages send no further callbacks.
                            resultReceiver.send(1, Bundle.EMPTY);
                        }
                        AppConfig.getInstance().putLong(SyncKeys.getLastListTimeKey(businessType),
                                System.currentTimeMillis());
                        AppConfig.getInstance().putString(SyncKeys.getLastListPathKey(businessType),
                                directoryPath);
                        AppConfig.getInstance().commit();
                        isFirstTime = false;
                    } catch (IllegalStateException e) {
                        Logger2.e(TAG, "isFileExist", e);
                        if (resultReceiver != null) {
                            resultReceiver.send(2, Bundle.EMPTY);
                        }
                        break;
                    }
                }
            }
            
            // Only later pages reach this with -1, which ends listing with listedCount still -1.
            if (result == -1) {
                break;
            } else {
                totalCount += result;
                // 目录已切换，中断本次列表
                if (forceRefresh
                        && pathChangeCount != statPathChangeCount) {
                    // Only forced refreshes are interrupted this way; a non-forced listing keeps
                    // paging after a path change.
                    Logger2.w(TAG, "中断list " + directoryPath);
                    if(isShareDirectory) {
                        shareDirectoryTask.setRefreshing(false);
                    } else {
                        clearDirectoryCache(directoryPath, providerHelper);
                    }
                    return false;
                }
                
                // 未取满一页或已取消时结束分页
                if ((count != result) || isCancelled()) {
                    // A short page marks the end; example: the first request asks 50 and gets 50,
                    // the second asks 400 and gets 120, so listing stops with listedCount 170.
                    listedCount = totalCount;
                    break FILELIST;
                }
            }
            times = times + 1;
        }
        
        // 列表完成后清理该目录的缓存记录
        if (!forceRefresh && listedCount >= 0) {
            // Runs only after a complete non-forced listing; two delete operations for the path
            // are applied in one batch.
            operations.clear();
            try {
                if(isShareDirectory) {
                    authority = ShareDirectoryContract.AUTHORITY;
                    operations.add(ContentProviderOperation
                            .newDelete(ShareDirectoryContract.Directories
                                    .buildServerPathUri(directoryPath, bduss))
                            .build());
                    operations.add(ContentProviderOperation
                            .newDelete(ShareDirectoryContract.RefreshFiles
                                    .buildRefreshPathUri(directoryPath, bduss))
                            .build());
                } else {
                    authority = CloudFileContract.AUTHORITY;
                    operations.add(providerHelper.buildDeleteByPathPlainOperation(directoryPath));
                    operations.add(providerHelper.buildDeleteByPathOperation(directoryPath));
                }
                // Holding the static lock, only one job at a time applies this batch.
                synchronized (syncLock) {
                    ContentProviderResult[] results = context.getContentResolver().applyBatch(
                            authority,
                            operations);
                    if (results.length > 0) {
                        Logger2.d(TAG, "清除强刷" + directoryPath + "缓存成功");
                    }
                }
            } catch (RemoteException e) {
                // These failures only end the refreshing state; reaching here means the first page
                // already sent code 1, so nothing more is sent.
                Logger2.e(TAG, "", e);
                if(isShareDirectory){
                    shareDirectoryTask.setRefreshing(false);
                }else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                return true;
            } catch (OperationApplicationException e) {
                Logger2.e(TAG, "", e);
                if(isShareDirectory){
                    shareDirectoryTask.setRefreshing(false);
                }else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                return true;
            } catch (Exception e) {
                Logger2.e(TAG, "", e);
                if(isShareDirectory){
                    shareDirectoryTask.setRefreshing(false);
                }else {
                    clearDirectoryCache(directoryPath, providerHelper);
                }
                
                throw e;
            }
        }

        // Normal exit, including a failed first page, ends the refreshing state and returns true.
        if(isShareDirectory) {
            shareDirectoryTask.setRefreshing(false);
        } else {
            clearDirectoryCache(directoryPath, providerHelper);
        }

        return true;
    }

    /**
     * Ends the non-share refreshing state through stopRefreshing; provider errors are logged and
     * swallowed, so callers on error paths can still send their own result.
     */
    private void clearDirectoryCache(String path, CloudFileProviderHelper providerHelper){
        try {
            providerHelper.stopRefreshing(context,
                    path);
        } catch (RemoteException e) {
            Logger2.e(TAG, "", e);
        } catch (OperationApplicationException e) {
            Logger2.e(TAG, "", e);
        }
    }

    /**
     * Builds a fresh CloudFileApi for each page and returns getDirectoryCount's result; key-store,
     * TLS and JSON failures are logged and turned into -1, which the loop treats as a failed page,
     * while network and I/O errors propagate.
     */
    protected int requestFileListPage(String path, int start, int amount, String order, boolean desc,
            boolean useDiskCache, IApiResultParseable<Integer> parser)
            throws com.baidu.netdisk.network.exception.RemoteException, IOException {
        try {
            CloudFileApi cloudFileApi = new CloudFileApi(bduss, mUid);
            return cloudFileApi.getDirectoryCount(path, start, amount, order, desc, useDiskCache,
                    parser);
        } catch (KeyManagementException e) {
            Logger2.e(TAG, "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e(TAG, "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(TAG, "", e);
        } catch (KeyStoreException e) {
            Logger2.e(TAG, "", e);
        } catch (JSONException e) {
            Logger2.e(TAG, "", e);
        }
        return -1;
    }

}
