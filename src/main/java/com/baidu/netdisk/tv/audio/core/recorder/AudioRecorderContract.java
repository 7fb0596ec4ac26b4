/*
 * Builds and parses the URIs for the audio record table and lists its columns. Account URIs carry
 * bduss as a query parameter, and per-name and per-id URIs add path segments that the provider
 * reads back by position.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

/**
 * 音频表
 * @see #BASE_CONTENT_URI
 */
public class AudioRecorderContract implements BaseContract {

    /**
     * 基本uri
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);



    /**
     * 文件信息表结构
     *
     * @see #CONTENT_URI
     */
    public static class FileInfoUri implements BaseColumns {

        /**
         * All URIs here start from this audio_recorder path, which the provider registers as code
         * 3200.
         */
        static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audio_recorder").build();

        /**
         * 获得账号下播放记录的uri
         *
         * @param bduss 登陆账号
         *
         * @see #getRecordUri(long)
         */
        public static Uri getRecordsUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri getFileUri(String bduss, String audioName) {
            // getFileUri(b, a.mp3) gives path segments audio_recorder, audio_filename and a.mp3
            // plus the bduss parameter; getFileNameFromUri then returns a.mp3.
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).appendPath("audio_filename").appendPath(audioName).build();
        }

        static Uri getRecordUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }

        static long getIdFromUri(Uri uri) {
            // getRecordUri(7) gives segments audio_recorder and 7, so this returns 7; a
            // non-numeric second segment throws NumberFormatException.
            return Long.parseLong(uri.getPathSegments().get(1));
        }

        static String getFileNameFromUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static class Projection {

        /**
         * Same columns, in the same order, as the CREATE TABLE statement.
         */
        public static final String[] PROJECTION= new String[] {
                FileInfoUri._ID,
                "audio_name",
                "audio_position",
                "audio_subtitle_id",
                "audio_subtitle_filepath",
                "audio_subtitle_name",
                "audio_subtitle_displayname",
                "audio_subtitle_adjust",
                "audio_subtitle_loacl_filepath",
                "audio_md5",
                "audio_subtitle_callback"
        };
    }


}
