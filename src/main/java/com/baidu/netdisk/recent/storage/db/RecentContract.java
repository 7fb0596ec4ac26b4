/*
 * Defines the content URIs and column projections for recent-record queries against the provider
 * named by the inherited AUTHORITY. Every URI other than baseUri is built by appending path
 * segments under the recent_record URI. Each nested interface holds a projection array for one
 * kind of query.
 */
package com.baidu.netdisk.recent.storage.db;

import android.net.Uri;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class RecentContract implements BaseContract {

    /**
     * AUTHORITY comes from BaseContract, so every URI here targets that provider.
     */
    public static final Uri baseUri = Uri.parse("content://" + AUTHORITY);

    public static final Uri recentRecordUri = baseUri.buildUpon().appendPath("recent_record").build();

    public static final Uri recordUri = recentRecordUri.buildUpon().appendPath("record").build();

    /**
     * Built as recent_record/record/file, one segment deeper than recordUri.
     */
    public static final Uri recordFileUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("file").build();

    public static final Uri cloudFileUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("cloudfile").build();

    public static final Uri cloudFileAudioUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("cloudfile_audio").build();

    public static final Uri cloudFileImageUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("cloudfile_image").build();

    /**
     * The segments run file then cloudfile, unlike cloudFileUri's record then cloudfile, so the
     * two URIs are distinct.
     */
    public static final Uri cloudFileByFileUri = recentRecordUri.buildUpon().appendPath("file")
            .appendPath("cloudfile").build();

    public static final Uri cloudFileVideoUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("cloudfile_video").build();

    /**
     * Uses the plural "records" segment, which recordUri does not, giving
     * recent_record/records/fsids.
     */
    public static final Uri fsidsUri = recentRecordUri.buildUpon().appendPath("records")
            .appendPath("fsids").build();

    public static final Uri cloudFilesByFidsUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("cloudfiles_by_fids").build();

    /**
     * Shares video_recent_by_fids with the next URI and differs only in its last segment, nine
     * here and twenty there.
     */
    public static final Uri videoRecentByFidsNineUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("video_recent_by_fids").appendPath("nine").build();

    public static final Uri videoRecentByFidsTwentyUri = recentRecordUri.buildUpon().appendPath("record")
            .appendPath("video_recent_by_fids").appendPath("twenty").build();

    public static final Uri localFsidsUri = recentRecordUri.buildUpon().appendPath("records")
            .appendPath("local_fsids").build();

    /**
     * Columns of a record query; the array order sets the cursor column indexes that readers use.
     */
    public interface Query {
        static final String[] projection = {
                "_id",
                "record_id",
                "type",
                "clienttype",
                "total_num",
                "video_num",
                "picture_num",
                "audio_num",
                "status",
                "needmore",
                "ctime",
                "mtime",
                "deleted",
                "extra_info",
        };
    }

    /**
     * Columns for per-file rows: fsid, owning record_id and view_time.
     */
    public interface QueryFsid {
        static final String[] projection = {
                "_id",
                "fsid",
                "record_id",
                "view_time"
        };
    }

    /**
     * Columns read when a query returns cloud file rows.
     */
    public interface CloudFileQuery {
        static final String[] projection = {
                "_id",
                "fid",
                "state",
                "isdir",
                "file_size",
                "server_ctime",
                "server_mtime",
                "client_ctime",
                "client_mtime",
                "server_path",
                "file_name",
                "file_md5",
                "file_property",
                "parent_path",
                "file_category",
                "is_my_shared_root_directory",
                "file_is_collection"
        };
    }

    /**
     * Names are qualified with recent_record or recent_file, so a query joining both tables can
     * resolve _id and the other columns without ambiguity.
     */
    public interface QueryLocalRecordsFsIds {
        static final String[] projection = {
                "recent_record._id",
                "recent_record.record_id",
                "recent_record.mtime",
                "recent_file.fsid",
                "recent_file.view_time"
        };
    }

    public interface VideoRecentByCloudFileQuery {
        static final String[] projection = {
                "_id",
                "fid",
                "file_name"
        };
    }

}
