package com.baidu.netdisk.cloudfile.shared.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.kernel.architecture.AppInfo;
import com.baidu.netdisk.kernel.architecture.data.BaseContract;
import com.baidu.netdisk.utils.path.PathSeparators;

import java.util.List;

/**
 * ShareDirectoryProvider的Uri约定。
 */
public class ShareDirectoryContract implements BaseContract {
    /**
     * The authority is the app package name followed by ".share_directory", so it differs for each
     * package the code is built under.
     */
    public static final String AUTHORITY = AppInfo.PACKAGE_NAME
            + ".share_directory";

    private static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY);

    /**
     * Every builder stores bduss already passed through Uri.encode, and appendQueryParameter
     * encodes it a second time. getQueryParameter undoes only the second layer, so Uri.decode here
     * recovers the raw value.
     */
    static String getBduss(Uri uri) {
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    /**
     * True only for the exact value "y", which buildOwnerDirectoriesUri sets. "Y", "yes", or a
     * missing parameter all give false.
     */
    static boolean isOwner(Uri uri) {
        String isOwner = uri.getQueryParameter("is_owner");
        return !TextUtils.isEmpty(isOwner) && "y".equals(isOwner);
    }

    protected interface ChangeNotificationColumns {

    }

    public interface OperationLogColumns {

    }

    public interface ShareDirectoryColumns {

    }

    /**
     * baby_type_information
     */
    public static class BabyTypeInformation {
        /**
         * build baby_type_information的uri。
         */
        public static Uri buildBabyTypeInformationUri(long page, long limit,
                String bduss) {
            return CONTENT_URI.buildUpon().appendPath("baby_type_information")
                    .appendPath(String.valueOf(page))
                    .appendPath(String.valueOf(limit))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 分析这个uri。
         * 
         * @param uri
         */
        static Pair<Long, Long> parseBabyTypeIds(Uri uri) {
            // Expects at least three path segments; a shorter URI is not caught here.
            List<String> segments = uri.getPathSegments();
            try {
                // For .../baby_type_information/3/20 this returns (3, 20). A non-numeric page or
                // limit falls back to (0, 0).
                return Pair.create(Long.parseLong(segments.get(1)),
                        Long.parseLong(segments.get(2)));
            } catch (NumberFormatException e) {
                return Pair.create(0L, 0L);
            }
        }
    }

    /**
     * travel_type_information
     */
    public static class TravelTypeInformation {
        /**
         * build travel_type_information的uri。
         */
        public static Uri buildTravelTypeInformationUri(long page, long limit,
                String bduss) {
            // Uses the same page/limit layout as the baby URI, so parseTravelTypeIds reads
            // segments 1 and 2.
            return CONTENT_URI.buildUpon()
                    .appendPath("travel_type_information")
                    .appendPath(String.valueOf(page))
                    .appendPath(String.valueOf(limit))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * 分析这个uri。
         * 
         * @param uri
         */
        static Pair<Long, Long> parseTravelTypeIds(Uri uri) {
            List<String> segments = uri.getPathSegments();
            try {
                // Parses the same way as parseBabyTypeIds: .../travel_type_information/2/50 gives
                // (2, 50), and non-numeric input gives (0, 0).
                return Pair.create(Long.parseLong(segments.get(1)),
                        Long.parseLong(segments.get(2)));
            } catch (NumberFormatException e) {
                return Pair.create(0L, 0L);
            }
        }

    }

    public static class ChangeNotification
            implements
                BaseColumns,
                ChangeNotificationColumns {
        public static Uri buildChangeNotificationUri(String bduss) {
            // Has no id segments, only the table name and the encoded bduss.
            return CONTENT_URI.buildUpon()
                    .appendPath("change_notification")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public interface Query {
        /**
         * Lists 17 column names with _id first; the array order is the column order of any cursor
         * queried with this projection.
         */
        public static final String[] COLUMNS = { "_id",
                "fid", "state",
                "isdir", "file_size",
                "server_ctime", "server_mtime",
                "client_ctime", "client_mtime",
                "server_path", "file_name",
                "file_md5", "file_property",
                "parent_path", "file_category",
                "is_my_shared_root_directory",
                "owner_uk" };
    }

    public static class Directories
            implements
                BaseColumns,
                ShareDirectoryColumns {

        public static Uri buildDirectoriesUri(String bduss) {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("directories")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * Matches buildDirectoriesUri except for the added is_owner=y, which is what makes isOwner
         * return true for the URI.
         */
        public static Uri buildOwnerDirectoriesUri(String bduss) {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("directories")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendQueryParameter("is_owner", "y").build();
        }

        public static int parseDirectoryId(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Parses segment 1 as an int, e.g. directories/42 gives 42. A non-numeric segment such
            // as "serverpath" throws NumberFormatException, which is not caught.
            return Integer.parseInt(segments.get(1));
        }

        public interface ImageStatus {
        }

        public static Uri buildServerPathConflictUri(String serverPath,
                String bduss, int pt) {
            // Adds ROOT_DIRECTORY unless the path already ends with it, so a path written with or
            // without the trailing separator maps to the same key.
            String key = serverPath.endsWith(PathSeparators.ROOT_DIRECTORY)
                    ? serverPath
                    : new StringBuilder()
                            .append(serverPath)
                            .append(PathSeparators.ROOT_DIRECTORY)
                            .toString();

            // Uri.encode turns separators inside the key into escapes before appendPath encodes
            // again, so the whole key stays one segment after "serverpath". pt is sent as its
            // decimal string in the CONFLICT parameter.
            return CONTENT_URI.buildUpon()
                    .appendPath("directories")
                    .appendPath("serverpath")
                    .build().buildUpon()
                    .appendPath(Uri.encode(key))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendQueryParameter("CONFLICT", String.valueOf(pt))
                    .build();
        }

        public static Uri buildServerPathUri(String path, String bduss) {
            // Unlike buildServerPathConflictUri, an empty path is passed through unchanged instead
            // of being given a trailing separator.
            String key = TextUtils.isEmpty(path)
                    || path.endsWith(PathSeparators.ROOT_DIRECTORY)
                            ? path
                            : new StringBuilder()
                                    .append(path)
                                    .append(PathSeparators.ROOT_DIRECTORY)
                                    .toString();

            return CONTENT_URI.buildUpon()
                    .appendPath("directories")
                    .appendPath("serverpath")
                    .build().buildUpon()
                    .appendPath(Uri.encode(key))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Pair<Long, Long> parseShareRange(String serverPath) {
            // Takes the first segment after the leading separator, then removes every "/<share>"
            // occurrence and splits the rest on "-".
            String extractedKey = extractSharePath(serverPath);
            String pattern = "/<share>";
            String pureKey = extractedKey.replace(pattern, "");
            String[] values = pureKey.split("-");
            if (values.length < 2) {
                // Fewer than two parts, e.g. a key with no "-", gives (0, 0).
                return Pair.create(0l, 0l);
            }
            try {
                // Only the first two parts are read: "/<share>12-34" becomes "12-34" and gives
                // (12, 34). "1-2-3" gives (1, 2).
                return Pair.create(Long.parseLong(values[0]),
                        Long.parseLong(values[1]));
            } catch (NumberFormatException e) {
                return Pair.create(0l, 0l);
            }
        }

        public static String extractSharePath(String serverPath) {
            // String.split treats ROOT_DIRECTORY as a regular expression and drops trailing empty
            // strings. With a leading separator, index 0 is the empty string and index 1 is the
            // first real segment.
            String[] pathSegments = serverPath.split(PathSeparators.ROOT_DIRECTORY);

            if (pathSegments.length < 2) {
                // Without a second segment, an empty string is returned, which parseShareRange
                // then treats as (0, 0).
                return "";
            }

            return PathSeparators.ROOT_DIRECTORY
                    + pathSegments[1];
        }

        public static boolean isShareRoot(String serverPath) {
            if (TextUtils.isEmpty(serverPath)) {
                return false;
            }
            // Needs an exact match, so a trailing separator or anything appended makes it false.
            return "/<share>".equals(serverPath);
        }

        public static boolean isShareSubPath(String serverPath) {
            if (TextUtils.isEmpty(serverPath)) {
                return false;
            }

            if (isShareRoot(serverPath)) {
                return false;
            }

            // Any string that starts with the marker but is not exactly it counts, including
            // "/<share>12-34" as well as deeper paths.
            return serverPath.startsWith("/<share>");
        }

        public static boolean containsShareMarker(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            // Matches the marker anywhere in the path, not only at the start.
            return path.contains("/<share>");
        }
    }

    public static class OperationLogs
            implements
                BaseColumns,
                OperationLogColumns {
        public static Uri buildOperationLogsUri(long page, String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(page))
                    .appendPath("operation_logs")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public static class RefreshFiles implements BaseColumns {

        public static Uri buildRefreshFilesUri(String bduss) {
            return ShareDirectoryContract.CONTENT_URI.buildUpon()
                    .appendPath("refresh_files")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        static String getRefreshFilePath(Uri uri) {
            // Reverses the double encoding done by buildRefreshFileUri: the framework decodes the
            // segment once, and Uri.decode restores the original key.
            return Uri.decode(uri.getPathSegments().get(1));
        }

        public static Uri buildRefreshFileUri(String key, String bduss) {
            // key must be non-null, because endsWith is called on it directly. The separator is
            // added so that "X" and "X" with a trailing separator give the same URI.
            if (!key.endsWith(PathSeparators.ROOT_DIRECTORY)) {
                key = key + PathSeparators.ROOT_DIRECTORY;
            }

            return ShareDirectoryContract.CONTENT_URI.buildUpon()
                    .appendPath("refresh_files")
                    .appendPath(Uri.encode(key))
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri buildRefreshFileStateUri(String key, String bduss) {
            if (!key.endsWith(PathSeparators.ROOT_DIRECTORY)) {
                key = key + PathSeparators.ROOT_DIRECTORY;
            }

            // Adds a "state" segment after the encoded key, so getRefreshFilePath still finds the
            // key at segment 1.
            return ShareDirectoryContract.CONTENT_URI.buildUpon()
                    .appendPath("refresh_files")
                    .appendPath(Uri.encode(key))
                    .appendPath("state")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }
}
