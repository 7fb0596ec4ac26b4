/*
 * Same join as RecentCursorLoader, with two differences. Each record's duration is taken from the
 * file row, at column 17 of the base query, rather than from the record query. The original
 * record-id selection args are also restored in an outer finally block, so they are restored after
 * a failed load as well. Record rows seed ordered placeholders in rowCache keyed fid-recordId. The
 * base query runs with the distinct fids, and only placeholders filled from file rows reach the
 * returned cursor.
 */
package com.baidu.netdisk.tv.recent.cursor;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.storage.db.RecentContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecentCursorLoaderLite extends CursorLoader {
    private static final String[] columns = {"_id", "fid", "state", "isdir", "file_size", "server_ctime", "server_mtime",
            "client_ctime", "client_mtime", "server_path", "file_name", "file_md5", "file_property", "parent_path",
            "file_category", "is_my_shared_root_directory", "file_is_collection",
            "duration", "record_id", "view_time"};

    private Map<String, Object[]> rowCache = new LinkedHashMap<>();

    public RecentCursorLoaderLite(Context context, Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected Cursor onLoadInBackground() {
        // Read before the try so the finally block can put the record ids back whatever happens.
        String[] recordIds = getSelectionArgs();
        try {
            long curTimeMills = System.currentTimeMillis();
            Map<String, List<RecentRecordLite>> recordMap = groupRecordsByFid(queryRecords(recordIds));
            // An empty record map yields an empty array, so the base query then runs with no args.
            String[] selectionArgs = recordMap.keySet().toArray(new String[0]);
            setSelectionArgs(selectionArgs);

            mergeFileInfo(super.onLoadInBackground(), recordMap);
            MatrixCursor matrixCursor = new MatrixCursor(columns);
            for (Object[] row : rowCache.values()) {
                // Empty rows are placeholders with no matching file row and are omitted.
                if (row.length > 0) {
                    matrixCursor.addRow(row);
                }
            }
            rowCache.clear();

            Logger2.i("RecentlyUsed", "查询最近使用记录 >> FID信息和文件信息 >> 耗时：" +
                    (System.currentTimeMillis() - curTimeMills));

            return matrixCursor;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Restoring here means the next load again starts from record ids.
            setSelectionArgs(recordIds);
        }
        return null;
    }

    /**
     * Groups view records by fid and adds an empty placeholder to rowCache per fid-recordId pair.
     * A null cursor yields an empty map.
     */
    private Map<String, List<RecentRecordLite>> groupRecordsByFid(Cursor recordCursor) {
        if (recordCursor == null) {
            return new HashMap<>();
        }

        Map<String, List<RecentRecordLite>> recordMap = new HashMap<>();
        recordCursor.moveToFirst();
        while (!recordCursor.isAfterLast()) {
            // fid, record id, view time
            String fsid = recordCursor.getString(1);
            String recordId = recordCursor.getString(2);
            long viewTime = recordCursor.getLong(3);

            List<RecentRecordLite> records = recordMap.get(fsid);
            if (records == null) {
                records = new ArrayList<>();
                recordMap.put(fsid, records);
            }
            records.add(new RecentRecordLite(fsid, recordId, viewTime));
            rowCache.put(fsid + "-" + recordId, new Object[0]);
            recordCursor.moveToNext();
        }
        recordCursor.close();
        return recordMap;
    }

    private Map<String, Object[]> mergeFileInfo(Cursor fileCursor, Map<String, List<RecentRecordLite>> recordMap) {
        if (fileCursor == null || recordMap == null || recordMap.size() == 0) {
            return new HashMap<>();
        }

        fileCursor.moveToFirst();
        while (!fileCursor.isAfterLast()) {
            int file_id = fileCursor.getInt(0);
            String fid = fileCursor.getString(1);
            int state = fileCursor.getInt(2);
            int isDelete = fileCursor.getInt(3);
            long fileSize = fileCursor.getLong(4);
            long serverCreateTime = fileCursor.getLong(5);
            long serverModifyTime = fileCursor.getLong(6);
            long createTime = fileCursor.getLong(7);
            long modifyTime = fileCursor.getLong(8);
            String filePath = fileCursor.getString(9);
            String fileName = fileCursor.getString(10);
            String md5 = fileCursor.getString(11);
            int property = fileCursor.getInt(12);
            String parentPath = fileCursor.getString(13);
            int category = fileCursor.getInt(14);
            int myShareRoot = fileCursor.getInt(15);
            int isRcFile = fileCursor.getInt(16);
            // The base projection must have at least 18 columns, because duration is read from
            // index 17.
            long duration = fileCursor.getLong(17);

            // Only fids that came from the record query are merged, and others are skipped.
            List<RecentRecordLite> records = recordMap.get(fid);
            if (records == null) {
                fileCursor.moveToNext();
                continue;
            }
            for (RecentRecordLite item : records) {
                String key = fid + "-" + item.recordId;
                // Existing keys only, so rowCache never grows here. Records sharing a fid get the
                // same file data and duration.
                Object[] row = rowCache.get(key);
                if (row != null) {
                    rowCache.put(key, new Object[]{file_id, fid, state, isDelete,
                            fileSize, serverCreateTime, serverModifyTime, createTime, modifyTime, filePath,
                            fileName, md5, property, parentPath, category, myShareRoot, isRcFile,
                            duration, item.recordId, item.viewTime });
                }
            }
            fileCursor.moveToNext();
        }
        fileCursor.close();
        return rowCache;
    }

    /**
     * The IN list has as many "?" as ids. Null or empty ids return null, so the map and the result
     * end up empty.
     */
    private Cursor queryRecords(String[] recordIds) {
        if (recordIds == null || recordIds.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("record_id").append(" IN (");

        for (int i = 0; i < recordIds.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }

        builder.append(")");

        return getContext().getContentResolver()
                .query(RecentContract.TV_FSIDS_URI, RecentContract.QueryFsid.PROJECTION, builder.toString(),
                        recordIds, BaseColumns._ID + " ASC ");
    }

    /**
     * Carries no duration, since this loader reads it from the file row.
     */
    static class RecentRecordLite {
        String fsid;
        String recordId;
        long viewTime;

        RecentRecordLite(String fsid, String recordId, long viewTime) {
            this.fsid = fsid;
            this.recordId = recordId;
            this.viewTime = viewTime;
        }
    }
}
