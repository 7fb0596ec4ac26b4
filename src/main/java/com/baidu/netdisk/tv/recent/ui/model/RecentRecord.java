/*
 * Holds one recent-use record read from a row of the record tables, plus the files attached to it,
 * and derives the status text and icon type a list item shows. fromCursor builds the record,
 * attachFiles attaches files only when at least one is a directory or has category 1, 2 or 3, and
 * getStatusText and getIconType then read the first attached file.
 */
package com.baidu.netdisk.tv.recent.ui.model;

import android.content.Context;
import android.database.Cursor;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.tv.recent.R;
import com.baidu.netdisk.utils.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentRecord {
    public String recordId;
    public int type = 0;
    public int count = 0;
    public int videoNum = 0;
    public int picNum = 0;
    public String remark = "";

    public int recordType = -1;
    public String clientType = "";
    //时间戳
    public long timestamp = 0l;

    public String extraInfo = "";

    /**
     * 是否是已经在list里选中了
     */
    public boolean selected = false;

    public List<RecentFileViewInfo> files;

    // Reads a record row by column position
    public static RecentRecord fromCursor(Cursor cursor) {
        // Positions follow the record table layout with _id at 0, so timestamp comes from mtime
        // and extraInfo from extra_info; audio_num, status, needmore, ctime, deleted and is_local
        // are not read.
        String recordId = cursor.getString(1);
        int recordType = cursor.getInt(2);
        String clientType = cursor.getString(3);
        int size = cursor.getInt(4);
        int picNum = cursor.getInt(6);
        int videoNum = cursor.getInt(5);
        long updateTime = cursor.getLong(11);
        String extraJson = cursor.getString(13);
        RecentRecord recentRecord = new RecentRecord();
        recentRecord.count = size;
        recentRecord.recordId = recordId;
        recentRecord.timestamp = updateTime;
        recentRecord.picNum = picNum;
        recentRecord.videoNum = videoNum;
        recentRecord.recordType = recordType;
        recentRecord.clientType = clientType;
        recentRecord.extraInfo = extraJson;
        return recentRecord;
    }

    public static int attachFiles(RecentRecord record, List<RecentFileViewInfo> cloudFiles) {
        // Returns -1 and leaves files unchanged when the list is null, empty or has no entry
        // passing hasPlayableFile; otherwise the given list itself is stored and 0 is returned.
        if (cloudFiles == null || cloudFiles.size() == 0
                || !hasPlayableFile(cloudFiles)) {
            KernelLog.d(TAG, "返回-1 cloudFiles == null || cloudFiles.size() == 0");
            return -1;
        }
        int recordType = record.recordType;
        String clientType = record.clientType;

        long time = record.timestamp;

        record.files = cloudFiles;
        return 0;
    }

    private long getViewTime() {
        if (CollectionUtils.isEmpty(files) || null == files.get(0)) {
            return 0;
        }
        return files.get(0).getViewTime() * 1000l;
    }

    public String getStatusText(Context context, int mUploadInProgress) {
        // Upload state 5 only changes the text for record types 4 and 1; any other type falls
        // through to the checks below.
        if (mUploadInProgress == 5) {
            if (recordType == 4) {
                return context.getResources().getString(R.string.view_process_from_uploading);
            }
            if (recordType == 1) {
                return context.getResources().getString(R.string.view_process_from_upload);
            }
        }
        if (this.recordType != 3) {
            // Every record type other than 3 shows its timestamp as a date; it is multiplied by
            // 1000 because Date takes milliseconds, so timestamp is treated as seconds.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return df.format(new Date(timestamp * 1000));
        }
        if (videoNum == 0) {
            return "";
        }

        // For type 3 the text is progress of the first attached file, so files must have been
        // attached whenever videoNum is non-zero.
        long duration = files.get(0).getDuration();
        KernelLog.d(TAG, "fileName:" + files.get(0).filename + "duration:" + duration + "viewTime:" + getViewTime());

        // The percentage uses long arithmetic and is truncated: view_time 30 scales to 30000, and
        // with duration 60000 that gives 3000000 / 60000 = 50, shown as 50%. A zero duration, zero
        // view time or a result that truncates to 0 shows the one_percent text, and checking
        // duration first also avoids dividing by zero.
        if (duration == 0 || getViewTime() == 0 || (int) ((getViewTime() * 100) / duration) == 0) {
            return context.getResources().getString(R.string.one_percent);
        }
        // Within 10 of the end counts as watched to the end
        if (duration - getViewTime() <= 10l) {
            return context.getResources().getString(R.string.view_finish);
        }
        return context.getResources().getString(R.string.view_process, (int) ((getViewTime() * 100) / duration) + "%");
    }

    private static final String TAG = "RecentlyUsed";

    private static boolean hasPlayableFile(List<RecentFileViewInfo> cloudFiles) {
        for (int i = 0; i < cloudFiles.size(); i++) {
            KernelLog.d(TAG, "name: " + cloudFiles.get(i).filename + "category" + cloudFiles.get(i).getCategory());
            // The first entry that is a directory or has category 1, 2 or 3 ends the loop with
            // true, so entries after it are not logged.
            if (cloudFiles.get(i).isDir == 1
                    || (cloudFiles.get(i)).category == 3
                    || (cloudFiles.get(i)).category == 1
                    || (cloudFiles.get(i)).category == 2) {
                return true;
            }
        }
        return false;
    }

    // Icon type from the record type, the number of files and the first file's category
    public int getIconType() {
        // Example: recordType 3 with two files whose first has category 1 gives 3, while a single
        // file of category 2 gives 7; other categories and record types give 1.
        if (recordType == 1
                || recordType == 3
                || recordType == 4) {
            if (files == null) {
                return -1;
            }
            int size = files.size();
            if (size == 1) {
                int category = files.get(0).category;
                if (category == 1) {
                    return 6;
                } else if (category == 2) {
                    return 7;
                } else if (category == 3) {
                    return 5;
                }
            } else {
                int category = files.get(0).category;
                if (category == 1) {
                    return 3;
                } else if (category == 2) {
                    return 4;
                } else if (category == 3) {
                    return 2;
                }
            }
        }
        return 1;
    }
}
