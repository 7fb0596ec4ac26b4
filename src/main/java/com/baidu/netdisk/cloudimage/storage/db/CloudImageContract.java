/*
 * Builds the content URIs and column projections that callers use to read and write the cloud
 * image provider's data. URIs start from the inherited CONTENT_URI or the inherited file URIs and
 * add fixed path segments. Most of them carry the account's bduss as a query parameter, which
 * getBduss reads back. Nested classes group the URI builders by data set, and the static segment
 * readers pick values out of incoming URIs by fixed path position. The projection interfaces list
 * the SQL column expressions each query asks for, and their order sets the column positions in the
 * returned cursor.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.netdisk.cloudfile.storage.db.BaseCloudImageContract;

/**
 * Contract class for interacting with {@link CloudImageProvider}.
 */
public class CloudImageContract extends BaseCloudImageContract {

    /** The provider's authority, the one its URIs are built on (not BaseContract's filesystem one). */
    public static final String AUTHORITY = authority;

    /**
     * A fixed URI one path segment below CONTENT_URI; unlike most URIs here, it carries no bduss
     * parameter.
     */
    public static final Uri readOnlyFilesUri = CONTENT_URI.buildUpon().appendPath("cloud_image_files_read_only").build();

    /**
     * Adds no members and only exposes the columns of BaseCloudVideoColumns under this name.
     */
    public interface CloudImageColumns extends BaseCloudVideoColumns {
    }

    /**
     * Inherits the builders of IdUris and its parent, so both getIdUri and getIdUri2 are reachable
     * here. They build the same id/<id> tail on different bases, cloudMediaFileUri and
     * cloudImageFilesUri.
     */
    public static class CloudImageUris extends IdUris {
        /**
         * The static base URIs are built once, when the class loads; the getters below only copy
         * them and add segments or the bduss parameter.
         */
        public static final Uri cacheUri = BaseCloudImageContract.CONTENT_URI.buildUpon().appendPath("cloud_image_files_cache").build();
        public static final Uri searchUri = BaseCloudImageContract.CONTENT_URI.buildUpon().appendPath("search").build();
        public static Uri getCacheUri(String bduss) {
            // The bduss is encoded by Uri.encode and then encoded again by appendQueryParameter.
            // getBduss undoes both layers, so the value must be read back through getBduss and not
            // through getQueryParameter alone.
            return cacheUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }

        public static Uri getAllThumbnailsPreloadUri(String bduss){
            // The query parameter is added before the path segment, but Uri.Builder keeps path and
            // query apart. The result still reads .../cloud_all_thumbnails_preload?bduss=..., the
            // same shape as the builders that append the path first.
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("cloud_all_thumbnails_preload").build();
        }

        public static Uri getOnlyImageThumbnailsPreloadUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("cloud_only_image_thumbnails_preload").build();
        }

