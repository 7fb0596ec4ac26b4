/*
 * Turns parsed recent-record responses into ContentProviderOperation lists and applies each list
 * as one batch through the content resolver under RecentContract.AUTHORITY. insertAll and
 * replaceAll may first queue delete-everything operations, then queue a record-row insert and one
 * insert per fsid for each record. insertAll also removes that record's old file rows between
 * these two steps. updateDeletedFlags sets the deleted column either per id in a batch or on every
 * row with a single update. applyBatchOperations is the common sink: it skips empty lists and
 * turns provider failures into JSONException, which the public methods catch and log.
 */
package com.baidu.netdisk.tv.recent.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.storage.db.RecentContract;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileResponse;

import java.util.ArrayList;

import org.json.JSONException;

public class RecentDbWriter {

    /**
     * Queues, in order: an optional delete-all of both tables, then for each element with a
     * non-empty recordId a record insert, a delete of file rows with that record_id, and the new
     * fsid rows. Elements with an empty recordId are skipped entirely. Returns false when nothing
     * was queued or the batch throws. infos must not be null, since size() is called before the
     * try block.
     */
    public boolean insertAll(Context context, ArrayList<RecentFileResponse> infos, boolean needCler) {
        Logger2.d("RecentlyUsed", "插入所有记录");
        boolean res = false;
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        if (needCler) {
            clearAll(context, list);
        }
        RecentFileResponse data;
        for (int i = 0; i < infos.size(); i ++) {
            data = infos.get(i);
            if (!TextUtils.isEmpty(data.recordId)) {
                addRecordInsert(data, list);
                addRecordDelete(data, list);
                // The last flag is true only for the final index of infos. If that element has an
                // empty recordId, no operation in the batch receives true.
                addFsidInserts(data, list, i == infos.size() - 1);
            }
        }
        try {
            res = applyBatchOperations(context, list);
        } catch (Exception e) {
            Logger2.e("RecentlyUsed","", e);
        }
        return res;
    }

    /**
     * Follows the same flow as insertAll but targets the Tv URIs, clears through clearRecordRows
     * and clearFileRows, and queues no per-record delete of file rows.
     */
    public boolean replaceAll(Context context, ArrayList<RecentFileResponse> infos, boolean needClear) {
        Logger2.d("RecentlyUsed", "插入所有记录");
        boolean res = false;
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        if (needClear) {
            clearRecordRows(context, list);
            clearFileRows(context, list);
        }
        RecentFileResponse data;
        for (int i = 0; i < infos.size(); i ++) {
            data = infos.get(i);
            if (!TextUtils.isEmpty(data.recordId)) {
                // Both the record insert and the file inserts get true only at the last index; in
                // a five-element list only index 4 passes true.
                addRecordInsertTo(data, list, i == infos.size() - 1);
                addFsidInserts(data, list, i == infos.size() - 1);
            }
        }
        try {
            res = applyBatchOperations(context, list);
        } catch (Exception e) {
            Logger2.e("RecentlyUsed","", e);
        }
        return res;
    }

    private void addRecordInsert(RecentFileResponse info,
                                   ArrayList<ContentProviderOperation> list) {
        Uri uri = RecentContract.RecordUri.getRecordUri();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);

