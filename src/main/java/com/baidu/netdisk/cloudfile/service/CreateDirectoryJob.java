/*
 * Creates a remote directory when a job runs, then mirrors it into the right local
 * content-provider table and reports back through a ResultReceiver. execute reads the request from
 * the Intent and may cancel early through a refresh check. It then calls requestCreateDirectory
 * and, unless the path is an enterprise path, updateLocal. When the Intent asks for sharing it
 * also calls enableShareServer and markSharedRoot. Result code 1 carries the created path and fid;
 * code 2 with an empty bundle means failure, and network or IO errors go through the shared error
 * helpers instead.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.CreateFileResponse;
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.common.db.base.SearchFtsConfig;
import com.baidu.netdisk.enterprise.EnterpriseHelper;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.NetworkSpaceType;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.secondpwd.SafeBoxApiHelper;
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxProviderHelper;
import com.baidu.netdisk.sharedirectory.io.ShareDirectoryLinkRequest;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;
import com.baidu.netdisk.utils.TimeUtils;
import com.baidu.netdisk.utils.path.PathUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * One-shot job whose whole input comes from the Intent given at construction, so it is built once
 * per request and is not reused.
 */
class CreateDirectoryJob extends OnceExecuteJob {

    private static final String TAG = "CreateDirectoryJob";

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;
    /**
     * Passed to every provider helper, URI builder and API client here, so all local rows and
     * remote calls are scoped to this value.
     */
    private final String bduss;
    /**
     * Used only for the remote API and share-link clients, alongside bduss.
     */
    private final String mUid;