        public static Uri getImageOperateUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("image_operate").build();
        }

        public static Uri getVideoOperateUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("video_operate").build();
        }

        /**
         * Produces .../summary/sort_by/city with the bduss query. All three segments are fixed
         * literals, so city is the only sort key this builder can express.
         */
        public static Uri getCitySummaryUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("summary")
                    .appendPath("sort_by")
                    .appendPath("city")
                    .build();
        }

        /**
         * For id 42 the path ends in id/42 under cloudImageFilesUri. No bduss parameter is added.
         */
        public static Uri getIdUri2(long id) {
            return cloudImageFilesUri.buildUpon()
                    .appendPath("id")
                    .appendPath(String.valueOf(id))
                    .build();
        }

        public static Uri getPersonUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendPath("person")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getTagsUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendPath("tags")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getPoisUri(String bduss) {
            return cloudImageFilesUri.buildUpon()
                    .appendPath("pois")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        /**
         * Reads a numeric path segment at a fixed index, counted from the first segment after the
         * authority. A URI with too few segments throws IndexOutOfBoundsException, and a segment
         * that is not a decimal int throws NumberFormatException.
         */
        public static int getIntSegment3(Uri uri) {
            return Integer.valueOf(uri.getPathSegments().get(3));
        }

        public static int getIntSegment6(Uri uri) {
            return Integer.valueOf(uri.getPathSegments().get(6));
        }

        public static int getIntSegment9(Uri uri) {
            return Integer.valueOf(uri.getPathSegments().get(9));
        }

        /**
         * The string readers do no parsing and return the decoded segment as is. Several share an
         * index: getStringSegment3, 3A, 3B and 3C all read index 3, and getStringSegment2A and 2B
         * both read index 2.
         */
        public static String getStringSegment3(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        public static String getStringSegment6(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        public static String getStringSegment9(Uri uri) {
            return uri.getPathSegments().get(9);
        }

        public static String getStringSegment12(Uri uri) {
            return uri.getPathSegments().get(12);
        }

        public static String getStringSegment15(Uri uri) {
            return uri.getPathSegments().get(15);
        }

        /**
         * This reader and those for 7, 10, 13 and 16 step by three, like the 3, 6, 9, 12 and 15
         * set above, each sitting one index later.
         */
        public static String getStringSegment4(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getStringSegment7(Uri uri) {
            return uri.getPathSegments().get(7);
        }

        public static String getStringSegment10(Uri uri) {
            return uri.getPathSegments().get(10);
        }

        public static String getStringSegment13(Uri uri) {
            return uri.getPathSegments().get(13);
        }

        public static String getStringSegment16(Uri uri) {
            return uri.getPathSegments().get(16);
        }

        public static String getStringSegment3A(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        public static String getStringSegment3B(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        public static String getStringSegment3C(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        public static String getStringSegment2A(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static String getStringSegment2B(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /** .../at/COUNTRY/country/at/PROVINCE/province/at/CITY/city/at/DISTRICT/district/at/STREET/street */
        public static String getProvince(Uri uri) {
            // In the documented layout each level takes three segments, at, KEY and value. With
            // province at index 6, city, district and street follow at 9, 12 and 15, the same
            // indexes getStringSegment9, 12 and 15 read.
            return uri.getPathSegments().get(6);
        }

        public static String getCity(Uri uri) {
            return uri.getPathSegments().get(9);
        }

        public static String getDistrict(Uri uri) {
            return uri.getPathSegments().get(12);
        }

        public static String getStreet(Uri uri) {
            return uri.getPathSegments().get(15);
        }

        /** person/file_id/FS_ID */
        public static String getFsId(Uri uri) {
            // Returns the FS_ID value of the documented layout as a String. Callers that need a
            // number must parse it themselves.
            return uri.getPathSegments().get(2);
        }

        /** The account's cloud image files, the URI its observers watch. */
        public static Uri getFilesUri(String bduss) {
            // Delegates to the inherited getCloudImageFilesUri with the same bduss.
            return getCloudImageFilesUri(bduss);
        }

        public static Uri getBabyPersonFidUri(String bduss, String fid) {
            // The fid is added with appendPath, which encodes it, so a fid containing '/' still
            // stays one segment. The bduss goes into the query after it.
            return cloudImageFilesUri.buildUpon()
                    .appendPath("path_baby_person_fid")
                    .appendPath(fid)
                    .appendQueryParameter("bduss",Uri.encode(bduss))
                    .build();

        }
    }

    /**
     * Like the other empty column interfaces here, this adds nothing beyond the _ID and _COUNT
     * constants of BaseColumns.
     */
    public interface LocalMediaFileColumns extends BaseColumns{

    }

    public interface ReadyUploadSimilarityFileColumns extends BaseColumns{

    }

    public interface LocalMediaSimilarityFileColumns extends BaseColumns{

    }

    public interface PersonColumns extends BaseColumns{

    }

    public interface TagColumns extends BaseColumns{

    }

    public interface CloudImageThumbnailColumns extends BaseColumns{

    }

    /**
     * Base class for CloudImageUris and CloudAlbumFiles, which both extend it. It extends
     * CloudImageFiles, which supplies the shared base URIs such as cloudMediaFileUri.
     */
    public static class IdUris extends CloudImageFiles {

        public static String getStringSegment2(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /** cloud_media_file/server_path/PATH */
        public static String getServerPath(Uri uri) {
            // Reads the same index as getStringSegment2; in the documented layout, index 2 holds
            // the PATH value.
            return uri.getPathSegments().get(2);
        }

        public static Uri getIdUri(long id) {
            // Carries no bduss parameter. For id 7 the result is cloudMediaFileUri followed by
            // id/7.
            return cloudMediaFileUri.buildUpon().appendPath("id").appendPath(String.valueOf(id)).build();
        }
    }

    public static class CloudAlbumFiles extends IdUris {

        /**
         * Both album URIs are rooted at cloudMediaFileUri, not at cloudImageFilesUri like
         * CloudImageUris.
         */
        public static final Uri albumFilesUri = cloudMediaFileUri.buildUpon()
                .appendPath("cloud_album_files")
                .build();
        /**
         * appendEncodedPath treats its text as already encoded. This literal has no characters
         * that need encoding, so it gives the same segment appendPath would.
         */
        public static final Uri albumFilesCacheUri = cloudMediaFileUri.buildUpon()
                .appendEncodedPath("cloud_album_files_cache").build();

        public static Uri getAlbumCacheUri(String bduss) {
            // Uses the same double encoding as getCacheUri, so getBduss recovers the original
            // value.
            return albumFilesCacheUri.buildUpon().appendQueryParameter("bduss", Uri.encode(bduss)).build();
        }
    }

    public interface SearchColumns extends BaseColumns{

    }

    public interface StoryColumns extends BaseColumns{

    }

    public interface StoryPhotosColumns extends BaseColumns{

    }

    public interface PoiColumns extends BaseColumns{

    }

    public interface AlbumLocalMediaFileQuery {
        /**
         * Order fixes the cursor positions: _id is column 0 and is_optimal column 18, so inserting
         * or moving an entry shifts every later index.
         */
        String[] projection = {
                "_id",
                "local_url",
                "file_category",
                "backup_state",
                "thumbnail_url",
                "file_size",
                "tag_id",
                "suffix_name",
                "image_width",
                "image_height",
                "date_taken",
                "duration",
                "day",
                "month",
                "year",
                "client_ctime",
                "file_name",
                "mgid",
                "is_optimal",
        };
    }

    public interface CloudImageFileQuery {
        /**
         * Twenty plain columns. Several other projections below start with this same list in the
         * same order, so their first twenty indexes match.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height"
        };
    }

    public interface CloudImageSimilarityFileQuery {
        /**
         * The twenty CloudImageFileQuery columns, then fgid and is_optimal at indexes 20 and 21.
         * These are the two values toContentValues keeps from an older record when the newer one
         * lacks them.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "fgid",
                "is_optimal"
        };
    }

    public interface CloudAlbumFileQuery {
        /**
         * Adds file_category and duration after the twenty CloudImageFileQuery columns.
         * CloudMediaFileQuery lists the same 22 columns in the same order.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration"
        };
    }

    public interface CloudAlbumAndLocalFileQuery {
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration",
                "local_url",
                "file_category",
                "backup_state",
                "thumbnail_url",
                "file_size",
                "suffix_name",
                "image_width",
                "image_height",
                "tag_id",
                "date_taken",
                "duration"
        };
    }

    public interface CloudVideoFileQuery extends CloudAlbumFileQuery {
        /**
         * This field hides the inherited CloudAlbumFileQuery.projection, so
         * CloudVideoFileQuery.projection names this 17-entry array. It has no location or state
         * columns and ends with parent_path.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "year",
                "month",
                "day",
                "file_md5",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration",
                "parent_path",
        };
    }

    public interface CloudMediaFileQuery {
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration"
        };
    }

    public static class RecentMedia implements BaseColumns {
        /**
         * 最近媒体文件数据
         * @param type 20 时取 twenty，否则取 nine
         */
        public static Uri getRecentMediaUri(int type, String bduss) {
            // Only the last segment differs between the branches. A type of 20 gives
            // .../cloud_image_video_recent/twenty, and any other value, such as 9 or 0, gives
            // .../nine.
            if (type == 20) {
                return CONTENT_URI.buildUpon()
                        .appendQueryParameter("bduss", Uri.encode(bduss))
                        .appendPath("cloud_media_file")
                        .appendPath("cloud_image_video_recent")
                        .appendPath("twenty")
                        .build();
            }
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .appendPath("cloud_media_file")
                    .appendPath("cloud_image_video_recent")
                    .appendPath("nine")
                    .build();
        }
    }

    public interface CloudImageSimpleSummaryQuery {
        /**
         * Entries are SQL expressions, not only column names. MAX(_id) AS _id returns the largest
         * _id under the name _id. COUNT(*) has no alias, so its cursor column is named by the
         * expression text COUNT(*).
         */
        String[] projection = {
                "MAX(_id) AS _id",
                "year",
                "month",
                "day",
                "COUNT(*)"
        };
    }

    public interface CloudImageSimpleSummaryWithFilePathQuery {
        /**
         * Plain column names only, with no aggregates; group_image_count is requested like any
         * other column.
         */
        String[] projection = {
                "_id",
                "year",
                "month",
                "day",
                "group_image_count",
                "server_path",
                "file_md5"
        };
    }

    public interface CloudImageFileSummaryQuery {
        /**
         * Mixes 23 plain columns with COUNT(*), which sits at index 19 between file_size and
         * date_taken. The count is read by that index or by the name COUNT(*).
         */
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "year",
                "month",
                "day",
                "client_ctime",
                "client_mtime",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "COUNT(*)",
                "date_taken",
                "latitude",
                "longitude",
                "recovery"
        };
    }

    public interface CloudImageLocationSummaryQuery {
        /**
         * A short projection for location listings: country, province and city, with no district
         * or street columns.
         */
        String[] projection = {
                "_id",
                "country",
                "province",
                "city",
                "file_name",
                "server_path",
                "date_taken",
                "file_md5"
        };
    }

    public interface PersonQuery {
        String[] projection = {
                "_id",
                "person_id",
                "person_name",
                "cover_url",
                "relation",
                "uk",
                "phone",
                "count"
        };
    }

    public static final class Person implements PersonColumns {
        /**
         * The base is qualified as BaseCloudImageContract.CONTENT_URI because the bare name here
         * would refer to this field itself, which is not allowed in its own initializer.
         */
        public static final Uri CONTENT_URI = BaseCloudImageContract.CONTENT_URI.buildUpon().appendPath("person").build();
        public static Uri getPersonUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public static final class Tags implements TagColumns {
        public static final Uri CONTENT_URI = BaseCloudImageContract.CONTENT_URI.buildUpon().appendPath("tags").build();

        public static Uri getTagsUri(String bduss) {
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }

        public static Uri getTagConfigUri(String bduss) {
            // Adds a tag_config segment below tags, then the bduss query.
            return CONTENT_URI.buildUpon()
                    .appendPath("tag_config")
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();
        }
    }

    public interface CloudImageBehaviorFileQuery {
        /**
         * Uses action_year, action_month and action_day in place of year, month and day.
         * toContentValues fills them from actionYear, actionMonth and actionDay.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "country",
                "province",
                "city",
                "district",
                "street",
                "action_year",
                "action_month",
                "action_day",
                "file_md5",
                "state",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration",
                "action_type",
                "client_ctime"
        };
    }

    public interface CloudImageActionSimpleSummaryQuery {
        /**
         * Aggregates like CloudImageSimpleSummaryQuery, here on the action date columns. COUNT(*)
         * is the last entry, at index 7.
         */
        String[] projection = {
                "MAX(_id) AS _id",
                "action_year",
                "action_month",
                "action_day",
                "action_type",
                "client_ctime",
                "server_ctime",
                "COUNT(*)"
        };
    }

    public interface ImageTagsQuery {
        String[] projection = {
                "_id",
                "tag_id",
                "tag_name",
                "is_show",
                "server_path"
        };
    }

    public interface ImageTagsSearchQuery {
        String[] projection = {
                "_id",
                "tag_id",
                "name",
                "cover_url",
                "extra",
                "tag_type",
        };
    }

    public interface StoryQuery {
        String[] projection = {
                "_id",
                "story_id",
                "title",
                "date",
                "city",
                "like",
                "strategy",
                "cover_url",
                "corver_fid",
                "cover_width",
                "cover_height",
                "cover_orientation",
                "cover_face_start_x",
                "cover_face_start_y",
                "cover_face_width",
                "cover_face_height",
                "ctime"
        };
    }

    public interface StoryWithCoverPathQuery {
        /**
         * Columns that exist in more than one joined table are prefixed with story_table. The
         * unprefixed names, story_id, corver_fid and server_path, must be unambiguous in whatever
         * query uses this projection.
         */
        String[] projection = {
                "story_table._id",
                "story_id",
                "story_table.title",
                "story_table.date",
                "story_table.city",
                "story_table.like",
                "story_table.strategy",
                "story_table.cover_url",
                "corver_fid",
                "story_table.ctime",
                "server_path",
                "story_table.cover_path",
        };
    }

    public interface StoryListQuery {
        String[] projection = {
                "story_table._id",
                "story_id",
                "story_table.title",
                "story_table.date",
                "story_table.city",
                "story_table.like",
                "story_table.strategy",
                "story_table.cover_url",
                "corver_fid",
                "story_table.ctime",
                "story_table.cover_path",
        };
    }

    public interface StoryLastWithCountQuery {
        /**
         * story_count comes first, at index 0, so every story column sits one index later than in
         * StoryListQuery.
         */
        String[] projection = {
                "story_count",
                "story_table._id",
                "story_id",
                "story_table.title",
                "story_table.date",
                "story_table.city",
                "story_table.like",
                "story_table.strategy",
                "story_table.cover_url",
                "corver_fid",
                "story_table.ctime",
                "server_path",
                "story_table.image_count"
        };
    }

    public interface StoryPhotoQuery {
        String[] projection = {
                "story_id",
                "photo_id"
        };
    }

    public interface StoryCoverUrlQuery {
        String[] projection = {
                "_id",
                "cover_url",
                "title",
                "date"
        };
    }

    public static String getBduss(Uri uri){
        // Undoes the double encoding of the builders. For bduss "a b", Uri.encode gives a%20b and
        // appendQueryParameter stores a%2520b. getQueryParameter returns a%20b, and Uri.decode
        // restores "a b".
        return Uri.decode(uri.getQueryParameter("bduss"));
    }

    public static class Indices{
        /**
         * Private, so other classes can reach this URI only through getIndicesUri, which always
         * adds the bduss.
         */
        private static final Uri CONTENT_URI = CloudImageFiles.cloudMediaFileUri
                .buildUpon().appendPath("indices").build();

        public static Uri getIndicesUri(String bduss){
            return CONTENT_URI.buildUpon()
                    .appendQueryParameter("bduss", Uri.encode(bduss))
                    .build();

        }
    }

    public interface CloudAlbumAndLocalFileQueryMin {
        /**
         * Sixteen cloud columns without location or state fields, followed by local_url and
         * thumbnail_url at indexes 16 and 17.
         */
        String[] projection = {
                "_id",
                "fs_id",
                "year",
                "month",
                "day",
                "file_md5",
                "file_name",
                "server_ctime",
                "server_mtime",
                "server_path",
                "file_size",
                "date_taken",
                "image_width",
                "image_height",
                "file_category",
                "duration",

                "local_url",
                "thumbnail_url"
        };
    }
}