        builder.withValue("record_id", info.recordId);
        builder.withValue("type", info.type);
        // A non-empty channel takes priority over clientType for the clienttype column.
        builder.withValue("clienttype", TextUtils.isEmpty(info.channel) ? info.clientType : info.channel);
        builder.withValue("total_num", info.totalNum);
        builder.withValue("video_num", info.videoNum);
        builder.withValue("picture_num", info.picNum);
        builder.withValue("audio_num", info.audioNum);
        builder.withValue("status", info.pending);
        builder.withValue("needmore", info.needMore);
        builder.withValue("ctime", info.createTime);
        builder.withValue("mtime", info.modifyTime);
        builder.withValue("extra_info", info.extraInfo);
        builder.withValue("is_local", info.localType);
        list.add(builder.build());
    }

    private void addRecordInsertTo(RecentFileResponse info,
                                   ArrayList<ContentProviderOperation> list, boolean last) {
        // Writes the same values as addRecordInsert; only the target URI differs, chosen by
        // getTvRecordUri with the caller's last flag.
        Uri uri = RecentContract.RecordUri.getTvRecordUri(last);
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);

        builder.withValue("record_id", info.recordId);
        builder.withValue("type", info.type);
        builder.withValue("clienttype", TextUtils.isEmpty(info.channel) ? info.clientType : info.channel);
        builder.withValue("total_num", info.totalNum);
        builder.withValue("video_num", info.videoNum);
        builder.withValue("picture_num", info.picNum);
        builder.withValue("audio_num", info.audioNum);
        builder.withValue("status", info.pending);
        builder.withValue("needmore", info.needMore);
        builder.withValue("ctime", info.createTime);
        builder.withValue("mtime", info.modifyTime);
        builder.withValue("extra_info", info.extraInfo);
        builder.withValue("is_local", info.localType);
        list.add(builder.build());
    }

    private void addRecordDelete(RecentFileResponse info,
                                ArrayList<ContentProviderOperation> list) {

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(RecentContract.CloudFileUri.getCloudFileUri());
        // Matches file rows by record_id. Because this operation is queued before addFsidInserts,
        // it removes only rows from earlier writes and never the fsids queued for this record.
        builder.withSelection("record_id =? ", new String[]{info.recordId});
        // Marks a yield point, which lets the provider commit and yield to other work between this
        // operation and later ones in a long batch.
        builder.withYieldAllowed(true);
        list.add(builder.build());
    }

    private void addFsidInserts(RecentFileResponse info,
                                ArrayList<ContentProviderOperation> list, boolean last) {
        // A response without fsidList queues nothing here, although the caller still queues its
        // record row.
        if (info == null || info.fsidList == null) {
            return;
        }
        Uri uri = RecentContract.CloudFileUri.getTvCloudFileUri(last);
        ContentProviderOperation.Builder builder;
        for (int k = 0; k < info.fsidList.length; k++) {
            builder = ContentProviderOperation.newInsert(uri);
            ContentValues values = new ContentValues();
            values.put("fsid", info.fsidList[k]);
            values.put("record_id", info.recordId);
            // viewTime is matched to fsidList by index. A missing or shorter array gives view_time
            // 0 to the unmatched fsids; with 3 fsids and 2 view times, the third gets 0.
            if (info.viewTime != null && k < info.viewTime.length) {
                values.put("view_time", info.viewTime[k]);
            } else {
                values.put("view_time", 0);
            }

            long durationVal = 0;
            // mDetails is also matched by index, and fsids beyond its size get duration 0.
            // Multiplying by the long literal 1000l makes the product a long, so a duration of 90
            // is stored as 90000.
            if (info.mDetails != null && k < info.mDetails.size()) {
                durationVal = info.mDetails.get(k).duration * 1000l;
            }
            values.put("duration", durationVal);
            builder.withValues(values);
            builder.withYieldAllowed(true);
            list.add(builder.build());
        }
    }

    /**
     * Only appends two delete-everything operations to list; nothing reaches the database until
     * the caller applies the batch. They must therefore be queued before any inserts in the same
     * list.
     */
    public void clearAll(Context context, ArrayList<ContentProviderOperation> list) {
        clearRecordTable(context, list);
        clearFileTable(context, list);
    }

    private void clearRecordTable(Context context, ArrayList<ContentProviderOperation> list) {
        Logger2.d("RecentlyUsed", "删除记录表中所有数据");
        list.add(ContentProviderOperation.newDelete(RecentContract.RecordUri.getRecordUri())
                .build());
    }

    private void clearFileTable(Context context, ArrayList<ContentProviderOperation> list) {
        Logger2.d("RecentlyUsed", "删除文件表中所有数据");
        list.add(ContentProviderOperation.newDelete(RecentContract.CloudFileUri.getCloudFileUri())
                .build());
    }

    /**
     * Clears through the Tv record URI with last set to false; clearFileRows does the same for
     * file rows.
     */
    private void clearRecordRows(Context context, ArrayList<ContentProviderOperation> list) {
        Logger2.d("RecentlyUsed", "删除记录表中所有数据");
        list.add(ContentProviderOperation.newDelete(RecentContract.RecordUri.getTvRecordUri(false))
                .build());
    }

    private void clearFileRows(Context context, ArrayList<ContentProviderOperation> list) {
        Logger2.d("RecentlyUsed", "删除文件表中所有数据");
        list.add(ContentProviderOperation.newDelete(RecentContract.CloudFileUri.getTvCloudFileUri(false))
                .build());
    }

    /**
     * With a non-empty ids array, each non-empty id becomes an update of the deleted column
     * matched by record_id. If every id is empty, the list stays empty and nothing is written. A
     * null or empty array instead sets deleted on every record row with one direct resolver call,
     * outside any batch and without the JSONException handling. The method returns false on every
     * path.
     */
    public boolean updateDeletedFlags(Context context, String[] ids, boolean cancel) {
        Logger2.d("RecentlyUsed", "更新所有记录");
        if (ids != null && ids.length > 0) {
            ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    addDeletedUpdate(id, cancel, list);
                }
            }
            try {
                // A provider failure arrives here wrapped as a JSONException and is only logged.
                applyBatchOperations(context, list);
            } catch (JSONException e) {
                Logger2.e("RecentlyUsed", "",e);
            }
        } else {
            Uri uri = RecentContract.RecordUri.getRecordUri();
            ContentValues values = new ContentValues();
            values.put("deleted", cancel);
            context.getContentResolver().update(uri, values, null, null);
        }
        return false;
    }

    private void addDeletedUpdate(String id, boolean cancel,
                                  ArrayList<ContentProviderOperation> list) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(RecentContract.RecordUri.getRecordUri());
        builder.withSelection("record_id =? ", new String[] { id });
        builder.withValue("deleted", cancel);
        list.add(builder.build());
    }

    /**
     * 批量更新数据库
     */
    private boolean applyBatchOperations(Context context,
                                         ArrayList<ContentProviderOperation> list) throws JSONException {

        // An empty list returns false without calling the resolver; the public callers then report
        // false, the same as for a failed batch.
        if (list.isEmpty()) {
            return false;
        }
        Logger2.d("RecentlyUsed", "开始执行批量操作");
        ContentProviderResult[] result;
        try {
            // applyBatch runs the queued operations in list order. The list is cleared only on
            // success, so after an exception it still holds every operation.
            result = context.getContentResolver().applyBatch(RecentContract.AUTHORITY, list);
            list.clear();
        } catch (RemoteException e) {
            Logger2.e("RecentlyUsed", "批量操作异常 msg : ",e);
            // RemoteException, SQLiteException and OperationApplicationException are each logged
            // and rethrown as a JSONException that carries only the message, so callers handle a
            // single checked type.
            throw new JSONException(e.getMessage());
        } catch (SQLiteException e) {
            Logger2.e("RecentlyUsed", "批量操作异常 msg : ",e);
            throw new JSONException(e.getMessage());
        } catch (OperationApplicationException e) {
            Logger2.e("RecentlyUsed", "批量操作异常 msg : ",e);
            throw new JSONException(e.getMessage());
        }

        // Success means the resolver returned at least one result.
        return result != null && result.length != 0;
    }
}
