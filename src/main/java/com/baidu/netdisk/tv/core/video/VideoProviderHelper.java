/*
 * Reads and writes playback positions and subtitle choices per video name through the
 * ContentResolver, scoped to the account key given at construction. Inserts go to the bduss URI;
 * updates go to the per-file URI, which the provider turns into a video_name=? condition. Because
 * the table replaces rows on a duplicate video name, an insert for an existing name replaces that
 * row. The class can also queue insert and update operations into a caller's list and query .srt
 * files from the cloud file table.
 */
package com.baidu.netdisk.tv.core.video;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.kernel.KernelLog;

import java.util.ArrayList;

public class VideoProviderHelper {

    /**
     * Account key added to every video record URI as the bduss parameter; querySubtitleFiles uses
     * the current account's key from AccountUtils instead.
     */
    private final String bduss;

    public VideoProviderHelper(final String bduss) {
        this.bduss = bduss;
    }

    /**
     * Succeeds only when the provider returns a URI whose id is positive, e.g. a failed insert
     * gives id -1 and so false. A SQLException is logged and also gives false.
     */
    public boolean insertVideoRecord(final Context context, final String filename, final long position) {
        boolean result = false;

        final ContentValues values = new ContentValues();
        // Only the name and position are written, so replacing an existing row for the same name
        // drops its subtitle columns.
        values.put("video_name", filename);
        values.put("video_position", position);

        try {
            Uri uri = context.getContentResolver().insert(VideoContract.VideoRecorderColumns.getUriForBduss(bduss), values);
            result = (uri != null) && (VideoContract.VideoRecorderColumns.getIdFromUri(uri) > 0);
        } catch (SQLException exception) {
            KernelLog.w("VideoProviderHelper", "写入数据库失败", exception);
        }
        return result;
    }

    /**
     * Unlike insertVideoRecord, this method does not catch SQLException, so it reaches the caller.
     */
    public boolean insertSubtitleRecord(final Context context, final String videoName, final String subtitleID,
                                        final String subtitleFilepath, final int subtitleAdjust, final String subtitleName,
                                        final String subtitleDisplayname, final String subtitleLocalFilepath, final String md5, final String callback) {
        final ContentValues values = new ContentValues();
        values.put("video_name", videoName);
        values.put("video_subtitle_id", subtitleID);
        values.put("video_subtitle_filepath", subtitleFilepath);
        values.put("video_subtitle_adjust", subtitleAdjust);
        values.put("video_subtitle_name", subtitleName);
        values.put("video_subtitle_displayname", subtitleDisplayname);
        values.put("video_subtitle_loacl_filepath", subtitleLocalFilepath);
        values.put("video_md5", md5);
        // video_position is NOT NULL in the table, so a fresh subtitle record starts at 0; this
        // also replaces any saved position for this name.
        values.put("video_position", 0);
        values.put("video_subtitle_callback", callback);

        Uri uri = context.getContentResolver().insert(VideoContract.VideoRecorderColumns.getUriForBduss(bduss), values);
        return (uri != null) && (VideoContract.VideoRecorderColumns.getIdFromUri(uri) > 0);
    }

    /**
     * Changes only the subtitle columns of the row whose video_name equals videoName and keeps the
     * saved position. Returns false when no row matched or the provider returned -1 for a missing
     * database.
     */
    public boolean updateSubtitleRecord(final Context context, final String videoName, final String subtitleID,
                                        final String subtitleFilepath, final int subtitleAdjust, final String subtitleName,
                                        final String subtitleDisplayname, final String subtitleLocalFilepath, final String md5, final String callback) {

        final ContentValues values = new ContentValues();
        values.put("video_subtitle_id", subtitleID);
        values.put("video_subtitle_filepath", subtitleFilepath);
        values.put("video_subtitle_adjust", subtitleAdjust);
        values.put("video_subtitle_name", subtitleName);
        values.put("video_subtitle_displayname", subtitleDisplayname);
        values.put("video_subtitle_loacl_filepath", subtitleLocalFilepath);
        values.put("video_md5", md5);
        values.put("video_subtitle_callback", callback);
        int result = context.getContentResolver().update(VideoContract.VideoRecorderColumns.getUriForFile(bduss, videoName), values, null, null);
        return (result > 0);
    }

    /**
     * 更新播放记录
     */
    public boolean updatePosition(Context context, String filename, long position) {
        final ContentValues values = new ContentValues();
        values.put("video_position", position);

        // Touches no row when nothing has been stored for this name, so a new file needs an insert
        // first for this to return true.
        int result = context.getContentResolver().update(VideoContract.VideoRecorderColumns.getUriForFile(bduss, filename), values, null, null);
        return (result > 0);
    }

    /**
     * 查询字幕列表
     * @param filePath 视频文件路径
     */
    public Cursor querySubtitleFiles(Context context, String filePath) {
        String where = null;
        String[] whereArgs = null;

        String folderPath = null;

        if (!TextUtils.isEmpty(filePath)) {
            // Example: /movies/a.mp4 gives index 7 and folder /movies/ with its trailing slash. A
            // path without a slash leaves folderPath null, and the query then covers .srt files in
            // every folder.
            int position = filePath.lastIndexOf("/");      // 获取文件名的位置
            if (position > -1) {
                folderPath = filePath.substring(0, position + 1);
            }
        }

        if (!TextUtils.isEmpty(folderPath)) {
            where = "file_name LIKE  '%.srt' AND parent_path = ?";
            // parent_path is compared with the folder including its trailing slash. SQLite LIKE
            // ignores ASCII case, so names ending in .SRT match too.
            whereArgs = new String[]{folderPath};
        } else {
            where = "file_name LIKE  '%.srt'";
        }

        // Newest files by server modification time come first.
        String sortOrder = "server_mtime DESC";
        Uri uri = CloudFileContract.Files.getFilesUri(AccountUtils.getInstance().getBduss());
        String[] projection = new String[]{"_id",
                "fid",
                "file_name",
                "server_path",
                "file_size",
                "file_md5"};

        // Can return null, as ContentResolver.query can; the caller owns the returned cursor and
        // must close it.
        return context.getContentResolver().query(uri, projection, where, whereArgs, sortOrder);
    }

    /**
     * 添加插入播放记录的操作
     */
    public void addInsertOperation(String filename, long position, ArrayList<ContentProviderOperation> operations) {
        // Only appends to operations; nothing is written until the caller applies the list. The
        // provider's insert ignores the file path and writes to the table with CONFLICT_REPLACE.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(VideoContract.VideoRecorderColumns.getUriForFile(bduss, filename));
        builder.withValue("video_name", filename);
        builder.withValue("video_position", position);
        operations.add(builder.build());
    }

    /**
     * 添加更新播放记录的操作
     */
    public void addUpdateOperation(String filename, long position, ArrayList<ContentProviderOperation> operations) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(VideoContract.VideoRecorderColumns.getUriForFile(bduss, filename));
        // The selection repeats the video_name condition the provider already takes from the file
        // URI, so the update touches at most the one row for this name.
        builder.withValue("video_position", position).withSelection("video_name=?", new String[]{filename});
        operations.add(builder.build());
    }
}
