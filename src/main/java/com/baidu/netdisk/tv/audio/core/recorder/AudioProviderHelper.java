package com.baidu.netdisk.tv.audio.core.recorder;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.ArrayList;

/**
 * TV业务 远程操作代理类
 * @see #bduss 用户账号
 * @see #insertRecord(android.content.Context, String, long)
 * @see #updateSubtitle(android.content.Context, String, String, String, int, String, String, String, String, String)
 * @see #insertSubtitle(android.content.Context, String, String, String, int, String, String, String, String, String)
 * @see #updatePosition(android.content.Context, String, long)
 * @see #addInsertOperation(String, long, java.util.ArrayList)
 * @see #addUpdateOperation(String, long, java.util.ArrayList)
 */
public class AudioProviderHelper {

    /**
     * 登陆账号
     */
    private final String bduss;

    /**
     * 构造函数
     *
     * @param bduss 登陆账号
     */
    public AudioProviderHelper(String bduss) {
        this.bduss = bduss;
    }

    /**
     * 插入播放记录
     *
     * @param context  应用上下文
     * @param fileName 音频文件名
     * @param position 播放位置
     *
     * @see com.baidu.netdisk.tv.audio.core.recorder.AudioRecorderContract.FileInfoUri#getRecordsUri(String)
     */
    public boolean insertRecord(final Context context, final String fileName, final long position) {
        ContentValues value = new ContentValues();
        value.put("audio_name", fileName);
        value.put("audio_position", position);
        try {
            // The table replaces a row on a duplicate audio_name, so inserting a name that already
            // exists overwrites its subtitle fields as well.
            Uri uri = context.getContentResolver().insert(AudioRecorderContract.FileInfoUri.getRecordsUri(bduss), value);
            // A row id of 0 or less counts as failure. The provider returns -1 as the id when
            // insertWithOnConflict does not insert.
            return uri != null && AudioRecorderContract.FileInfoUri.getIdFromUri(uri) > 0;
        } catch (SQLException e) {
            Logger2.w("AudioProviderHelper", "\u5199\u5165\u6570\u636e\u5e93\u5931\u8d25", e);
            return false;
        }
    }

    /**
     * 插入字幕
     *
     * @param context            应用上下文
     * @param audioName          音频文件名
     * @param subtitleId         字幕ID
     * @param subtitleFilePath   字幕的服务器地址
     * @param adjust             时间偏移量
     * @param subtitleName       字幕文件名
     * @param subtitleDisplayName 字幕展示名字
     * @param localPath          本地字幕路径
     * @param md5                字幕MD5
     * @param callBack           回调表示
     */
    public boolean insertSubtitle(final Context context, final String audioName, final String subtitleId,
                               final String subtitleFilePath, final int adjust, final String subtitleName,
                               final String subtitleDisplayName, final String localPath, final String md5, final String callBack) {
        ContentValues value = new ContentValues();
        value.put("audio_name", audioName);
        value.put("audio_subtitle_id", subtitleId);
        value.put("audio_subtitle_filepath", subtitleFilePath);
        value.put("audio_subtitle_adjust", adjust);
        value.put("audio_subtitle_name", subtitleName);
        value.put("audio_subtitle_displayname", subtitleDisplayName);
        value.put("audio_subtitle_loacl_filepath", localPath);
        value.put("audio_md5", md5);
        // The position starts at 0 because the column is NOT NULL and no playback position is
        // known yet.
        value.put("audio_position", 0);
        value.put("audio_subtitle_callback", callBack);
        // No SQLException is caught here, unlike insertRecord, so a database error propagates to
        // the caller.
        Uri uri = context.getContentResolver().insert(AudioRecorderContract.FileInfoUri.getRecordsUri(bduss), value);
        return uri != null && AudioRecorderContract.FileInfoUri.getIdFromUri(uri) > 0;
    }

    /**
     * 更新字幕
     *
     * @param context            应用上下文
     * @param audioName          音频文件名
     * @param subtitleId         字幕ID
     * @param subtitleFilePath   字幕的服务器地址
     * @param adjust             时间偏移量
     * @param subtitleDisplayPath 字幕文件名
     * @param subtitleDisplayName 字幕展示名字
     * @param localPath          本地字幕路径
     * @param md5                字幕MD5
     * @param callBack           回调表示
     */
    public boolean updateSubtitle(final Context context, final String audioName, final String subtitleId,
                               final String subtitleFilePath, final int adjust, final String subtitleDisplayPath,
                               final String subtitleDisplayName, final String localPath, final String md5, final String callBack) {
        ContentValues value = new ContentValues();
        value.put("audio_subtitle_id", subtitleId);
        value.put("audio_subtitle_filepath", subtitleFilePath);
        value.put("audio_subtitle_adjust", adjust);
        value.put("audio_subtitle_name", subtitleDisplayPath);
        value.put("audio_subtitle_displayname", subtitleDisplayName);
        value.put("audio_subtitle_loacl_filepath", localPath);
        value.put("audio_md5", md5);
        value.put("audio_subtitle_callback", callBack);
        // The row is chosen only by audio_name from the URI path. Returning false means no row
        // matched, or the provider returned -1 because the database was unavailable.
        int count = context.getContentResolver().update(AudioRecorderContract.FileInfoUri.getFileUri(bduss, audioName), value, null, null);
        return (count > 0);
    }

    /**
     * 更新播放记录
     *
     * @param context  应用上下文
     * @param fileName 音频文件名
     * @param position 播放位置
     *
     * @return 是否更新成功
     */
    public boolean updatePosition(final Context context, final String fileName, final long position) {
        ContentValues value = new ContentValues();
        value.put("audio_position", position);
        int count = context.getContentResolver().update(AudioRecorderContract.FileInfoUri.getFileUri(bduss, fileName), value, null, null);
        return (count > 0);
    }

    /**
     * 初始化插入操作
     *
     * @param filename 音频文件名
     * @param position 播放位置
     * @param ops      批量操作集合
     */
    public void addInsertOperation(String filename, long position, ArrayList<ContentProviderOperation> ops) {
        // Inserts through a file URI still go to the provider's insert, which ignores the path and
        // applies the CONFLICT_REPLACE default.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(AudioRecorderContract.FileInfoUri.getFileUri(bduss, filename));
        builder.withValue("audio_name", filename);
        builder.withValue("audio_position", position);
        ops.add(builder.build());
    }

    /**
     * 初始化更新操作
     *
     * @param filename 音频文件名
     * @param position 播放位置
     * @param ops      批量操作集合
     */
    public void addUpdateOperation(String filename, long position, ArrayList<ContentProviderOperation> ops) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(AudioRecorderContract.FileInfoUri.getFileUri(bduss, filename));
        // This selection repeats the audio_name match that the provider already adds from the URI
        // path, and the two are combined.
        builder.withValue("audio_position", position)
                .withSelection("audio_name=?", new String[]{filename});
        ops.add(builder.build());
    }
}
