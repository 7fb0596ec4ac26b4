/*
 * Copies file rows from the cloud file provider into the cloud image table in batches, then
 * records that the merge ran. performExecute reads the merge type from the intent into mType,
 * gathers the fsids already in the image table, queries candidate files that are not among them
 * and not under /apps, and hands them to processInsertImageFiles 400 at a time. mType must be set
 * before queryCloudFiles and saveMergeResult run, since both branch on it. Any exception during
 * the query or insert steps is logged and ends the job before saveMergeResult, so the merged flags
 * are written only after every batch has been applied.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.storage.db.BaseCloudImageContract;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.db.cursor.CursorUtils;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.file.PathUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分批插入在线云相册数据
 */
public class MergeCloudImageJob extends BaseReportJob {

    private static final String TAG = "MergeCloudImageJob";

    private final String userId;
    private final Context mContext;
    private final Intent mIntent;
    /**
     * Merge type read from the intent in performExecute: 1 and 2 pick the source URI in
     * queryCloudFiles, and 0, 1 and 2 pick which flags saveMergeResult sets.
     */
    private int mType;

    public MergeCloudImageJob(Context context,Intent intent,String userId){
        super("MergeCloudImageJob");
        mContext = context;
        this.userId = userId;
        mIntent = intent;
    }
    @Override
    protected void performExecute() throws Exception {
        try {
            // A missing extra gives 0, which queries category 3 and sets only
            // has_merged_to_cloud_image.
            mType = mIntent.getIntExtra("extra_cloud_image_merge_type",0);
            ArrayList<String> existList = new ArrayList<String>();
            queryExistIds(existList);
            ArrayList<CloudFile> files = new ArrayList<CloudFile>();
            queryCloudFiles(existList, files);
            // Shared with processInsertImageFiles, which empties it after applying a batch, so
            // each flush starts a new batch of up to 400 files.
            List<CloudFile> processList=new LinkedList<CloudFile>();
            int count = 0;
            for (CloudFile f : files) {
                processList.add(f);
                count++;
                // With 1000 files this flushes at 400 and 800, and the 200 left are written by the
                // call after the loop.
                if (count % 400 == 0) {
                    processInsertImageFiles(processList);
                }
            }
            processInsertImageFiles(processList);
        } catch (Exception e) {
            Logger2.e(TAG, "MG DBG MergeCloudImageJob", e);
            // Returning here skips saveMergeResult, so a failed merge leaves the merged flags
            // unset.
            return;
        }
        saveMergeResult();
    }

    /**
     * 查询目前已存在的 fsid
     */
    private void queryExistIds(ArrayList<String> existList)  {
        Logger2.d(TAG, "MG DBG queryExistIds");
        Cursor cursor = null;
        try {
            Uri queryUri = BaseCloudImageContract.CloudImageFiles.getCloudMediaFilesUri(userId);
            cursor = mContext.getContentResolver().query(queryUri, BaseCloudImageContract.FsidQuery.fsidColumns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.d(TAG, "MG DBG image cursor count = " + cursor.getCount());
                do {
                    // Only column 0 is read; each fsid is kept as a string so the list can be
                    // joined straight into the SQL IN clause.
                    existList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            CursorUtils.closeSafely(cursor);
        }
    }

    /**
     * 查询文件列表
     */
    private void queryCloudFiles(ArrayList<String> existList, ArrayList<CloudFile> files)  {
        Logger2.d(TAG, "MG DBG queryCloudFiles");
        // With existing fsids 11, 12 and 13 the first part reads fid NOT IN (11,12,13); despite
        // its name the string is passed as the selection, not as the sort order.
        String fsidsStr = TextUtils.join(",", existList);
        String sortOrder = "fid NOT IN (" + fsidsStr + ")";
        // sqlEscapeString quotes the pattern as a SQL string literal, so rows whose path starts
        // with /apps followed by the separator are left out.
        sortOrder = sortOrder + " AND server_path NOT LIKE " + DatabaseUtils.sqlEscapeString("/apps" + PathUtils.SEPARATOR + "%");
        Cursor cursor = null;
        try {
            Uri queryUri;
            // 1 reads category 1, 2 reads the media files URI, and 0 or any other value reads
            // category 3.
            switch (mType) {
                case 1:
                    queryUri = CloudFileContract.Files.getCategoryUri(1,userId);
                    break;
                case 2:
                    queryUri = CloudFileContract.Files.getMediaFilesUri(userId);
                    break;
                default:
                    queryUri = CloudFileContract.Files.getCategoryUri(3,userId);
                    break;
            }
            cursor = mContext.getContentResolver().query(
                    queryUri, CloudFileContract.Query.queryColumns,
                    sortOrder, null, null);
            Logger2.d(TAG, "MG DBG fileCursor == null ? " + (cursor == null));
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.d(TAG, "MG DBG file cursor count = " + cursor.getCount());
                do {
                    files.add(new CloudFile().createFormCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            CursorUtils.closeSafely(cursor);
        }
    }

    /**
     * 插入图片文件
     *
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    private void processInsertImageFiles(List<CloudFile> fileList)
            throws RemoteException, OperationApplicationException {
        Logger2.d(TAG, "MG DBG processInsertImageFiles");
        if (fileList.size() == 0) {
            Logger2.d(TAG, "MG DBG processInsertImageFiles size = 0, return");
            return;
        }
        ContentValues values = new ContentValues();
        Uri insertUri = BaseCloudImageContract.CloudImageFiles.getCloudMediaFilesUri(userId).buildUpon()
                .appendQueryParameter("on_conflict_ignore", "1")
                .build();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        final StorageConfig serverConfig = CloudFileBaseServerConfigHolder.getServerConfig().getStorageConfig();
        for (CloudFile file : fileList) {
            // 超过大小限制的图片不合并
            if (3 == file.category && file.size >= serverConfig.maxImageSize) {
                continue;
            }
            // The shared ContentValues is overwritten with the same eleven keys on each pass, so
            // no field of an earlier file carries over into the next operation.
            values.put("fs_id", file.id);
            values.put("client_ctime", file.localCTime);
            values.put("client_mtime", file.localMTime);
            values.put("file_md5", file.md5);
            values.put("file_name", file.filename);
            values.put("server_ctime", file.serverCTime);
            values.put("server_mtime", file.serverMTime);
            values.put("server_path", file.path);
            values.put("file_size", file.size);
            values.put("parent_path", PathUtils.getParentPath(file.path));
            values.put("file_category",file.category);
            operations.add(ContentProviderOperation.newInsert(insertUri).withValues(values).build());
        }
        if (operations.isEmpty()) return;
        // RemoteException and OperationApplicationException from applyBatch propagate to the catch
        // in performExecute.
        mContext.getContentResolver().applyBatch(BaseCloudImageContract.authority, operations);
        operations.clear();
        fileList.clear();
    }
    /**
     * 保存合并结果，根据合并类型
     */
    private void saveMergeResult() {
        Logger2.d(TAG, "MG DBG merge cloud image success, save config");
        // Type 2 sets both flags; a value outside 0 to 2 sets neither but the commit below still
        // runs.
        switch (mType){
            case 0:
                AppConfig.getInstance().putBoolean("has_merged_to_cloud_image",true);
                break;
            case 1:
                AppConfig.getInstance().putBoolean("has_merged_video_to_cloud_image",true);
                break;
            case 2:
                AppConfig.getInstance().putBoolean("has_merged_to_cloud_image",true);
                AppConfig.getInstance().putBoolean("has_merged_video_to_cloud_image",true);
                break;
        }
        AppConfig.getInstance().commit();
    }

}
