/*
 * Models a cloud file shown in a recent list, adding the time it was viewed to the CloudFile
 * fields. Instances come either from a server detail response, copied field by field, or from
 * database rows, which parseCursorToMap groups by the record they belong to.
 */
package com.baidu.netdisk.tv.recent.ui.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileDetailResponse;
import com.baidu.netdisk.utils.path.PathUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecentFileViewInfo extends CloudFile {
    private static final String TAG = "RecentFileViewInfo";
    /**
     * Holds the view_time column value as stored; RecentRecord multiplies it by 1000 before
     * comparing it with a duration.
     */
    private long viewTime;

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    @Override
    public RecentFileViewInfo createFormCursor(Cursor cursor) {
        RecentFileViewInfo file = new RecentFileViewInfo();
        // readFromCursor fills the fields from the current row; viewTime is left at 0 here and set
        // separately by parseCursorToMap.
        readFromCursor(cursor, file);
        return file;
    }

    /**
     * 将服务器返回的数据转化为CloudFile
     */
    public static RecentFileViewInfo createFromResponse(RecentFileDetailResponse cloudFileInfo) {
        RecentFileViewInfo file = new RecentFileViewInfo();
        file.isDir = cloudFileInfo.isdir;
        file.path = cloudFileInfo.path;
        file.filename = cloudFileInfo.serverFilename;
        // The parent is a new CloudFile built from nothing but the parent path of the response
        // path.
        file.mParent = new CloudFile(PathUtils.getParentPath(cloudFileInfo.path));
        file.size = cloudFileInfo.size;
        String fsId = String.valueOf(cloudFileInfo.fsId);
        if (!TextUtils.isEmpty(fsId)) {
            file.id = Long.parseLong(fsId);
        }
        file.category = cloudFileInfo.category;
        file.md5 = cloudFileInfo.md5;
        file.serverCTime = cloudFileInfo.serverCtime;
        file.serverMTime = cloudFileInfo.serverMtime;
        file.localCTime = cloudFileInfo.localCtime;
        file.localMTime = cloudFileInfo.localMtime;
        file.mGid = cloudFileInfo.operId;
        return file;
    }

    /**
     * 将从DB读出的数据转化为CloudFile
     */

    public static HashMap<String, Map<Long, RecentFileViewInfo>> parseCursorToMap(Cursor cursor) {
        // Rows are grouped by record_id, then keyed by file id. The cursor is read from its
        // current position onward and is not closed here. A null cursor gives an empty map; the
        // outer HashMap keeps no order, while each inner LinkedHashMap keeps rows in cursor order.
        // Example: rows (r1, 10), (r1, 11), (r2, 10) give {r1: {10, 11}, r2: {10}}.
        HashMap<String, Map<Long, RecentFileViewInfo>> map = new HashMap<String, Map<Long, RecentFileViewInfo>>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RecentFileViewInfo cloudFile = new RecentFileViewInfo().createFormCursor(cursor);
                if (cloudFile != null) {
                    int record_id_column_index = cursor.getColumnIndex("record_id");
                    String recordId = cursor.getString(record_id_column_index);
                    int view_time_column_index = cursor.getColumnIndex("view_time");
                    long viewTime = cursor.getLong(view_time_column_index);
                    cloudFile.setViewTime(viewTime);
                    KernelLog.d("RecentFileViewInfo", "viewTime:" + viewTime);
                    Map<Long, RecentFileViewInfo> fsIdToFileMap = map.get(recordId);
                    if (fsIdToFileMap == null) {
                        fsIdToFileMap = new LinkedHashMap<Long, RecentFileViewInfo>();
                    }
                    // A repeated id within one record replaces the earlier file but keeps its
                    // first position in the inner map.
                    fsIdToFileMap.put(cloudFile.id, cloudFile);
                    map.put(recordId, fsIdToFileMap);
                }
            }
        }
        return map;
    }
}
