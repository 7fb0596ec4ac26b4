/*
 * Defines the provider authority and builds the content URIs that FileNumProvider matches. Each
 * public builder appends the account value as a bduss query parameter, encoded with Uri.encode,
 * and the provider decodes it again before comparing. Nested classes group one table path with its
 * builders, and two of them also list the column names used as a query projection. The column
 * interfaces only inherit BaseColumns.
 */
package com.baidu.netdisk.filenum.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

public class FileNumberContract {

    /**
     * This must be the same authority the provider registers its matcher paths under, or no URI
     * built here will match.
     */
    public static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".filenum";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    static String getBdussFromUri(Uri uri){
        // Decodes what the builders encoded, so the provider compares the raw account value with
        // AccountUtils.
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    protected interface FileNumberColumns extends BaseColumns {
    }

    protected interface GuidePathColumns extends BaseColumns {
    }

    protected interface BabyFileColumns extends BaseColumns {
    }

    protected interface GuideBabyFileColumns extends BaseColumns {
    }

    public static class FileNumber implements FileNumberColumns {
        /**
         * There is no public builder here, so callers cannot reach this URI through this class.
         */
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("picture_number").build();
        public interface Query {
            public static final String[] PROJECTION = {
                    "file_path",
                    "picture_sum",
                    "total_sum",
                    "dir_sum",
            };
        }
    }

    public static class GuidePath implements GuidePathColumns {
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("guide_path").build();

        public  static Uri buildUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss",Uri.encode(bduss)).build();
        }
        public interface Query {
            public static final String[] PROJECTION = {
                    "guide_path",
                    "ignore_guide_normal_album",
                    "picture_number",
                    "is_root_direct_dir",
                    "is_switch_ok",
            };
        }

    }

    public static class BabyFile implements BabyFileColumns {
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("baby_file").build();

        public  static Uri buildUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss",Uri.encode(bduss)).build();
        }

        /**
         * For example, buildMaxUri(v, 3) yields baby_file/max/3 with the encoded v as bduss.
         * onQuery reads the 3 as its threshold, and the matcher accepts only numeric values there.
         */
        public  static Uri buildMaxUri(String bduss, int babyPersonId) {
            return CONTENT_URI.buildUpon().appendPath("max").appendPath(String.valueOf(babyPersonId))
                    .appendQueryParameter("bduss",Uri.encode(bduss)).build();
        }
    }

    public static class GuideBabyAlbum implements GuideBabyFileColumns {
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("guide_baby_album").build();

        /**
         * This builds only the base path; the guide_fid_list subpath that the provider also
         * matches has no builder here.
         */
        public  static Uri buildUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss",Uri.encode(bduss)).build();
        }

    }
}
