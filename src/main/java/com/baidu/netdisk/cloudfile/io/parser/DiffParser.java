/*
 * Applies one page of an incremental file-list diff to local storage and returns the cursor and
 * has-more flag for the next page. parseDiff binds the JSON with Gson and turns a server error
 * into a RemoteException. When the server asks for a reset, or a pending all-staff reset does, it
 * first wipes the current tab's cached data and resets that tab's diff marks. Valid entries are
 * then sorted into delete and insert lists, with category 3 and category 1 non-directory files
 * also kept in separate media lists. These lists are written in batches of 400 and once more at
 * the end, through the account's CloudFileProviderHelper, the ContentResolver and the search FTS
 * index.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.DiffResponse;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudfile.storage.db.BaseCloudImageContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper;
import com.baidu.netdisk.common.db.base.SearchFtsConfig;
import com.baidu.netdisk.enterprise.EnterpriseHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.baidu.netdisk.utils.DateUtils;
import com.baidu.netdisk.utils.file.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件、目录信息 diff接口返回结果的解析
 */
public class DiffParser implements IApiResultParseable {
    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseDiff(result);
    }

    /**
     * Resolver used for every direct write: it applies batches on the file and media authorities
     * and runs deletes on the media and FTS tables.
     */
    private final ContentResolver mContentResolver;

    private final String accountUid;

    /**
     * Path the diff was requested for. In enterprise mode, whether it starts with the personal tab
     * path decides if a reset affects the personal tab or the all-staff tab.
     */
    private final String currentPath;

    public DiffParser(ContentResolver contentResolver, String accountUid, String currentPath) {
        this.mContentResolver = contentResolver;
        this.accountUid = accountUid;
        this.currentPath = currentPath;
    }

    /**
     * 解析每次diff请求返回的结果Json,<cursor，hasMore>
     *
     * @param result 服务器返回的diff接口json
     * @return 返回<cursor，hasMore>
     * HasMore : 表示是否还有更多   true 表示还有,  false 表示没有更多
     * cursor : 新的查询起始点
     */
    public Pair<String, Boolean> parseDiff(ApiResponse result) throws JSONException, RemoteException, IOException {
        DiffResponse diffResponse = null;
        String content = null;
        try {
            content = result.getContent();
            KernelLog.d("DiffParser", "result:" + content);
            diffResponse = new Gson().fromJson(content, DiffResponse.class);
        } catch (JsonSyntaxException e) {
            // When Gson rejects the body, the body is reread as a plain JSONObject to recover an
            // error reply whose shape does not fit DiffResponse. A nonzero errno is then raised as
            // a RemoteException carrying errmsg. If the body is not a JSON object at all, the
            // JSONObject constructor throws JSONException itself.
            int errno = new JSONObject(content).optInt("errno");
            String errorMessage = new JSONObject(content).optString("errmsg");
            if (errno != 0) {
                KernelLog.e("DiffParser", "errno:" + errno);
                throw NetworkErrorHelper.buildRemoteException(errno, errorMessage, null);
            }
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            // JsonIOException and IllegalArgumentException are mapped directly, without the errno
            // check above.
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        if (diffResponse == null) {
            throw new JSONException("DiffParser JsonParser is null.");
        }

        KernelLog.d("DiffParser", "DiffResponse:" + diffResponse);

        if (diffResponse.errno != 0) {
            // errmsg is passed along here, so the exception carries the server's own message.
            throw NetworkErrorHelper.buildRemoteException(diffResponse.errno, diffResponse.errmsg, diffResponse);
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // One helper, bound to accountUid, builds and performs all file-table writes for this
        // page.
        CloudFileProviderHelper cloudFileProviderHelper = new CloudFileProviderHelper(accountUid);
        Collection<CloudFile> cloudFiles = diffResponse.entries.values();

        DiffConfig.isSuccessful();
        // 全员tab有待处理的reset时，按reset处理
        if (DiffConfig.isTabAllStaffResetPending() && CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise() &&
                !currentPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getPersonalTabPath())) {
            // A pending all-staff reset overrides the server's value. For example, on an
            // enterprise account with currentPath outside the personal tab path and the flag
            // pending, reset becomes true even if the server sent false. A diff on the personal
            // tab never consumes that flag.
            diffResponse.reset = true;
        }

        // The clear operations are queued and then flushed before any entry of this page is
        // written, so the page's inserts land in an emptied table.
        if (diffResponse.reset) {
            UbcLog.logInfo("cloudfile_base", "104001", "Reset by server diff");
            // 清除tab数据
            clearTabData(ops, cloudFileProviderHelper);

            // FTS rows are deleted only outside enterprise mode. A failed delete is logged and
            // does not stop the reset.
            if (!CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise() && SearchFtsConfig.checkFtsEnabled()) {
                try {
                    mContentResolver.delete(SearchFtsHelper.INSTANCE.buildNameUri(accountUid), null, null);
                } catch (Exception e) {
                    KernelLog.e("DiffParser", "delete fts", e);
                }
            }

            // 触发数据清空
            flushOperations(ops);

            // 初始化标记位
            initTabMarks();

            // The pending all-staff flag is cleared only after the all-staff data and marks have
            // been reset, under the same condition that forced the reset.
            if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise() &&
                    !currentPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getPersonalTabPath())) {
                DiffConfig.clearTabAllStaffReset();
            }

            KernelLog.d("DiffParser", "reset");
        }

        List<CloudFile> insertList = new LinkedList<CloudFile>();
        List<CloudFile> deleteList = new LinkedList<CloudFile>();
        List<CloudFile> delImageList = new LinkedList<CloudFile>();
        List<CloudFile> addImageList = new LinkedList<CloudFile>();
        List<CloudFile> delVideoList = new LinkedList<CloudFile>();
        List<CloudFile> addVideoList = new LinkedList<CloudFile>();
        List<CloudFile> permissionsList = new LinkedList<>();
        // addCount and delCount count the valid entries across the whole page, and each multiple
        // of 400 triggers an intermediate flush. For example, 950 inserts are written as 400 at
        // the 400th, another 400 at the 800th, and the last 150 after the loop.
        int addCount = 0;
        int delCount = 0;
        for (CloudFile cloud_file : cloudFiles) {
            // Entries without a positive id, or with an empty path, are skipped and only logged.
            if (cloud_file.id > 0 && !TextUtils.isEmpty(cloud_file.path)) {
                if (cloud_file.isDelete != 0) {
                    delCount++;
                    deleteList.add(cloud_file);

                    // Category 3 and category 1 files are also removed from the media table;
                    // directories never go there.
                    if (cloud_file.category == 3 && cloud_file.isDir == 0) {
                        delImageList.add(cloud_file);
                    }

                    if (cloud_file.category == 1 && cloud_file.isDir == 0) {
                        delVideoList.add(cloud_file);
                    }

                    // At each 400th deletion, the pending deletes and both media delete lists are
                    // written. Each callee clears its own list, so the next batch starts empty.
                    if (delCount % 400 == 0) {
                        processDeleteFiles(ops, cloudFileProviderHelper, deleteList);
                        deleteImageEntries(delImageList);
                        deleteImageEntries(delVideoList);
                    }

                } else {
                    insertList.add(cloud_file);
                    // permissionsList is never flushed inside the loop. It collects every
                    // non-deleted entry of the page and is written once after the loop, and only
                    // in enterprise mode.
                    permissionsList.add(cloud_file);
                    if (cloud_file.category == 3 && cloud_file.isDir == 0) {
                        addImageList.add(cloud_file);
                    }

                    if (cloud_file.category == 1 && cloud_file.isDir == 0) {
                        addVideoList.add(cloud_file);
                    }

                    addCount++;
                    if (addCount % 400 == 0) {
                        // With 400 pending entries, processInsertFiles always takes its bulk
                        // insert path here.
                        processInsertFiles(ops, cloudFileProviderHelper, insertList);
                        mergeImageEntries(addImageList);
                        mergeImageEntries(addVideoList);
                    }
                }
            } else {
                KernelLog.d("DiffParser", "parse fid or path is invalid");
            }
        }

        // The leftovers of each list from the last partial batch are written here, with deletes
        // going before inserts.
        processDeleteFiles(ops, cloudFileProviderHelper, deleteList);
        processInsertFiles(ops, cloudFileProviderHelper, insertList);
        if (EnterpriseHelper.isEnterpriseMode()) {
            KernelLog.d("DiffParser", "待入库的文件权限相关 size -> " + permissionsList.size());
            insertFilePermissions(ops, cloudFileProviderHelper, permissionsList);
        }
        deleteImageEntries(delImageList);
        mergeImageEntries(addImageList);

        deleteImageEntries(delVideoList);
        mergeImageEntries(addVideoList);

        // Clearing through the values view also empties diffResponse.entries, since it is a view
        // of that map.
        cloudFiles.clear();
        ops.clear();
        // cursor is the starting point for the next diff request, and has_more tells whether
        // another page remains.
        return new Pair<String, Boolean>(diffResponse.cursor, diffResponse.has_more);
    }

    /**
     * Each clear operation is inserted at index 0, ahead of anything already queued. For the
     * all-staff tab, the second add(0, ...) pushes the delete-all operation back, so the
     * enterprise-all clear runs first and the delete of all files runs after it.
     */
    private void clearTabData(ArrayList<ContentProviderOperation> ops, CloudFileProviderHelper cloudFileProviderHelper) {
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise()) {
            if (currentPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getPersonalTabPath())) {
                KernelLog.d("diff_checker", "清除个人Tab数据");
                ops.add(0, cloudFileProviderHelper.buildClearEnterprisePersonalOperation());
            } else {
                KernelLog.d("diff_checker", "清除全员Tab数据");
                ops.add(0, cloudFileProviderHelper.buildDeleteAllFilesOperation());
                ops.add(0, cloudFileProviderHelper.buildClearEnterpriseAllOperation());
            }
        } else {
            ops.add(0, cloudFileProviderHelper.buildClearCacheOperation());
        }
    }

    /**
     * Resets the diff marks of the same tab that clearTabData emptied: the personal or all-staff
     * tab in enterprise mode, and the whole diff config otherwise.
     */
    private void initTabMarks() {
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise()) {
            if (currentPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getPersonalTabPath())) {
                KernelLog.d("diff_checker", "初始化个人Tab标记位");
                DiffConfig.resetTabPersonalDiff();
            } else {
                KernelLog.d("diff_checker", "初始化全员Tab标记位");
                DiffConfig.resetTabAllStaffDiff();
            }
        } else {
            DiffConfig.initDiffConfig();
        }
    }

    /**
     * A single file is written with one insert operation that is flushed at once, while two or
     * more files go through bulkInsertCloudFiles. The list is cleared afterwards in both cases.
     */
    private void insertFilePermissions(ArrayList<ContentProviderOperation> ops, CloudFileProviderHelper cloudFileProviderHelper, List<CloudFile> filesList) throws JSONException {
        if (filesList.size() != 0) {
            if (filesList.size() == 1) {
                CloudFile cloudFile = filesList.get(0);
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(CloudFileContract.FilePermissions
                                .getFilePermissionsUri(accountUid));
                // On the single-file path, permissionsCode is set to 300 when the owner is the
                // signed-in uid. It is also set to 300 when the code and ownerId are both 0 and
                // the parent path is the enterprise root. Otherwise the server's code is kept.
                if (String.valueOf(cloudFile.ownerId).equals(AccountUtils.getInstance().getUid())) {
                    cloudFile.permissionsCode = 300;
                } else if (cloudFile.permissionsCode == 0 && cloudFile.ownerId == 0
                        && TextUtils.equals(EnterpriseHelper.getRootPath(), PathUtils.getParentPath(cloudFile.path))) {
                    cloudFile.permissionsCode = 300;
                }

                ContentProviderOperation operation = cloudFileProviderHelper
                        .buildFileInsertOperation(String.valueOf(cloudFile.id), cloudFile.getFilePath(),
                                String.valueOf(cloudFile.permissionsCode), String.valueOf(cloudFile.permissionsSource), cloudFile.ownerId,
                                2, builder);
                ops.add(operation);
                flushOperations(ops);
            } else {
                Uri uri = CloudFileContract.FilePermissions
                        .getFilePermissionsUri(accountUid);
                cloudFileProviderHelper.bulkInsertCloudFiles(BaseApplication.getContext(), uri, filesList);
            }
            filesList.clear();
        }
    }

    /**
     * 增量数据入库
     *
     * @param ops                      ContentProviderOperation list
     * @param cloudFileProviderHelper  CloudFileProviderHelper
     * @param filesList                List<CloudFile>  需要入库的批量数据
     * @throws JSONException
     */
    private void processInsertFiles(ArrayList<ContentProviderOperation> ops, CloudFileProviderHelper cloudFileProviderHelper, List<CloudFile> filesList) throws JSONException {
        // For one file, a single insert is flushed immediately, and FTS entries are added when FTS
        // is enabled outside enterprise mode. For two or more files, bulkInsertCloudFileList is
        // used and this method makes no FTS call.
        if (filesList.size() != 0) {
            if (filesList.size() == 1) {
                CloudFile cloudFile = filesList.get(0);
                KernelLog.d("DiffParser", "file:" + cloudFile);
                ContentProviderOperation operation = cloudFileProviderHelper
                        .buildFileOperationWithAtime(cloudFile.path, cloudFile.filename,
                                CloudFileContract.isTypeOne(cloudFile.isDir), cloudFile.category,
                                cloudFile.property, String.valueOf(cloudFile.id),
                                cloudFile.serverCTime, cloudFile.serverMTime, cloudFile.localCTime, cloudFile.localMTime,
                                cloudFile.md5, cloudFile.size,
                                PathUtils.getParentPath(cloudFile.path),
                                0L,
                                cloudFile.serverATime, cloudFile.wpFile, cloudFile.pl, cloudFile.tkbindId, cloudFile.extentTiny,
                                ContentProviderOperation
                                        .newInsert(CloudFileContract.Files.getFilesUri(
                                                accountUid)));

                ops.add(operation);
                flushOperations(ops);
                if (!CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise()){
                    if (SearchFtsConfig.checkFtsEnabled()) {
                        cloudFileProviderHelper.insertSearchFtsEntries(mContentResolver, filesList);
                    }
                }
            } else {
                cloudFileProviderHelper.bulkInsertCloudFileList(BaseApplication.getContext(), CloudFileContract.Files.getFilesUri(accountUid), filesList);
            }

            filesList.clear();
        }
    }

    /**
     * 增量数据入图库
     *
     * @param filesList 需要入库的批量数据
     * @throws JSONException
     */
    private void mergeImageEntries(List<CloudFile> filesList) throws JSONException {
        if (filesList.size() == 0) {
            return;
        }

        ContentValues values = new ContentValues();
        // 用insert + OnConflictIgnore的方式写入数据库
        Uri uri = BaseCloudImageContract.CloudImageFiles.getCloudMediaFilesUri(accountUid)
                .buildUpon()
                .appendQueryParameter("on_conflict_ignore", "1")
                .build();
        KernelLog.d("DiffParser", "MG DBG build diff merge uri = " + uri);
        ArrayList<ContentProviderOperation> opts = new ArrayList<ContentProviderOperation>();

        for (CloudFile cloudFile : filesList) {
            values.put("fs_id", cloudFile.id);
            // 填写Media的基本信息
            values.put("client_ctime", cloudFile.localCTime);
            values.put("client_mtime", cloudFile.localMTime);
            values.put("file_md5", cloudFile.md5);
            values.put("file_name", cloudFile.filename);
            values.put("server_ctime", cloudFile.serverCTime);
            values.put("server_mtime", cloudFile.serverMTime);
            values.put("server_path", cloudFile.path);
            values.put("file_size", cloudFile.size);
            values.put("parent_path", PathUtils.getParentPath(cloudFile.path));
            values.put("file_category", cloudFile.category);

            // date_taken prefers the client creation time and falls back to the server one when
            // the client time is 0 or negative. The value is multiplied by 1000 for the DateUtils
            // calls; for example, localCTime 0 and serverCTime 5 give date_taken 5 and timeStamp
            // 5000.
            long date_take = cloudFile.localCTime > 0 ? cloudFile.localCTime : cloudFile.serverCTime;
            values.put("date_taken", date_take);

            long timeStamp = date_take * 1000;
            values.put("year", DateUtils.getYear(timeStamp));
            values.put("month", DateUtils.getMonth(timeStamp));
            values.put("day", DateUtils.getDay(timeStamp));
            // The action_ fields are filled from the same timestamp as year, month and day.
            values.put("action_year", DateUtils.getYear(timeStamp));
            values.put("action_month", DateUtils.getMonth(timeStamp));
            values.put("action_day", DateUtils.getDay(timeStamp));
            ContentProviderOperation operation = ContentProviderOperation
                    .newInsert(uri)
                    .withValues(values).build();
            opts.add(operation);
        }

        if (opts.isEmpty()) {
            return;
        }

        // A failed media batch is only logged. The list is still cleared, so those entries are not
        // retried within this page.
        try {
            mContentResolver.applyBatch(BaseCloudImageContract.authority,  opts);
            opts.clear();
        } catch (Exception e) {
            KernelLog.e("DiffParser", "flush", e);
        }

        filesList.clear();
    }

    /**
     * 支持批量（大于=1个）删除文件
     *
     * @param ops              ContentProviderOperation list
     * @param filesList        需要被删除的文件列表
     * @throws JSONException
     */
    private void processDeleteFiles(ArrayList<ContentProviderOperation> ops, CloudFileProviderHelper cloudFileProviderHelper, List<CloudFile> filesList) throws JSONException {
        if (filesList.size() == 0) {
            return;
        }
        // Paths drive the file and download-task deletes, while ids drive the FTS delete.
        List<String> pathLiet = new LinkedList<String>();
        List<Long> ids = new LinkedList<>();
        for (CloudFile cloudFile : filesList) {
            pathLiet.add(cloudFile.path);
            ids.add(cloudFile.id);
        }

        try {
            cloudFileProviderHelper.deleteFilesAndDownloadTasks(BaseApplication.getContext(), pathLiet);
            // Enterprise mode also deletes rows by path through deleteFilesByPaths; otherwise the
            // FTS rows are dropped asynchronously by id.
            if (EnterpriseHelper.isEnterpriseMode()) {
                cloudFileProviderHelper.deleteFilesByPaths(BaseApplication.getContext(), pathLiet);
            } else {
                SearchFtsHelper.INSTANCE.deleteFtsAsync(BaseApplication.getContext(), accountUid, ids);
            }
        } catch (android.os.RemoteException e) {
            // Provider failures are logged and swallowed, so the parse goes on and the list is
            // still cleared.
            KernelLog.e("DiffParser", "processDeleteFiles", e);
        } catch (OperationApplicationException e) {
            KernelLog.e("DiffParser", "processDeleteFiles", e);
        }

        pathLiet.clear();
        filesList.clear();
    }

    /**
     * 删除对应path的图库数据
     *
     * @param files 需要被删除的文件列表
     * @throws JSONException
     */
    private void deleteImageEntries(List<CloudFile> files) throws JSONException {
        if (files.size() == 0) return;

        Uri uri = BaseCloudImageContract.CloudImageFiles.getCloudMediaFilesUri(accountUid);
        // All paths go into one IN clause whose values buildPathInClause has already escaped, so
        // no selection arguments are passed.
        mContentResolver.delete(uri, "server_path IN " + buildPathInClause(files), null);
        files.clear();
    }

    /**
     * 构建 in 语句
     */
    private String buildPathInClause(List<CloudFile> files) {
        // For example, the paths /a and /b'c become ('/a','/b''c'), because sqlEscapeString quotes
        // each path and doubles any inner quotes. An empty list would give (), but every caller
        // returns before reaching this.
        int size = files.size();
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < size; i++) {
            builder.append(DatabaseUtils.sqlEscapeString(files.get(i).path));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 固化增删改操作, 执行成功后清空ops
     *
     * @param ops 数据库中增删改的Operation
     * @throws JSONException
     */
    private void flushOperations(ArrayList<ContentProviderOperation> ops) throws JSONException {
        // ops is cleared only after a successful batch. On failure it keeps its operations, and
        // the error surfaces as a JSONException that propagates out of parseDiff.
        if (ops.isEmpty()) return;

        try {
            mContentResolver.applyBatch(CloudFileContract.AUTHORITY, ops);
            ops.clear();
        } catch (android.os.RemoteException e) {
            KernelLog.e("DiffParser", "flush", e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            KernelLog.e("DiffParser", "flush", e);
            throw new JSONException(e.getMessage());
        }
    }

}