    /**
     * construtor
     *
     * @param context        上下文
     * @param intent         启动Intent
     * @param resultReceiver 请求结果反馈
     */
    CreateDirectoryJob(Context context, Intent intent, ResultReceiver resultReceiver, String bduss, String uid) {
        super("CreateDirectoryJob");
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void execute() {
        // All extras are read before the receiver check, so a null receiver still costs the extra
        // lookups but then ends the job with no network call.
        boolean isNoReName = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_IS_NORE_NAME", false);
        String path = intent.getStringExtra("com.baidu.netdisk.EXTRA_PATH");
        String currentPath = intent.getStringExtra("com.baidu.netdisk.EXTRA_DIRECTORY");
        boolean hasSpaceType = intent.hasExtra("extra_space_type");
        NetworkSpaceType spaceType = null;
        String cid = null;
        // The enterprise cid is read only when the space type extra is present and equals
        // ENTERPRISE; otherwise both spaceType and cid stay null and are passed on as null.
        if (hasSpaceType) {
            spaceType = (NetworkSpaceType) intent.getSerializableExtra("extra_space_type");
            if (spaceType == NetworkSpaceType.ENTERPRISE) {
                cid = intent.getStringExtra("extra_enterprise_cid");
            }
        }
        // Without a receiver there is no way to report any result, so the job does nothing at all.
        if (resultReceiver == null) {
            return;
        }
        SecondPwdInfoCatchHelper helper = new SecondPwdInfoCatchHelper();
        boolean isSafeBoxPath = helper.isSafeBoxPath(path);
        boolean isEnterprisePath = CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprisePath(path);
        CloudFileProviderHelper cloudfleHelper = new CloudFileProviderHelper(bduss);
        SafeBoxProviderHelper safeBoxProviderHelper = new SafeBoxProviderHelper(bduss);
        // The cancel check runs only when a current directory was supplied. It picks the safe-box
        // or the normal cloud-file variant by the target path, and a true result means that helper
        // has already answered the receiver, so the job just returns.
        synchronized (this) {
            if (!TextUtils.isEmpty(currentPath)) {
                if (isSafeBoxPath) {
                    if (SafeBoxApiHelper.cancelRefreshIfBusy(context,resultReceiver,currentPath,safeBoxProviderHelper)){
                        return;
                    }
                } else {
                    if (CloudFileServiceLauncher.shouldCancelForceRefresh(context, resultReceiver, currentPath, cloudfleHelper)) {
                        return;
                    }
                }
            }
        }

        CreateFileResponse response;
        try {
            KernelLog.d(TAG, "path:" + path);
            // A null response, which happens when requestCreateDirectory swallows a key-store or
            // JSON error, falls through to the result-code-2 branch below.
            response = requestCreateDirectory(path, isNoReName, spaceType, cid);
            KernelLog.d(TAG, "response:" + response);
        } catch (RemoteException e) {
            KernelLog.w(TAG, "createDirectory", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
            return;
        } catch (IOException e) {
            KernelLog.w(TAG, "createDirectory", e);
            ServiceErrorHandler.notifyError(e, resultReceiver);
            return;
        }

        // An empty path in the response is treated the same as no response, because every later
        // step keys on response.path.
        if (response != null && !TextUtils.isEmpty(response.path)) {
            boolean success = true;
            try {
                // Enterprise paths skip the local write entirely and keep success as true, so they
                // go straight to the share and result steps.
                success = isEnterprisePath ? success : updateLocal(isSafeBoxPath, cloudfleHelper, safeBoxProviderHelper, response);
            }  catch (android.os.RemoteException e) {
                KernelLog.w(TAG, "updateLocal", e);
                success = false;
            } catch (OperationApplicationException e) {
                KernelLog.w(TAG, "updateLocal", e);
                success = false;
            }
            if (!success) {
                // A failed local write reports 2 even though the directory was already created on
                // the server.
                resultReceiver.send(2, Bundle.EMPTY);
            } else {
                boolean isShare = intent.getBooleanExtra("com.baidu.netdisk.EXTRA_IS_SHARE", false);
                // Sharing is attempted only when requested and the server returned a positive fid;
                // a fid of 0 skips it silently and still reports success.
                if (isShare && response.fid > 0) {
                    try {
                        boolean isEnable = enableShareServer(response.fid);
                        // If enableShareServer returns false, the local flag is not set but result
                        // code 1 is still sent below.
                        if (isEnable) {
                            markSharedRoot(response.path);
                        }
                    } catch (RemoteException e) {
                        KernelLog.w(TAG, "enableShareServer", e);
                        NetworkErrorHelper.notifyError(e, resultReceiver);
                        // A rethrown share error ends the job after the error notification, so no
                        // success result is sent for the directory that was created.
                        return;
                    }
                }

                final Bundle arg = new Bundle(2);
                arg.putString("com.torsavio.RESULT", response.path);
                arg.putLong("com.baidu.netdisk.EXTRA_FID", response.fid);
                resultReceiver.send(1, arg);
            }
        } else {
            resultReceiver.send(2, Bundle.EMPTY);
        }
    }

    /**
     * Writes one local row for the new directory in one of four places, chosen in order: safe box,
     * share user root, share child path, or the normal file table. It returns true when the
     * provider reports at least one result or returns a non-null URI. Provider failures propagate
     * to execute, which turns them into result code 2.
     */
    private boolean updateLocal(boolean isSafeBoxPath, CloudFileProviderHelper cloudFileProviderHelper, SafeBoxProviderHelper safeBoxProviderHelper, CreateFileResponse response)throws android.os.RemoteException,OperationApplicationException{
        final String fileName = PathUtils.getFileName(response.path);
        KernelLog.i(TAG,"fileName:" + fileName);
        // A zero server mtime is replaced with the current epoch seconds, and since response is
        // mutated, every branch below sees the new value. For example, 1700000000123 ms becomes
        // 1700000000.
        if (response.mtime == 0) {//该新建目录时在服务器端返回的时间为0
            KernelLog.v(TAG, "the Server_mtime to create folder is 0.");
            response.mtime = System.currentTimeMillis() / 1000;//把当前时间的秒用于计算，该值为正常值
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(1);
        ContentProviderOperation createFileInsertOperation;
        if (isSafeBoxPath){
            // The safe-box insert receives response.mtime for all four time arguments, unlike the
            // share branches, which also store response.ctime.
            createFileInsertOperation = safeBoxProviderHelper.buildFolderInsert(response.path,fileName,String.valueOf(response.fid),response.mtime,response.mtime,response.mtime,response.mtime, getParentPath(response.path));
            operations.add(createFileInsertOperation);
            ContentProviderResult[] results = context.getContentResolver().applyBatch(SafeBoxContract.AUTHORITY, operations);
            return results.length > 0;
        }
        // The share user root directory row is the only one that carries owner uk and name from
        // the current account plus an update timestamp.
        if (ShareDirectoryContract.Directories.isUserRootDirectory(response.path)) { // 我的共享根目录
            ContentValues values = new ContentValues();
            values.put("server_path", response.path);
            values.put("parent_path", getParentPath(response.path));
            values.put("file_name", fileName);
            values.put("isdir", 1);
            values.put("server_ctime", response.ctime);
            values.put("server_mtime", response.mtime);
            values.put("client_ctime", response.ctime);
            values.put("client_mtime", response.mtime);
            values.put("fid", response.fid);
            values.put("group_id", 0);
            values.put("update_timestamp", TimeUtils.getTime());

            values.put("owner_uk", AccountUtils.getInstance().getUk());
            values.put("owner_uname", AccountUtils.getInstance().getUserName());
            Uri uri = context.getContentResolver().insert(ShareDirectoryContract.Directories.buildDirectoriesUri(bduss), values);
            //添加该目录的权限
            if (EnterpriseHelper.isEnterpriseMode()) {
                ContentValues valuePermission = new ContentValues();
                valuePermission.put("server_path", response.path);
                valuePermission.put("fid", response.fid);
                valuePermission.put("permissions_code", 300);
                valuePermission.put("permissions_priority", 1);
                context.getContentResolver().insert(ShareDirectoryContract.FilePermissions.buildFilePermissionsUri(bduss), valuePermission);
            }
            return uri != null;
        }else if(ShareDirectoryContract.Directories.isChildPath(response.path)){
            ContentValues values = new ContentValues();
            values.put("server_path", response.path);
            String parentPath = getParentPath(response.path);
            values.put("parent_path", parentPath);
            values.put("file_name", fileName);
            values.put("isdir", 1);
            values.put("server_ctime", response.ctime);
            values.put("server_mtime", response.mtime);
            values.put("client_ctime", response.ctime);
            values.put("client_mtime", response.mtime);
            values.put("fid", response.fid);
            // The owner uk comes from the first value parsed out of the share path, not from the
            // current account.
            Pair<Long, Long> longLongPair = ShareDirectoryContract.Directories.parseShareIds(response.path);
            values.put("owner_uk", longLongPair.first);
            // The insert goes through a URI built from the parent path with a conflict argument of
            // 4, so how duplicates of server_path are handled is left to that provider URI.
            Uri uri = context.getContentResolver().insert(ShareDirectoryContract.Directories.buildServerPathConflictUri(parentPath,bduss,4), values);
            return uri != null;
        }else{
            ContentProviderOperation topInsert = cloudFileProviderHelper.createFileInsertOperation(response.path, fileName,
                    String.valueOf(response.fid), response.mtime,response.mtime,response.mtime,response.mtime,
                    getParentPath(response.path));
            operations.add(topInsert);
            // In enterprise mode the same batch also carries a permission insert with code 300 for
            // the current uk. Paths under the enterprise personal prefix are excluded, so they get
            // only the file row.
            if (!TextUtils.isEmpty(response.path) && EnterpriseHelper.isEnterpriseMode() && !response.path.startsWith("/_pcs_.appdata/ent/personal/")) {
                operations.add(cloudFileProviderHelper.buildFileInsertOperation(String.valueOf(response.fid), response.path, String.valueOf(300),
                        "0", AccountUtils.getInstance().getUk(), 0, ContentProviderOperation.newInsert(CloudFileContract.FilePermissions.getFilePermissionsUri(bduss))));
            }
            // Both operations are applied in one batch on the cloud-file authority, so a
            // permission row is never added without its file row.
            ContentProviderResult[] results = context.getContentResolver().applyBatch(CloudFileContract.AUTHORITY, operations);
            // 添加到搜索结果的数据库表当中.
            if (!EnterpriseHelper.isEnterpriseMode() && SearchFtsConfig.checkFtsEnabled()){
                CloudFile cloudFile = new CloudFile(fileName, 1, 0, response.path, null, String.valueOf(response.fid));
                cloudFileProviderHelper.insertSearchFtsEntry(context.getContentResolver(), cloudFile);
            }
            return results.length > 0;
        }
    }

    /**
     * Flags the file-table row whose server_path matches case-insensitively; the updated row count
     * is only logged, so zero matches go unnoticed.
     */
    private void markSharedRoot(String path) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("is_my_shared_root_directory", 1);
        int result =
                context.getContentResolver().update(CloudFileContract.Files.getFilesUri(bduss), contentValues,
                        "server_path=? COLLATE NOCASE", new String[]{path});
        KernelLog.d(TAG, "result:" + result);
    }

    /**
     * Creates a share link for the given fid and returns true only when that call completes
     * without throwing. Key-store, JSON and IO failures are logged and give false.
     */
    private boolean enableShareServer(long fsId) throws RemoteException {
        ShareDirectoryLinkRequest shareLinkRequest = new ShareDirectoryLinkRequest(bduss,mUid);
        try {
            shareLinkRequest.createShareLink(fsId, false, null, false);
            return true;
        } catch (KeyManagementException e) {
            KernelLog.w(TAG, "enableShareServer", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.w(TAG, "enableShareServer", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.w(TAG, "enableShareServer", e);
        } catch (KeyStoreException e) {
            KernelLog.w(TAG, "enableShareServer", e);
        } catch (JSONException e) {
            KernelLog.w(TAG, "enableShareServer", e);
        } catch (IOException e) {
            KernelLog.w(TAG, "", e);
        } catch (RemoteException e) {
            KernelLog.w(TAG, "enableShareServer", e);
            // Only these three server error codes are rethrown so execute can report them through
            // the network error helper; any other remote error just yields false.
            if (18203 == e.getErrorCode() ||
                    18201 == e.getErrorCode() ||
                    18221 == e.getErrorCode()) {
                throw e;
            }
        }
        return false;
    }


    /**
     * Sends the create request with the local creation time in epoch seconds and an empty block
     * list. RemoteException and IOException propagate to execute, while TLS, key-store and JSON
     * errors are logged and turned into a null response.
     */
    private CreateFileResponse requestCreateDirectory(String path, boolean isNoReName, NetworkSpaceType spaceType, String cid)
            throws RemoteException, IOException {
        long localCtime = System.currentTimeMillis() / 1000;
        List<String> blocks = Collections.<String>emptyList();
        try {
            CloudFileApi api = new CloudFileApi(bduss, mUid);
            return api.createDirectory(path, localCtime,
                    blocks, isNoReName, spaceType, cid);
        } catch (KeyManagementException e) {
            KernelLog.e(TAG, "", e);
            return null;
        } catch (UnrecoverableKeyException e) {
            KernelLog.e(TAG, "", e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e(TAG, "", e);
            return null;
        } catch (KeyStoreException e) {
            KernelLog.e(TAG, "", e);
            return null;
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return null;
        }

    }
    /***
     * 从path中提取出来父路径
     */
    private String getParentPath(String path) {
        //路径处理
        String normalizedPath = PathUtils.normalizePath(path);
        // The parent is cut from the normalized path up to and including the last separator, so it
        // keeps a trailing separator, for example /apps/new gives /apps/ with a slash separator.
        final int lastDirSplashPos = normalizedPath.lastIndexOf(PathUtils.SPLASH);
        final int firstDirClonPos = normalizedPath.indexOf(":");
        String parentPath;
        // When a colon is also present, the text before the first colon is dropped, so a prefix
        // like x:/a/b yields /a/. The colon must come before the last separator for this substring
        // to be valid.
        if (lastDirSplashPos != -1 && firstDirClonPos != -1) {
            parentPath = normalizedPath.substring(
                    firstDirClonPos + 1, lastDirSplashPos + 1).trim();
        } else if (lastDirSplashPos > -1) {
            parentPath = normalizedPath.substring(0, lastDirSplashPos + 1).trim();
        } else {
            // A path with no separator at all falls back to the root separator as its parent.
            parentPath = PathUtils.SPLASH;
        }
        KernelLog.i(TAG, "CreateDirectoryParser parentPath:" + parentPath);
        return parentPath;
    }
}
