package com.baidu.netdisk.tv.core.video;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;

public class VideoContract implements BaseContract {
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static class VideoRecorderColumns implements BaseColumns {
        static final Uri CONTENT_URI = AUTHORITY_URI.buildUpon().appendPath("video_recorder").build();

        public static Uri getUriForBduss(final String uk) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(uk))
                    .build();
        }

        /**
         * appendPath encodes the name as one segment, so a name like a/b.mp4 stays a single
         * segment; getFilenameFromUri later returns it decoded.
         */
        public static Uri getUriForFile(final String uk, final String file) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(uk))
                    .appendPath("video_filename")
                    .appendPath(file)
                    .build();
        }

        static Uri getUriForId(long id) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        }

        static long getIdFromUri(Uri uri) {
            // Expects a URI from getUriForId, whose segments are video_recorder and the id. A
            // failed insert comes back as id -1 here.
            return Long.parseLong(uri.getPathSegments().get(1));
        }

        static String getFilenameFromUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static class VideoProjection {
        /**
         * Lists the table's columns in the order they are created, starting with the BaseColumns
         * _id.
         */
        public static final String[] PROJECTION = new String[]{
                "_id",
                "video_name",
                "video_position",
                "video_subtitle_id",
                "video_subtitle_filepath",
                "video_subtitle_name",
                "video_subtitle_displayname",
                "video_subtitle_adjust",
                "video_subtitle_loacl_filepath",
                "video_md5",
                "video_subtitle_callback"
        };
    }
}
