/*
 * Builds and parses the content URIs, and holds the column projections, for a provider of cloud
 * files, search results, recycle bin entries, file manager tasks and failures, and baby and travel
 * type records. Every URI descends from baseUri, a "cloudfiles" path under the authority from
 * BaseContract. Most builders attach the account's bduss as a Uri.encode'd query parameter;
 * getFilesUri puts it in the path and getFsidUri leaves it out. The extract methods read path
 * segments by fixed index, so a builder and its extractor must keep the same segment layout. Three
 * static helpers store and read a two-bit value in bits 1 and 2 of a state integer.
 */
package com.baidu.netdisk.cloudfile.file.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.file.PathSeparators;

/**
 * 云文件数据库接口
 *
 */
public class CloudFileContract implements BaseContract {

    private static final Uri baseUri = Uri.parse("content://" + authority).buildUpon()
            .appendPath("cloudfiles").build();

    /**
     * Undoes the builders' double encoding: getQueryParameter reverses appendQueryParameter, then
     * Uri.decode reverses the explicit Uri.encode. A bduss "a+b" is carried as a%252Bb and comes
     * back as a+b.
     */
    static String extractBduss(Uri uri) {
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    public interface FilesColumns {
    }

    protected  interface ImageNumberColumns extends FilesColumns{}

    public interface TravelTypeColumns extends BaseDirectoryTypeColumns {
    }

    public interface BabyTypeColumns extends BaseDirectoryTypeColumns {
    }

    public interface BaseDirectoryTypeColumns {
    }

    public interface RecycleBinFilesColumns extends FilesColumns {
    }

    public interface SearchRecognitionColumns {
    }

    public interface SearchRecognitionOperatorColumns {
    }

    public interface SearchColumns extends FilesColumns {
    }

    public interface Query {
        /**
         * Default column list for file cursors; these 20 columns keep the same order at the start
         * of extendedProjection, so indexes 0 to 19 mean the same in both.
         */
        String[] projection = new String[] {
                BaseColumns._ID,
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
                "server_atime",
                "wp_file",
                "pl"};

        /**
         * Adds four media columns at indexes 20 to 23 after the 20 columns of projection.
         */
        String[] extendedProjection = new String[] {
                BaseColumns._ID,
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
                "server_atime",
                "wp_file",
                "pl",
                "image_width",
                "image_height",
                "duration",
                "image_orientation"
        };
    }

    /**
     * 云文件表
     */
    public static class CloudFiles implements BaseColumns, FilesColumns {

        /**
         * Resolves to /cloudfiles/files; the builders below put a keyword (serverpath, category,
         * directory, fsid) at segment 2 and its value at segment 3, which is where the extract
         * methods look.
         */
        private static final Uri CONTENT_URI = baseUri.buildUpon().appendPath("files").build();

        /**
         * 文件夹优先，按修改时间降序排列
         */
        public static final String sortByMtimeDesc = "isdir DESC, server_mtime DESC";

        /**
         * 文件夹优先，按文件名升序排列
         */
        public static final String sortByName = "isdir DESC, file_name"
                + " COLLATE LOCALIZED ASC";

        /**
         * 文件夹优先，按修改时间降序排列
         */
        public static final String sortByDirMtime = "isdir DESC, server_mtime DESC";


        /**
         * 以文件修改时间降序排列
         */
        public static final String sortByServerMtime = "server_mtime DESC";

        /**
         * 按照服务端访问时间排序
         */
        public static final String sortByAtime = "isdir DESC, server_atime DESC, "
                + "server_mtime DESC";


        /**
         * 收藏选择文件过滤条件
         */
        public static final String collectionFilter = "file_is_collection = '1'";

        /**
         * Puts the bduss in the path at segment 2 rather than in a query parameter, and without
         * Uri.encode, so it gets only appendPath's single encoding.
         */
        public static Uri getFilesUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath(bduss).build();
        }

        public static Uri getFsidUri(String fsid) {
            return CONTENT_URI.buildUpon().appendPath("fsid").appendPath(fsid).build();
        }

        /**
         * Uri.encode runs before appendPath encodes again, which turns each separator into %2F, so
         * the whole server path stays one segment (index 3) instead of splitting into several.
         */
        public static Uri getServerPathUri(String serverPath, String bduss) {
            String uriss = Uri.encode(serverPath);
            return CONTENT_URI.buildUpon().appendPath("serverpath").appendPath(uriss)
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * getPathSegments decodes once, leaving the Uri.encode form, and Uri.decode restores the
         * path: "/a b" is stored as %252Fa%2520b, read as %2Fa%20b and returned as /a b.
         */
        public static String extractServerPath(Uri uri) {
            return Uri.decode(uri.getPathSegments().get(3));
        }

        /**
         * Produces /cloudfiles/files/category/<n>/files, so the category number lands at index 3.
         */
        public static Uri getCategoryUri(int category, String bduss) {
            return CONTENT_URI.buildUpon().appendPath("category")
                    .appendPath(String.valueOf(category)).appendPath("files")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Reads getCategoryUri's layout; a non-numeric segment makes Integer.parseInt throw
         * NumberFormatException, and a URI with fewer than four segments throws
         * IndexOutOfBoundsException.
         */
        public static int extractCategory(Uri uri) {
            return Integer.parseInt(uri.getPathSegments().get(3));
        }

        /**
         * Adds a trailing separator when it is missing, so a directory path with and without one
         * gives the same URI.
         */
        public static Uri getDirectoryUri(String serverPath, String bduss) {
            String uriss = serverPath;
            if (!uriss.endsWith(PathSeparators.SEPARATOR)) {
                uriss += PathSeparators.SEPARATOR;
            }
            return CONTENT_URI.buildUpon().appendPath("directory").appendPath(Uri.encode(uriss))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Decodes the same way as extractServerPath; a path from getDirectoryUri comes back with
         * the trailing separator that method added.
         */
        public static String extractDirectoryPath(Uri uri) {
            return Uri.decode(uri.getPathSegments().get(3));
        }

        public static Uri getAllFilesUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Uses serverPath as given, with no trailing separator added, so a path with and without
         * the separator gives two different URIs; the value is at index 3 with "files" after it.
         */
        public static Uri getDirectoryFilesUri(String serverPath, String bduss) {
            return CONTENT_URI.buildUpon().appendPath("directory").appendPath(Uri.encode(serverPath))
                    .appendPath("files").appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Besides the bduss, sets is_notify to the string "true".
         */
        public static Uri getFileImageUnionUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("file_image_union")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendQueryParameter("is_notify", String.valueOf(true)).build();
        }

        /**
         * Adds no trailing separator and no is_notify parameter, unlike getDirectoryUri and
         * getFileImageUnionUri.
         */
        public static Uri getDirectoryImageUnionUri(String serverPath, String bduss) {
            return CONTENT_URI.buildUpon().appendPath("directory").appendPath(Uri.encode(serverPath))
                    .appendPath("file_image_union")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();

        }

    }

    public static class BabyTypeInfo implements BabyTypeColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("baby_type_information").build();

        public static Uri getBabyTypeUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Returns segment 3 raw, without Uri.decode, and logs it; getBabyTypeUri adds only a query
         * to a two-segment root, so a URI from it makes get(3) throw IndexOutOfBoundsException.
         */
        static String extractFsid(Uri uri) {
            KernelLog.d("CloudFileCotract", "fsid=" + uri.getPathSegments().get(3));
            return uri.getPathSegments().get(3);
        }

    }

    public static class TravelTypeInfo implements TravelTypeColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("travel_type_information").build();

        public static Uri getTravelTypeUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * Works like BabyTypeInfo.extractFsid: raw segment 3, logged under the same tag, and
         * IndexOutOfBoundsException on shorter URIs such as getTravelTypeUri's.
         */
        static String extractFsid(Uri uri) {
            KernelLog.d("CloudFileCotract", "fsid=" + uri.getPathSegments().get(3));
            return uri.getPathSegments().get(3);
        }
    }

    public static class RefreshFiles implements BaseColumns, FilesColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon().appendPath("refresh_files")
                .build();

        public static Uri getRefreshFilesUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 从刷新文件的uri中提取所查询的目录的path
         * 
         * @param uri 刷新文件的uri
         * @return 所查目录的path
         */
        public static String extractPath(Uri uri) {
            // Segment 3 holds the directory from getDirectoryUri or getDirectoryStateUri (both
            // /cloudfiles/refresh_files/directory/<path>), so the result ends with the separator
            // those builders add.
            return Uri.decode(uri.getPathSegments().get(3));
        }

        public static Uri getDirectoryUri(String serverPath, String bduss) {
            String uriss = serverPath;
            if (!uriss.endsWith(PathSeparators.SEPARATOR)) {
                uriss += PathSeparators.SEPARATOR;
            }
            return CONTENT_URI.buildUpon().appendPath("directory").appendPath(Uri.encode(uriss))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 获取目录刷新状态的Uri
         */
        public static Uri getDirectoryStateUri(String serverPath, String bduss) {
            String uriss = serverPath;
            if (!uriss.endsWith(PathSeparators.SEPARATOR)) {
                uriss += PathSeparators.SEPARATOR;
            }
            // Appends "state" after the directory, which stays at index 3, so extractPath reads
            // this URI as well as getDirectoryUri's.
            return CONTENT_URI.buildUpon().appendPath("directory").appendPath(Uri.encode(uriss))
                    .appendPath("state").appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

    }

    /**
     * 文件管理操作任务表
     *
     */
    public static class FileManagerTasks implements BaseColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon().appendPath("filemanager_tasks")
                .build();

        /**
         * Calling appendQueryParameter before appendPath still yields
         * /cloudfiles/filemanager_tasks/<taskId>?bduss=..., because the builder keeps path and
         * query apart.
         */
        public static Uri getTaskUri(String bduss, long taskId) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath(String.valueOf(taskId)).build();
        }

        /**
         * 提取任务ID
         *
         * @param uri 任务的uri
         * @return 任务ID
         */
        static String extractTaskId(Uri uri) {
            // Index 2 is the task id in getTaskUri's layout; it comes back as a String, so a
            // caller that needs the long must parse it.
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * 将文件管理任务执行失败的列表保存的表
     *
     */
    public static class FileManagerFailedList implements BaseColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("file_manager_failed_list").build();

        public static Uri getFailedListUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

    }

    /**
     * 搜索文件的表
     *
     */
    public static class SearchFiles implements BaseColumns, FilesColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon().appendPath("search").build();
        private static final Uri cloudUri = CONTENT_URI.buildUpon().appendPath("cloud").build();
        private static final Uri localUri = CONTENT_URI.buildUpon().appendPath("local").build();
        private static final Uri audioUri = CONTENT_URI.buildUpon().appendPath("audio").build();
        private static final Uri videoUri = CONTENT_URI.buildUpon().appendPath("video").build();
        private static final Uri termUri = CONTENT_URI.buildUpon().appendPath("term").build();
        private static final Uri recognitionsUri = CONTENT_URI.buildUpon().appendPath("recognitions").build();
        /**
         * Sits one level deeper than the other search roots:
         * /cloudfiles/search/recognitions/operators.
         */
        private static final Uri operatorsUri = recognitionsUri.buildUpon().appendPath("operators").build();

        public static Uri getSearchUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri getSearchOperatorsUri(String bduss) {
            return operatorsUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }

    public interface SearchQuery {
        /**
         * The first 18 columns, up to server_atime, match Query.projection in order; show_priority
         * and the two operator columns follow at indexes 18 to 20.
         */
        String[] searchProjection = new String[] {
                BaseColumns._ID,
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
                "server_atime",
                "show_priority",
                "term_operator",
                "content_operator" };
    }

    /**
     * 回收站文件的表
     *
     */
    public static class RecycleBinFiles implements BaseColumns, FilesColumns,
            RecycleBinFilesColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon().appendPath("recycle_bin_files")
                .build();

        /**
         * A sibling of recycle_bin_files directly under baseUri, not a child of it.
         */
        private static final Uri recycleBinAlbumUri = baseUri.buildUpon()
                .appendPath("recycle_bin_album_files").build();

        public static Uri getRecycleBinUri(String bduss) {
            return CONTENT_URI.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri getRecycleBinAlbumUri(String bduss) {
            return recycleBinAlbumUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

    }

    public interface ShareQuery {
        /**
         * The first 16 columns of Query.projection in the same order, ending at
         * is_my_shared_root_directory.
         */
        String[] shareProjection = new String[] { BaseColumns._ID,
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
                "is_my_shared_root_directory" };
    }

    public interface RecycleBinQuery {
        /**
         * The first 15 columns of Query.projection, up to file_category, then the two thumbnail
         * URLs and left_time at indexes 15 to 17.
         */
        String[] recycleBinProjection = new String[] {
                BaseColumns._ID,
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
                "small_thumb_url",
                "large_thumb_url",
                "left_time"
        };

    }

    public interface RecycleBinAlbumQuery {
        /**
         * Column order differs from the other projections (server_path is index 2, isdir index 4),
         * so cursor indexes from Query do not carry over; it also reads blocklist and s3_handle.
         */
        String[] recycleBinAlbumProjection = new String[] {
                BaseColumns._ID,
                "fid",
                "server_path",
                "file_name",
                "isdir",
                "state",
                "file_category",
                "file_property",
                "parent_path",
                "blocklist",
                "file_md5",
                "s3_handle",
                "file_size",
                "server_ctime",
                "server_mtime",
                "client_ctime",
                "client_mtime",
                "small_thumb_url",
                "large_thumb_url",
                "left_time"
        };

    }

    public interface BabyTypeQuery {
        String[] babyTypeProjection = new String[] {
                BaseColumns._ID,
                "fid",
                "c_time",
                "m_time",
                "baby_name",
                "baby_gender",
                "cover_image_fid",
                "cover_image_path",
                "baby_birthday",
                "baby_relationship" };
    }

    public interface TravelTypeQuery {
        /**
         * Equals babyTypeProjection without the name, gender, birthday and relationship columns,
         * so the cover columns are at 4 and 5 here but at 6 and 7 in babyTypeProjection.
         */
        String[] travelTypeProjection = new String[] {
                BaseColumns._ID,
                "fid",
                "c_time",
                "m_time",
                "cover_image_fid",
                "cover_image_path" };
    }

    /**
     * The constant 6 (binary 110) clears bits 1 and 2, then mask << 1 fills them, keeping every
     * other bit. Example: state 7, mask 2 gives (7 & ~6) + 4 = 5. A state of -1 counts as unset
     * and yields mask << 1 with all other bits zero. Only mask 0 to 3 fits; mask 4 adds 8, which
     * getStateValue does not read back.
     */
    public static int withStateValue(int state, int mask) {
        if (state == -1) {
            return mask << 1;
        } else {
            return (state & ~6) + (mask << 1);
        }
    }

    /**
     * Compares the whole integer to 1, not bit 0 alone or the value in bits 1 and 2: state 1 is
     * active, state 3 is not.
     */
    public static boolean isStateActive(int state) {
        if (1 == state) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads back what withStateValue stored: (state & 6) >> 1, so 5 gives 2; -1 gives 0 rather
     * than the 3 its bits would give.
     */
    public static int getStateValue(int state) {
        if (state == -1) {
            return 0;
        } else {
            return (state & 6) >> 1;
        }
    }


}
