/*
 * Supplies provider URIs for safe-box files and search, rooted at the inherited BASE_URI under
 * safeboxfiles, plus the column list used to read file rows. SafeBoxFiles builds path, fsid,
 * server-path and directory URIs, and all of them except getFilesPathUri carry a bduss query
 * parameter. getServerPath reverses the server-path form by decoding segment 3.
 * SafeBoxProviderHelper passes getServerPathUri and getDirectoryUri results to its queries and
 * inserts.
 */
package com.baidu.netdisk.secondpwd.safebox.storage;

import android.net.Uri;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.secondpwd.base.storge.SecondPwdContract;
import com.baidu.netdisk.utils.path.PathUtils;

public class SafeBoxContract extends SecondPwdContract {
    public static class SafeBoxFiles extends CloudFileContract.Files {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon()
                .appendPath("safeboxfiles").appendPath("files").build();

        /**
         * 通过Path获取该文件
         *
         * @param filepath 文件路径
         * @return Uri
         */
        public static Uri getFilesPathUri(String filepath) {
            // appendPath encodes the segment, slashes included, so the whole file path stays a
            // single path segment.
            return CONTENT_URI.buildUpon().appendPath(filepath).build();
        }

        /**
         * 获取FSID查询关于FSID的数据
         *
         * @param fsid
         *            文件fsid
         * @return Uri地址.
         */
        public static Uri buildFsidUri(String fsid ,String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendPath("fsid")
                    .appendPath(fsid)
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 使用ServerPath路径查询数据库
         *
         * @param serverPath 文件Server路径
         * @return Uri地址.
         */
        public static Uri getServerPathUri(String serverPath,String bduss) {
            // The path is encoded here and again by appendPath, so "/a b" becomes "%252Fa%2520b"
            // in the URI; getServerPath undoes both layers, because getPathSegments decodes one
            // and Uri.decode the other.
            String encodePath = Uri.encode(serverPath);
            return CONTENT_URI.buildUpon().appendPath("serverpath")
                    .appendPath(encodePath)
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 目录的Uri，目录路径末尾补齐分隔符
         */
        public static Uri getDirectoryUri(String directory,String bduss) {
            // The trailing separator is added before encoding, so a directory given with or
            // without it yields the same URI; a null directory throws here.
            String encodePath = !directory.endsWith(PathUtils.SEPARATOR)
                    ? (directory + PathUtils.SEPARATOR) : directory;
            encodePath = Uri.encode(encodePath);
            return CONTENT_URI.buildUpon().appendPath("directory")
                    .appendPath(encodePath)
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 从Uri中解析ServerPath
         */
        public static String getServerPath(Uri uri) {
            // Segment 3 holds the doubly encoded path, after safeboxfiles, files and the
            // serverpath or directory marker, when BASE_URI has no path segments of its own.
            return Uri.decode(uri.getPathSegments().get(3));
        }
    }

    public static class SafeBoxSearch extends CloudFileContract.Search {
        private static final Uri CONTENT_URI = BASE_URI.buildUpon()
                .appendPath("safeboxfiles").appendPath("search").build();

        /**
         * 通过bduss获取数据表搜索入口
         *
         * @param bduss 用户凭证
         * @return Uri地址.
         */
        public static Uri buildSearchUri(String bduss) {
            // Search URIs add only the bduss query parameter to safeboxfiles/search.
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public static class FileProjection {
        /**
         * Same fifteen columns, in the same order, as the private projection in
         * SafeBoxProviderHelper.
         */
        public static final String[] projection = {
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
                "file_category"
        };
    }
}
