/*
 * Builds and parses content URIs under the share_directory authority, and classifies
 * share-directory server paths. Each nested class makes URIs under one first path segment. Every
 * builder passes the bduss token through Uri.encode before appendQueryParameter encodes it again,
 * and package-private readers such as getBduss and decodePath undo that by decoding once more. The
 * Directories helpers test paths against the enterprise role prefix and the "/<share>" marker to
 * tell root paths from child paths and to pull a share id and uk out of an "id-uk" segment.
 */
package com.baidu.netdisk.sharedirectory.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;
import com.baidu.netdisk.utils.CollectionUtils;
import com.baidu.netdisk.utils.path.PathUtils;

import java.io.File;
import java.util.List;

/**
 * 共享目录使用的数据库
 */
public class ShareDirectoryContract implements BaseContract {
    /**
     * content provider的名称
     */
    public static final String AUTHORITY = ArchitectureConstants.PACKAGE_NAME + ".share_directory";
    /**
     * content provider的base Content Uri
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public interface ShareDirectoryColumns {

    }

    protected interface ChangeNotificationColumns {

    }

    public interface Query {
        /**
         * A projection of 17 columns starting with _ID; a cursor read by column index must follow
         * this exact order.
         */
        String[] COLUMNS = {BaseColumns._ID, "fid", "state", "isdir", "file_size", "server_ctime",
                "server_mtime", "client_ctime", "client_mtime", "server_path", "file_name", "file_md5",
                "file_property", "parent_path", "file_category", "is_my_shared_root_directory", "owner_uk"};
    }

    static String getBduss(Uri uri) {
        // getQueryParameter removes one layer of encoding and Uri.decode removes the layer the
        // builders added, so a token containing "+" or "&" comes back unchanged.
        String bduss = uri.getQueryParameter("bduss");
        return Uri.decode(bduss);
    }

    static boolean isOwner(Uri uri) {
        String owner = uri.getQueryParameter("is_owner");
        // Only the exact value "y", as buildOwnedDirectoriesUri writes it, counts; "Y", "yes" or a
        // missing parameter give false.
        return !TextUtils.isEmpty(owner) && "y".equals(owner);
    }

    /**
     * 文件权限的uri构造类
     */
    public static class FilePermissions implements CloudFileContract.FilePermissionsColumns {
        public static Uri buildFilePermissionsUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("files_permissions")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }

    /**
     * 变更通知的uri构造类
     */
    public static class ChangeNotification implements BaseColumns, ChangeNotificationColumns {
        public static Uri buildChangeNotificationUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("change_notification").appendQueryParameter("bduss",
                    Uri.encode(bduss)).build();
        }
    }

    /**
     * 刷新文件的uri构造类
     */
    public static class RefreshFiles implements BaseColumns {

        static String decodePath(Uri uri) {
            // Takes path segment 1, the server path of a refresh_files URI. getPathSegments
            // decodes once, and Uri.decode undoes the Uri.encode applied when the URI was built. A
            // URI from buildRefreshFilesUri has no segment 1, so get(1) throws
            // IndexOutOfBoundsException.
            String path = uri.getPathSegments().get(1);
            return Uri.decode(path);
        }

        public static Uri buildRefreshFilesUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("refresh_files")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri buildRefreshPathUri(String serverPath, String bduss) {
            // Appending PathUtils.RELATIVE_PATH when it is missing makes a path given with or
            // without it map to the same URI.
            if (!serverPath.endsWith(PathUtils.RELATIVE_PATH)) {
                serverPath += PathUtils.RELATIVE_PATH;
            }
            return CONTENT_URI.buildUpon().appendPath("refresh_files").appendPath(Uri.encode(serverPath))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri buildRefreshStateUri(String serverPath, String bduss) {
            if (!serverPath.endsWith(PathUtils.RELATIVE_PATH)) {
                serverPath += PathUtils.RELATIVE_PATH;
            }
            // Adds a trailing state segment, giving refresh_files/<path>/state; decodePath still
            // finds the path at segment 1.
            return CONTENT_URI.buildUpon().appendPath("refresh_files").appendPath(Uri.encode(serverPath))
                    .appendPath("state")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }

    /**
     * 共享目录的uri构造类
     */
    public static class Directories implements BaseColumns, ShareDirectoryColumns {

        public interface ImageStatus {

        }

        public static Uri buildDirectoriesUri(String bduss) {
            return CONTENT_URI.buildUpon().appendPath("directories")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri buildOwnedDirectoriesUri(String bduss) {
            // Same as buildDirectoriesUri plus is_owner=y, the only value isOwner accepts.
            return CONTENT_URI.buildUpon().appendPath("directories")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendQueryParameter("is_owner", "y").build();
        }

        /**
         * 从Uri里解析得到directoryId
         */
        public static int parseDirectoryId(Uri uri) {
            // Segment 1 is parsed as an int with nothing catching the result, so a non-numeric or
            // missing segment throws instead of returning a default.
            return Integer.parseInt(uri.getPathSegments().get(1));
        }

        public static Uri buildServerPathConflictUri(String remotePath, String bduss, int conflict) {
            // No empty check runs first here, unlike in buildServerPathUri, so remotePath must be
            // non-null.
            if (!remotePath.endsWith(PathUtils.RELATIVE_PATH)) {
                remotePath = remotePath + PathUtils.RELATIVE_PATH;
            }
            // Result: directories/serverpath/<encoded path>?bduss=...&CONFLICT=<n>, with the
            // conflict number as a decimal string.
            return CONTENT_URI.buildUpon().appendPath("directories").appendPath
                    ("serverpath").build().buildUpon().appendPath(Uri.encode(remotePath))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendQueryParameter("CONFLICT", String.valueOf(conflict)).build();
        }


        public static Uri buildServerPathPermissionUri(String serverPath, String bduss, List<String> needpermission) {
            // An empty path is left as it is rather than given the RELATIVE_PATH suffix.
            if (!TextUtils.isEmpty(serverPath) && !serverPath.endsWith(PathUtils.RELATIVE_PATH)) {
                serverPath = serverPath + PathUtils.RELATIVE_PATH;
            }
            Uri.Builder builder = CONTENT_URI.buildUpon().appendPath("directories").appendPath
                    ("serverpath").build().buildUpon().appendPath(Uri.encode(serverPath))
                    .appendQueryParameter("is_query_permission", "1")
                    .appendQueryParameter("bduss", Uri.encode(bduss));
            // Each permission string becomes its own repeated parent_path_permission parameter, in
            // list order, so ["r","w"] adds two. getQueryParameter returns only the first of them,
            // so a reader needs getQueryParameters. An empty list adds none.
            if (CollectionUtils.isNotEmpty(needpermission)) {
                for (String item : needpermission) {
                    builder.appendQueryParameter("parent_path_permission", item);
                }
            }
            return builder.build();
        }

        public static Uri buildServerPathUri(String serverPath, String bduss) {
            if (!TextUtils.isEmpty(serverPath) && !serverPath.endsWith(PathUtils.RELATIVE_PATH)) {
                serverPath = serverPath + PathUtils.RELATIVE_PATH;
            }
            return CONTENT_URI.buildUpon().appendPath("directories").appendPath
                    ("serverpath").build().buildUpon().appendPath(Uri.encode(serverPath))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri buildServerPathRootUri(String bduss) {
            // Stops at directories/serverpath with no server path segment, carrying only the bduss
            // parameter.
            return CONTENT_URI.buildUpon().appendPath("directories").appendPath
                    ("serverpath").build().buildUpon().appendQueryParameter("bduss",
                    Uri.encode(bduss)).build();
        }

        /**
         * 根据路径获取SHARE_ID和UK
         */
        public static Pair<Long, Long> parseShareIds(String serverPath) {
            // Example: if the relative path reads "123-456" once "/<share>" is removed, the result
            // is (123, 456). "123-456-7" also gives (123, 456) because later pieces are ignored,
            // while "123" or "abc-456" give (0, 0). An empty relative path splits into one piece
            // and also gives (0, 0).
            serverPath = getRelativePath(serverPath);
            serverPath = serverPath.replace("/<share>", "");
            final String[] paths = serverPath.split("-");
            if (paths.length < 2) {
                return Pair.create(0L, 0L);
            }
            try {
                return Pair.create(Long.parseLong(paths[0]), Long.parseLong(paths[1]));
            } catch (NumberFormatException exception) {
                return Pair.create(0L, 0L);
            }
        }

        /**
         * 获取 share_ID-UK
         */
        public static String getRelativePath(String serverPath) {
            // Paths that start with the enterprise role go to getSharePrefix. Otherwise
            // String.split treats RELATIVE_PATH as a regular expression and drops trailing empty
            // pieces. The result is RELATIVE_PATH plus the text between its first and second
            // occurrences, or "" when fewer than two pieces remain, as with a path that does not
            // contain it.
            if (serverPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseRole())) {
                return getSharePrefix(serverPath);
            }
            final String[] paths = serverPath.split(PathUtils.RELATIVE_PATH);
            if (paths.length < 2) {
                return "";
            }
            return PathUtils.RELATIVE_PATH + paths[1];
        }

        /**
         * 组装共享目录成员路径前缀
         */
        private static String getSharePrefix(String serverPath) {
            // Splitting on "/" gives a leading empty piece, so six pieces mean five components.
            // "/a/b/c/d/e" is returned as it is, and "/a/b/c/d/e/f" (seven pieces) is cut back to
            // "/a/b/c/d/e". Anything shorter yields the bare enterprise role. A trailing slash
            // adds no piece, so "/a/b/c/d/e/" comes back unchanged, slash included.
            final String[] paths = serverPath.split("/");
            if (paths.length < 6) {
                return CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseRole();
            } else if (paths.length == 6) {
                return serverPath;
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < 6; i++) {
                    sb.append(File.separator).append(paths[i]);
                }
                return sb.toString();
            }
        }

        /**
         * Only an exact match of the enterprise role or "/<share>" counts; anything longer, empty
         * or null is not a root.
         */
        public static boolean isRootPath(String serverPath) {
            if (TextUtils.isEmpty(serverPath)) {
                return false;
            }
            if (serverPath.equals(CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseRole())) {
                return true;
            } else if ("/<share>".equals(serverPath)) {
                return true;
            }
            return false;
        }

        public static boolean isChildPath(String serverPath) {
            if (TextUtils.isEmpty(serverPath)) {
                return false;
            }
            // A child is any path that begins with one of the two root forms but is not itself a
            // root, such as "/<share>/x"; a bare "/<share>" gives false.
            if (serverPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseRole()) && !isRootPath(serverPath)) {
                return true;
            } else if (!isRootPath(serverPath) && serverPath.startsWith("/<share>")) {
                return true;
            }
            return false;
        }

        public static boolean isUserRootDirectory(String serverPath) {
            if (TextUtils.isEmpty(serverPath)
                    || !serverPath.startsWith(CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseRole())) {
                return false;
            }
            // Exactly six pieces, the same count getSharePrefix returns unchanged, so the role
            // prefix and the components after it must total five.
            final String[] paths = serverPath.split("/");
            if (paths.length != 6) {
                return false;
            }
            return true;
        }

        public static boolean isShareDirectory(String serverPath) {
            if (TextUtils.isEmpty(serverPath)) {
                return false;
            }
            // Matches "/<share>" anywhere in the path, not only at the start as isChildPath
            // requires.
            return serverPath.contains("/<share>");
        }
    }

    /**
     * 操作日志的uri构造类
     */
    public static class OperationLogs implements BaseColumns, OperationLogColumns {

        public static Uri buildOperationLogUri(long directoryId, String bduss) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(directoryId))
                    .appendPath("operation_logs")
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

    }

    /**
     * 旅行类型信息的uri构造类
     */
    public static class TravelTypeInformation {

        public static Uri buildTravelTypeUri(long cuid, long typeId, String bduss) {
            // Layout is travel_type_information/<cuid>/<typeId>, which parseTypeIds reads back
            // from segments 1 and 2.
            return CONTENT_URI.buildUpon().appendPath("travel_type_information")
                    .appendPath(String.valueOf(cuid)).appendPath(String.valueOf(typeId))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 从Uri里解析得到cuid与typeId
         */
        static Pair<Long, Long> parseTypeIds(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // A non-numeric id gives (0, 0), but a URI with fewer than three segments throws
            // IndexOutOfBoundsException, which is not caught.
            try {
                return Pair.create(Long.parseLong(pathSegments.get(1)),
                        Long.parseLong(pathSegments.get(2)));
            } catch (NumberFormatException e) {
                return Pair.create(0L, 0L);
            }
        }
    }

    /**
     * 宝宝类型信息的uri构造类
     */
    public static class BabyTypeInformation {

        public static Uri buildBabyTypeUri(long cuid, long typeId, String bduss) {
            // Same three-segment layout as TravelTypeInformation under baby_type_information, so
            // its parseTypeIds reads it the same way.
            return CONTENT_URI.buildUpon().appendPath("baby_type_information")
                    .appendPath(String.valueOf(cuid)).appendPath(String.valueOf(typeId))
                    .appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        /**
         * 从Uri里解析得到cuid与typeId
         */
        static Pair<Long, Long> parseTypeIds(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            try {
                return Pair.create(Long.parseLong(pathSegments.get(1)),
                        Long.parseLong(pathSegments.get(2)));
            } catch (NumberFormatException e) {
                return Pair.create(0L, 0L);
            }
        }
    }

    public interface OperationLogColumns {

    }
}
