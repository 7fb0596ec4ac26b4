/*
 * Defines the content URIs and column projections that clients use to reach recent-record data
 * through the shared provider authority. Every URI is built by appending Tables segments to
 * RECENT_RECORD_URI, and RecentProvider registers the same segment strings in its UriMatcher, so a
 * path here and its matcher entry must change together. The projection interfaces list column
 * names for each query shape. The nested helper classes return the fixed URIs or append an
 * is_notify query parameter, which the provider reads to suppress change notifications.
 */
package com.baidu.netdisk.tv.recent.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class RecentContract implements BaseContract {

    /**
     * Unprefixed column names; record_id, fsid and view_time match the recent_file columns the
     * provider joins on, and duration exists on tv_recent_file once
     * RecentProvider.migrateTvTableIfNeeded has added it.
     */
    public interface QueryFsid {
        String[] PROJECTION = {
                "_id",
                "fsid",
                "record_id",
                "view_time",
                "duration"
        };
    }

    /**
     * Table-qualified because the local_fsids query joins recent_record and recent_file, where _id
     * and record_id exist in both tables; the provider pastes this array verbatim into its SELECT
     * list.
     */
    public interface QueryLocalRecordsFsIds {
        String[] PROJECTION = {
                Tables.RECENT_RECORD + "._id",
                Tables.RECENT_RECORD + ".record_id",
                Tables.RECENT_RECORD + ".mtime",
                Tables.RECENT_FILE + ".fsid",
                Tables.RECENT_FILE + ".view_time",
        };
    }

    public interface Query {
        String[] PROJECTION = {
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
                "extra_info"
        };
    }

    /**
     * Suits the cloudfiles_by_fids query, which selects the caller's projection from
     * v_cloud_file_ext filtered by fid.
     */
    public interface VideoRecentByCloudFileQuery {
        String[] PROJECTION = {
                "_id",
                "fid",
                "file_name"
        };
    }

    /**
     * cachefilelist column names, in the same order the provider's record-id join lists them
     * before it adds record_id, order_id and view_time.
     */
    public interface CloudFileQuery {
        String[] PROJECTION = {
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
                "file_is_collection",
                "duration",
        };
    }


    /**
     * rootUri
     */
    public static final Uri BASE_URI = Uri.parse("content://" + BaseContract.AUTHORITY);

    public static final Uri RECENT_RECORD_URI = BASE_URI.buildUpon()
            .appendPath(Tables.RECENT_RECORD).build();

    public static final Uri RECORD_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).build();

    public static final Uri RECORD_FILE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.FILE).build();

    public static final Uri CLOUDFILE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.CLOUDFILE).build();

    public static final Uri CLOUDFILE_AUDIO_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.CLOUDFILE_AUDIO).build();

    public static final Uri CLOUDFILE_IMAGE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.CLOUDFILE_IMAGE).build();

    public static final Uri FILE_CLOUDFILE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.FILE).appendPath(Tables.CLOUDFILE).build();

    public static final Uri CLOUDFILE_VIDEO_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.CLOUDFILE_VIDEO).build();

    /**
     * Uses the plural records segment, which the matcher maps to a different code than record;
     * records plus fsids resolves to a direct query on recent_file.
     */
    public static final Uri FSIDS_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORDS).appendPath(Tables.FSIDS).build();

    public static final Uri CLOUDFILES_BY_FIDS_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.CLOUDFILES_BY_FIDS).build();

    /**
     * The trailing nine or twenty segment picks the row limit of 9 or 20 in the provider's
     * queryVideoRecentByFsid.
     */
    public static final Uri VIDEO_RECENT_NINE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.VIDEO_RECENT_BY_FSIDS).appendPath(Tables.NINE).build();

    public static final Uri VIDEO_RECENT_TWENTY_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORD).appendPath(Tables.VIDEO_RECENT_BY_FSIDS).appendPath(Tables.TWENTY).build();

    public static final Uri LOCAL_FSIDS_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.RECORDS).appendPath(Tables.LOCAL_FSIDS).build();

    /**
     * TV variant pairing tv_records with fsids; the provider answers it from tv_recent_file after
     * making sure that table has its duration column.
     */
    public static final Uri TV_FSIDS_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.TV_RECORDS).appendPath(Tables.FSIDS).build();

    public static final Uri TV_RECORD_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.TV_RECORD).build();

    public static final Uri TV_CLOUDFILE_URI = RECENT_RECORD_URI.buildUpon()
            .appendPath(Tables.TV_RECORD).appendPath(Tables.CLOUDFILE).build();

    public static class RecordUri implements BaseColumns {

        public static android.net.Uri getRecordUri() {
            return RECORD_URI;
        }

        /**
         * Appends is_notify=true or is_notify=false; with false, the provider's notifyUriChanged
         * skips the delayed notification for writes through this URI.
         */
        public static android.net.Uri getTvRecordUri(boolean isNotify) {
            return TV_RECORD_URI.buildUpon().appendQueryParameter("is_notify", String.valueOf(isNotify)).build();
        }
    }

    public static class CloudFileUri implements BaseColumns {
        public static android.net.Uri getCloudFileUri() {
            return CLOUDFILE_URI;
        }

        /**
         * Same is_notify handling as getTvRecordUri, applied to the TV cloudfile path used for
         * tv_recent_file writes.
         */
        public static android.net.Uri getTvCloudFileUri(boolean isNotify) {
            return TV_CLOUDFILE_URI.buildUpon().appendQueryParameter("is_notify", String.valueOf(isNotify)).build();
        }
    }

    public static class VideoRecentUri implements BaseColumns {

        /**
         * Any count other than 20, including 0 or a negative value, yields the nine-row URI; for
         * example 20 gives a limit of 20, while 15 gives a limit of 9.
         */
        public static android.net.Uri getVideoRecentUri(int displayCount) {
            if (displayCount == 20) {
                return VIDEO_RECENT_TWENTY_URI;
            }
            return VIDEO_RECENT_NINE_URI;
        }

    }

}
