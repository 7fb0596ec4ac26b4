package com.baidu.netdisk.cloudfile.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.kernel.architecture.data.BaseContract;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.path.PathUtils;

/**
 * Content Provider Meta Data
 */
public class CloudFileContract implements BaseContract {

    public static final String CONTENT_AUTHORITY = BaseContract.AUTHORITY;

    /**
     * Every path starts with the segment cloudfiles, so the getters below count it as index 0.
     */
    private static final Uri baseUri = Uri.parse("content://" + BaseContract.AUTHORITY)
            .buildUpon().appendPath("cloudfiles").build();

    /**
     * BabyTypeInformation查询参数
     * 
     */
    public interface BabyTypeColumns extends
            BaseDirectoryTypeColumns {
    }

    public interface BabyTypeQuery {
        String[] babyTypeColumns = { "_id", "fid",
                "c_time", "m_time",
                "baby_name", "baby_gender", "cover_image_fid",
                "cover_image_path", "baby_birthday", "baby_relationship" };
    }

    /**
     * BabyTypeInformation
     * 
     */
    public static class BabyTypeInformation implements BabyTypeColumns {

        private static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("baby_type_information").build();

        public static Uri getBabyTypeUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static String getBabyTypeFsid(Uri babyTypeFsidUri) {
            // Reads path segment 3, counted from cloudfiles, so the URI needs at least four
            // segments or get(3) throws IndexOutOfBoundsException.
            Logger2.d("CloudFileCotract", "fsid=" + babyTypeFsidUri.getPathSegments().get(3));
            return babyTypeFsidUri.getPathSegments().get(3);
        }
    }

    public interface BaseDirectoryTypeColumns {

    }

    /**
     * 文件表查询参数
     * 
     */
    public interface Query {
        /**
         * Cursor readers depend on this order. The first twenty names, through pl, are shared with
         * imageQueryColumns, so indices 0 to 19 mean the same column in both projections.
         */
        String[] queryColumns = { "_id", "fid",
                "state", "isdir", "file_size",
                "server_ctime", "server_mtime", "client_ctime",
                "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category",
                "is_my_shared_root_directory", "file_is_collection",
                "server_atime", "wp_file", "pl", "tkbind_id",
                "file_download_state", "is_local_delete", "real_category", "extent_tinyint7" };

        /**
         * Replaces the last five columns of queryColumns, tkbind_id through extent_tinyint7, with
         * four media columns: image_width, image_height, duration and image_orientation.
         */
        String[] imageQueryColumns = { "_id", "fid",
                "state", "isdir", "file_size",
                "server_ctime", "server_mtime", "client_ctime",
                "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category",
                "is_my_shared_root_directory", "file_is_collection",
                "server_atime", "wp_file", "pl", "image_width",
                "image_height", "duration", "image_orientation" };
    }

    /**
     * files表的扩展列
     * 
     */
    public interface FilesExtColumns extends FilesColumns {
    }

