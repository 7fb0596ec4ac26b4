/*
 * Builds the recently-used list on a background thread by joining view records with file rows. The
 * loader's selection args arrive as record ids. queryRecords fetches their rows, and
 * groupRecordsByFid groups them by fid while seeding rowCache with one empty placeholder per
 * fid-recordId pair, in record order. The base CursorLoader query then runs with the distinct
 * fids, and mergeFileInfo replaces the placeholders with full rows. Placeholders left empty are
 * dropped from the returned MatrixCursor. rowCache is instance state shared by these steps.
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

public class RecentCursorLoader extends CursorLoader {
    /**
     * Order must match the Object[] built in mergeFileInfo: the 17 file columns, then duration,
     * record_id and view_time.
     */
    private static final String[] columns = {"_id", "fid", "state", "isdir", "file_size", "server_ctime", "server_mtime",
            "client_ctime", "client_mtime", "server_path", "file_name", "file_md5", "file_property", "parent_path",
            "file_category", "is_my_shared_root_directory", "file_is_collection",
            "duration", "record_id", "view_time"};

    /**
     * Insertion order follows the record query's _id ASC order, and that order becomes the output
     * row order. A repeated fid-recordId pair keeps its first position.
     */
    private Map<String, Object[]> rowCache = new LinkedHashMap<>();

    public RecentCursorLoader(Context context, Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected Cursor onLoadInBackground() {
        try {
            long curTimeMills = System.currentTimeMillis();

            // The incoming selection args are record ids. They are replaced by the distinct fids
            // before super.onLoadInBackground runs, so the base selection must take fid arguments.
            // The number of placeholders must match the number of distinct fids.
            // The record ids are put back afterwards so a later load queries records again.
            String[] recordIds = getSelectionArgs();
            Map<String, List<RecentRecord>> recordMap = groupRecordsByFid(queryRecords(recordIds));
            // Keys come from a HashMap, so fid order here is unspecified. If there are no records
            // the array is empty and the base query gets no args.
            String[] selectionArgs = recordMap.keySet().toArray(new String[0]);
            setSelectionArgs(selectionArgs);
            try {
                // The return value is ignored because mergeFileInfo writes its results into
                // rowCache.
                mergeFileInfo(super.onLoadInBackground(), recordMap);
            } finally {
                setSelectionArgs(recordIds);
            }
            MatrixCursor matrixCursor = new MatrixCursor(columns);
            for (Object[] row : rowCache.values()) {
                // A zero-length row is a placeholder whose fid had no file row, so that record is
                // left out.
                if (row.length > 0) {
                    matrixCursor.addRow(row);
                }
            }
            // Cleared so the next load does not carry over rows from this one.
            rowCache.clear();

            Logger2.i("RecentlyUsed", "查询最近使用记录 >> FID信息和文件信息 >> 耗时：" +
                    (System.currentTimeMillis() - curTimeMills));

            return matrixCursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, giving the loader a null cursor.
        return null;
    }

    /**
     * Returns fid to its records. A null cursor gives an empty map and adds no placeholders.
     */
    private Map<String, List<RecentRecord>> groupRecordsByFid(Cursor recordCursor) {
        if (recordCursor == null) {
            return new HashMap<String, List<RecentRecord>>();
        }

        Map<String, List<RecentRecord>> recordMap = new HashMap<String, List<RecentRecord>>();
        // On an empty cursor isAfterLast is already true, so the loop body never runs.
        recordCursor.moveToFirst();
        while (!recordCursor.isAfterLast()) {
            // fid, record id, view time, duration
            String fsid = recordCursor.getString(1);
            String recordId = recordCursor.getString(2);
            long viewTime = recordCursor.getLong(3);
            long duration = recordCursor.getLong(4);

            List<RecentRecord> records = recordMap.get(fsid);
            if (records == null) {
                records = new ArrayList<>();
                recordMap.put(fsid, records);
            }
            records.add(new RecentRecord(fsid, recordId, viewTime, duration));
            // Example: fid "A" with records 7 and 9 gives keys "A-7" and "A-9" and maps A to both
            // records.
            rowCache.put(fsid + "-" + recordId, new Object[0]);
            recordCursor.moveToNext();
        }
        recordCursor.close();
        return recordMap;
    }

    /**
     * Reads file columns 0-16 by position, so the base projection must list them in the order of
     * the columns array.
     */
    private Map<String, Object[]> mergeFileInfo(Cursor fileCursor, Map<String, List<RecentRecord>> recordMap) {
        // With no records there is nothing to match, so rowCache is left as seeded.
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


            // File rows whose fid was not among the requested records are skipped.
            List<RecentRecord> records = recordMap.get(fid);
            if (records == null) {
                fileCursor.moveToNext();
                continue;
            }
            for (RecentRecord item : records) {
                String key = fid + "-" + item.recordId;
                Object[] row = rowCache.get(key);
                // Only existing placeholders are replaced, so no keys are added. A later file row
                // with the same fid overwrites the earlier one.
                if (row != null) {
                    // Duration comes from the view record, not from the file row.
                    rowCache.put(key, new Object[]{file_id, fid, state, isDelete,
                            fileSize, serverCreateTime, serverModifyTime, createTime, modifyTime, filePath,
                            fileName, md5, property, parentPath, category, myShareRoot, isRcFile, item.duration,
                            item.recordId, item.viewTime });
                }
            }
            fileCursor.moveToNext();
        }
        fileCursor.close();
        return rowCache;
    }

    /**
     * Builds one placeholder per id. For example, 3 ids give "record_id IN (?,?,?)". Null or empty
     * ids return null, which leads to an empty result.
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

        // Sorting by _id ascending fixes the order in which placeholders, and so the output rows,
        // are created.
        return getContext().getContentResolver()
                .query(RecentContract.TV_FSIDS_URI, RecentContract.QueryFsid.PROJECTION,
                        builder.toString(), recordIds, BaseColumns._ID + " ASC ");
    }

    /**
     * Holds one view record. The key built from fsid and recordId ties it to its placeholder in
     * rowCache.
     */
    static class RecentRecord {
        String fsid;
        String recordId;
        long viewTime;
        long duration;

        RecentRecord(String fsid, String recordId, long viewTime, long duration) {
            this.fsid = fsid;
            this.recordId = recordId;
            this.viewTime = viewTime;
            this.duration = duration;
        }
    }
}