    /**
     *  TABLE_NAME：files.
     */
    public static class Files implements BaseColumns,
            FilesColumns {
        public final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("files").build();

        /**
         * The media collection's root: folders, videos (1), audio (2) and images (3) only.
         */
        public static final String COLLECTION_SELECTION = "(isdir = 1 OR file_category IN (1, 2, 3))";

        /**
         * 默认排序
         */
        public static final String defaultSortOrder = "isdir DESC, server_mtime DESC";

        /**
         * 按名称排序 =文件夹在前，然后文件，名称由A到Z，COLLATE LOCALIZED可以得到本地化的排序规则
         */
		public static final String nameSortOrder = "isdir DESC, file_name COLLATE LOCALIZED ASC";

        /**
         * Same text as defaultSortOrder; FileSortConfig maps code 1 here and -1 to
         * defaultSortOrder, so both sort identically.
         */
        public static final String mtimeSortOrder = "isdir DESC, server_mtime DESC";

		/**
		 * Unlike the other orders here, this one does not put folders first.
		 */
		public static final String serverMtimeSortOrder = "server_mtime DESC";

        /**
         * 按访问时间排序 = 文件夹在前，然后按访问时间、修改时间由晚到早
         */
        public static final String atimeSortOrder = new StringBuilder()
                .append("isdir DESC, server_atime DESC, ")
                .append("server_mtime DESC").toString();
        
        /**
         * 收藏的查询语句
         */
        public static final String collectionSelection = "file_is_collection = '1'";
        
        /**
         * extent_tinyint7 为 1 的查询语句
        */
        public static final String extentSelection = "extent_tinyint7 = 1";

        /**
         * 根据bduss获得files uri
         * 
         * @param bduss
         * @return Uri
         */
        public static Uri getFilesUri(String bduss) {
            // bduss goes through Uri.encode and then through appendQueryParameter's own encoding;
            // getBdussFromUri undoes both layers.
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据fsid获取files uri
         * 
         * @param fsid
         * @return Uri
         */
        public static Uri getFilesPathUri(String fsid) {
            // Gives cloudfiles/files/<fsid>, so the fsid sits at segment 2, not 3, and is encoded
            // only once, by appendPath.
            return CONTENT_URI.buildUpon().appendPath(fsid).build();
        }

        /**
         * 根据fsid获取files的uri
         * 
         * @param fsid
         */
        public static Uri getFsidFilesUri(String fsid) {
            // Gives cloudfiles/files/fsid/<fsid>, which puts the value at segment 3, the index
            // getFileIdFromUri parses.
            return CONTENT_URI.buildUpon().appendPath("fsid")
                    .appendPath(fsid).build();
        }

        /**
         * 根据serverpath获得uri
         * 
         * @param serverPath
         * @param bduss
         */
        public static Uri getServerPathUri(String serverPath, String bduss) {
            // The path is encoded here and again by appendPath, so slashes inside it stay within
            // one segment instead of adding segments.
            String path = Uri.encode(serverPath);
            return CONTENT_URI.buildUpon().appendPath("serverpath")
                    .appendPath(path)
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据Uri获得dir path
         *
         * @param severPathUri
         * @return dir path
         */
        public static String getServerPath(Uri severPathUri) {
            // Example: /a b/c was stored as %252Fa%2520b%252Fc; getPathSegments yields
            // %2Fa%20b%2Fc, and Uri.decode restores /a b/c.
            return Uri.decode(severPathUri.getPathSegments().get(3));
        }

        /**
         * 根据文件分类获取files表的uri
         * 
         * @param categoryType
         *            文件分类
         * @param bduss
         *            登录用户id
         * @return Uri
         */
        public static Uri getCategoryUri(int categoryType, String bduss) {
            // Produces cloudfiles/files/category/<type>/files, with the category number written in
            // decimal as its own segment.
            return CONTENT_URI.buildUpon()
                    .appendPath("category")
                    .appendPath(String.valueOf(categoryType))
                    .appendPath("files")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据bduss获取images视图的uri
         * 
         * @param bduss
         */
        public static Uri getMediaFilesUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendPath("media_files")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static int getFileIdFromUri(Uri fileUri) {
            // Parses segment 3 as an int; text that is not a decimal int, including values above
            // Integer.MAX_VALUE, throws NumberFormatException.
            return Integer.parseInt(fileUri.getPathSegments().get(3));
        }

        /**
         * 根据文件路径和登录用户ID获取 Content Uri
         * 
         * @param directoryPath
         *            文件路径
         * @param bduss
         *            登录用户ID
         * @return 此路径下的 Content Uri
         */
        public static Uri getDirectoryUri(String directoryPath, String bduss) {
            String serverPath = directoryPath;
            // Adding a missing trailing FILE_SEPARATOR makes a path with or without one produce
            // the same URI, and getDirectoryPath returns it with the separator.
            if (!directoryPath.endsWith(PathUtils.FILE_SEPARATOR)) {
                serverPath += PathUtils.FILE_SEPARATOR;
            }
            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(Uri.encode(serverPath))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static String getDirectoryPath(Uri directoryPathUri) {
            // Reads segment 3 of cloudfiles/files/directory/<path>; like getServerPath, it needs
            // the extra Uri.decode because the path was encoded twice.
            return Uri.decode(directoryPathUri.getPathSegments().get(3));
        }

        /**
         * 根据文件路径和登录用户ID获取 Content Uri
         * 
         * @param directoryPath
         *            文件路径
         * @param bduss
         *            登录用户ID
         * @return 此路径下的 Content Uri
         */
        public static Uri getDirectoryFilesUri(String directoryPath,
                String bduss) {
            // Unlike getDirectoryUri, the path is used as given with no trailing separator added,
            // so a path with and without one gives different URIs; files sits at segment 4.
            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(Uri.encode(directoryPath))
                    .appendPath("files")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据登录用户ID获取Files UnionImages View 的 Content Uri
         * 
         * @param bduss
         *            登录用户ID
         * @return 此路径下的 Content Uri
         */
        public static Uri getFileImageUnionUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendPath("file_image_union")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据文件路径、登录用户ID获取Files UnionImages
         * 
         * @param directoryPath
         *            文件路径
         * @param bduss
         *            登录用户ID
         * @return 此路径下的 Content Uri
         */
        public static Uri getDirectoryImageUnionUri(String directoryPath,
                String bduss) {
            // Same shape as getDirectoryFilesUri, with file_image_union at segment 4; again no
            // trailing separator is added.
            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(Uri.encode(directoryPath))
                    .appendPath("file_image_union")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
        
        /**
         * 返回cloudImageFiles的uri
         * 
         * @param bduss
         */
        public static Uri getExtCloudImageFilesUri(String bduss) {
            // Built from baseUri rather than Files.CONTENT_URI, so the result is
            // cloudfiles/ext/cloud_image_files with no files segment.
            return CloudFileContract.baseUri
                    .buildUpon()
                    .appendPath("ext")
                    .appendPath("cloud_image_files")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 返回文件ID对应的cloudimagefile uri
         *
         * @param fileId
         *            云文件表主键
         * @return 此文件对应的Content Uri
         */
        public static Uri getCloudImageFileByIdUri(long fileId) {
            // Gives cloudfiles/ext/cloud_image_files/id/<fileId> in decimal, with no bduss
            // parameter.
            return CloudFileContract.baseUri
                    .buildUpon()
                    .appendPath("ext")
                    .appendPath("cloud_image_files")
                    .appendPath("id").appendPath(String.valueOf(fileId))
                    .build();
        }
    }

    /**
     * 文件操作失败列表
     * 
     */
    public static class FileManagerFailedList implements BaseColumns {
        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("file_manager_failed_list").build();

        /**
         * 根据bduss获取失败列表的uri
         * 
         * @param bduss
         *            登录用户查询参数
         * @return url
         */
        public static Uri getFailedListUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public static class FileManagerTasks implements BaseColumns {

        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("filemanager_tasks").build();

        /**
         * 根据bduss获取FileManagerTasks的uri
         * 
         * @param bduss
         *            登录用户查询参数
         * @param taskid
         *            进行中队列的taskid
         * @return url
         */
        public static Uri getTaskUri(String bduss, long taskid) {
            // The query parameter is set before the path segment, but the builder keeps the two
            // apart, so the result is cloudfiles/filemanager_tasks/<taskid> with bduss in the
            // query.
            return CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter("bduss",
                            Uri.encode(bduss))
                    .appendPath(String.valueOf(taskid))
                    .build();
        }

        public static String getTaskId(Uri taskUri) {
            // Segment 2 is the task id placed there by getTaskUri; it comes back as a String, not
            // a long.
            return taskUri.getPathSegments().get(2);
        }

    }

    /**
     * 全文检索文件表
     */
    public static class Search implements BaseColumns, FilesColumns {
        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("search").build();

        /**
         * 获取云端视图uri
         */
        private final static Uri cloudUri = CONTENT_URI.buildUpon()
                .appendPath("cloud").build();

        /**
         * 获取本地视图uri
         */
        private final static Uri localUri = CONTENT_URI.buildUpon()
                .appendPath("local").build();

        /**
         * 获取声音视图uri
         */
        private final static Uri audioUri = CONTENT_URI.buildUpon()
                .appendPath("audio").build();

        /**
         * 获取影像视图uri
         */
        private final static Uri videoUri = CONTENT_URI.buildUpon()
                .appendPath("video").build();

        /**
         * 获取联想热词视图uri
         */
        private final static Uri termUri = CONTENT_URI.buildUpon()
                .appendPath("term").build();
        /**
         * 获取识别视图uri
         */
        private final static Uri recognitionsUri = CONTENT_URI.buildUpon()
                .appendPath("recognitions").build();
        /**
         * Nested under recognitionsUri, which gives cloudfiles/search/recognitions/operators.
         */
        private final static Uri operatorsUri = recognitionsUri.buildUpon()
                .appendPath("operators").build();

        public static Uri getSearchUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getSearchRecognitionUri(String bduss) {
            return recognitionsUri
                    .buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getSearchOperatorUri(String bduss) {
            return operatorsUri
                    .buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

    }

    public interface SearchRecognitionColumns {

    }
    
    public interface SearchRecognitionOperatorColumns {

    }

    public interface SearchColumns extends FilesColumns {

    }

    /**
     * The first eighteen names, through server_atime, match Query.queryColumns in order; the last
     * three are specific to search.
     */
    public interface SearchQuery {
        // 检索查询语句
        String[] searchColumns = { "_id", "fid",
                "state", "isdir", "file_size",
                "server_ctime", "server_mtime", "client_ctime",
                "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category",
                "is_my_shared_root_directory", "file_is_collection",
                "server_atime", "show_priority",
                "term_operator", "content_operator" };
    }

    protected interface ImageNumberColumns extends FilesColumns {

    }

    public interface TravelTypeColumns extends
            BaseDirectoryTypeColumns {

    }

    public interface TravelTypeQuery {
        /**
         * The trailing comma in the array literal is legal Java and adds no element, so this
         * projection has six columns.
         */
        String[] travelTypeColumns = { "_id", "fid",
                "c_time", "m_time",
                "cover_image_fid",
                "cover_image_path", };
    }

    /**
     * TravelTypeInformation
     * 
     */
    public static class TravelTypeInformation implements TravelTypeColumns {

        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("travel_type_information").build();

        public static Uri getTravelTypeUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static String getTravelTypeFsid(Uri travelTypeFsidUri) {
            // Same segment-3 precondition as getBabyTypeFsid: fewer than four segments makes
            // get(3) throw.
            Logger2.d("CloudFileCotract", "fsid=" + travelTypeFsidUri.getPathSegments().get(3));
            return travelTypeFsidUri.getPathSegments().get(3);
        }
    }

    public interface RecycleBinQuery {
        /**
         * Shares the first fifteen names, through file_category, with Query.queryColumns, then
         * adds the two thumbnail URLs and left_time.
         */
        String[] recycleBinColumns = { "_id", "fid",
                "state", "isdir", "file_size",
                "server_ctime", "server_mtime", "client_ctime",
                "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category",
                "small_thumb_url", "large_thumb_url", "left_time" };
    }
    
    /**
     * 分享表查询参数
     * 
     */
    public interface ShareQuery {
        /**
         * Matches the first sixteen names of Query.queryColumns in order, ending with
         * is_my_shared_root_directory.
         */
        String[] shareColumns = { "_id", "fid",
                "state", "isdir", "file_size",
                "server_ctime", "server_mtime", "client_ctime",
                "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category",
                "is_my_shared_root_directory" };
    }
    
    /**
     * 回收站专辑查询参数
     */
    public interface RecycleBinAlbumQuery {
        /**
         * Uses its own order, so column indices do not line up with RecycleBinQuery even where the
         * names overlap.
         */
        String[] recycleBinAlbumColumns = { "_id", "fid",
                "server_path", "file_name", "isdir", "state",
                "file_category", "file_property", "parent_path", "blocklist",
                "file_md5", "s3_handle", "file_size", "server_ctime",
                "server_mtime", "client_ctime", "client_mtime",
                "small_thumb_url", "large_thumb_url", "left_time" };
    }

    public static class RefreshFiles implements BaseColumns,
            FilesColumns {

        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("refresh_files").build();

        /**
         * 根据bduss获取refresh表的uri
         * 
         * @param bduss
         */
        public static Uri getRefreshUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
        
        /**
         * 根据Uri获得dir path
         *
         * @param refreshPathUri
         * @return dir path
         */
        public static String getRefreshPath(Uri refreshPathUri) {
            // Reads segment 3 of cloudfiles/refresh_files/directory/<path> and removes the extra
            // Uri.encode layer.
            return Uri.decode(refreshPathUri.getPathSegments().get(3));
        }
        
        /**
         * 根据文件路径和登录用户ID获取 refresh Content Uri
         * 
         * @param directoryPath
         *            文件路径
         */
        public static Uri getRefreshDirectoryUri(String directoryPath,
                String bduss) {
            String dirPath = directoryPath;
            // Same trailing-separator rule as Files.getDirectoryUri, so a folder gets one refresh
            // URI however the caller wrote its path.
            if (!dirPath.endsWith(PathUtils.FILE_SEPARATOR)) {
                dirPath += PathUtils.FILE_SEPARATOR;
            }

            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(Uri.encode(dirPath))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 根据文件路径和登录用户ID获取 refresh 状态的 Content Uri
         * @param directoryPath
         * @param bduss
         */
        public static Uri getRefreshDirectoryStateUri(String directoryPath,
                String bduss) {
            String dirPath = directoryPath;
            if (!dirPath.endsWith(PathUtils.FILE_SEPARATOR)) {
                dirPath += PathUtils.FILE_SEPARATOR;
            }

            // Adds state as segment 4 after the path; getRefreshPath still works on this URI
            // because it reads only segment 3.
            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(Uri.encode(dirPath)).appendPath("state")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    /**
     * 从uri中获取bduss
     */
    public static String getBdussFromUri(Uri uri) {
        // getQueryParameter removes appendQueryParameter's encoding layer and Uri.decode removes
        // the Uri.encode layer the builders added, which gives back the raw bduss.
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    /**
     * 把一个状态扩展成带两种子状态的全部取值
     * @param state 需扩展的状态
     * @return 扩展后的所有状态值，不支持的状态返回空数组
     */
    public static int[] expandStateColumns(int state) {
        // Only states 0 to 3 are expanded; any other value, including negatives, gets an empty
        // array.
        if (state == 0 || state == 1
            || state == 2 || state == 3) {
            int[] stateColumns = new int[2];
            // Each state owns two consecutive values, the state shifted left once plus 0 or 1:
            // state 2 gives {4, 5} and state 3 gives {6, 7}.
            int stateBase = state << 1;
            for (int i = 0; i < 2; i++) {
                stateColumns[i] = stateBase + i;
            }
            return stateColumns;
        } else {
            return new int[0];
        }
    }

    /**
     * 把子状态写入状态标志
     * 
     * @param stateFlags
     *            状态掩码
     * @param subState
     *            子状态
     */
    public static int encodeFlags(int stateFlags, int subState) {
        // -1 stands for no existing flags, so the result is the sub-state alone; subState 2 gives
        // 4.
        if (stateFlags == -1) {
            return subState << 1;
        } else {
            // Mask 6 covers bits 1 and 2, which are cleared before the sub-state is added there:
            // flags 7 with subState 1 gives (7 & ~6) + 2 = 3. The round trip through
            // decodeSubState holds only for subState 0 to 3.
            return (stateFlags & (~6)) // 去掉之前的子状态标志
                    + (subState << 1);   // 添加子状态标志
        }
    }

    /**
     * 从状态标志中取出子状态
     *
     * @param flag
     *            已扩展的状态掩码
     */
    public static int decodeSubState(int flag) {
        // -1 decodes as sub-state 0, matching encodeFlags, which treats -1 as no flags.
        if (flag == -1) {
            return 0;
        } else {
            // Flag 3 gives (3 & 6) >> 1 = 1; bit 0 and bits above 2 are ignored.
            return (flag & 6) >> 1;
        }
    }
    
	public static boolean isTypeOne(int archiveType) {
		// True only when archiveType is exactly 1.
		if (1 == archiveType) {
			return true;
		} else {
			return false;
		}	
	}

    public static class Indices {

        /**
         * Resolves to cloudfiles/indices; getIndicesUri is the only way to reach it from outside.
         */
        private final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("indices").build();

        public static Uri getIndicesUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public interface RecycleBinFilesColumns extends FilesColumns {

    }

    /**
     * 回收站
     */
    public static class RecycleBinFiles implements BaseColumns, FilesColumns,
            RecycleBinFilesColumns {
        /**
         * A separate authority, AUTHORITY plus ".recyclebin", so these URIs do not sit under
         * cloudfiles and go to whichever provider registers that authority.
         */
        public static final String recycleBinAuthority = BaseContract.AUTHORITY + ".recyclebin";
        private static final Uri recycleBinUri = Uri.parse("content://" + recycleBinAuthority);
        private static final Uri CONTENT_URI = recycleBinUri.buildUpon()
                .appendPath("files").build();
        /**
         * Sibling of CONTENT_URI under the recycle bin authority, with album_files in place of
         * files.
         */
        private static final Uri albumFilesUri = recycleBinUri.buildUpon()
                .appendPath("album_files").build();

        public static Uri getRecycleBinUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getRecycleBinAlbumUri(String bduss) {
            return albumFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public interface FilesColumns {
    }

    public static class FilePermissions implements BaseColumns,
            FilePermissionsColumns {
        /**
         * Public, unlike most CONTENT_URI fields here, so callers can also use it without the
         * bduss parameter.
         */
        public final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("file_permissions").build();

        public static Uri getFilePermissionsUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public interface FilePermissionsColumns extends FilesColumns {
    }
    
    public static class VideoSuperRes implements BaseColumns {
        /**
         * Resolves to cloudfiles/video_super_res; this class adds no bduss builder, so callers use
         * the URI directly.
         */
        public final static Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("video_super_res").build();
    }

}
