package com.baidu.netdisk.cloudimage.storage.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.component.base.provider.SlowWriteMonitor;
import com.baidu.netdisk.component.base.provider.WaitingWriteQueueMonitor;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.utils.SqlUtils;
import com.baidu.netdisk.utils.path.PathUtils;
import java.util.ArrayList;
import java.util.List;
import org.sqlite.database.DatabaseUtils;

/**
 * 云相册数据库提供类
 */
public class CloudImageProvider extends BaseContentProvider {
    private static final String TAG = "CloudImageProvider";
    /**
     * Tag shared by the slow-write and waiting-queue monitors registered in the constructor, so
     * both report under the same name.
     */
    private static final String MONITOR_TAG = "cloudimage";
    /**
     * Class-wide lock for the lazy creation of mOpenHelper in getOpenHelper; because it is static,
     * it also serialises creation across provider instances in the same process.
     */
    private static final Object GET_HELPER_LOCK = new Object();
    /**
     * Text that onQuery recognises in sortOrder to run selection as a raw query; onQuery compares
     * against its own literal with the same text, so both must change together.
     */
    private static final String RAW_QUERY = "rawQuery";
    /**
     * Text that onQuery recognises in sortOrder to execute selection as a statement and return
     * null; as with RAW_QUERY, the comparison in onQuery uses an identical literal.
     */
    private static final String EXEC_SQL = "execSQL";

    /**
     * Public log tag; the album query and insert paths log under the same literal "album_tag".
     */
    public static final String ALBUM_TAG = "album_tag";

    /**
     * Path-segment positions inside the search URI registered for CLOUD_IMAGE_FILE_BY_SEARCH and
     * its day and month variants. Segment 0 is cloud_media_file, 1 cloud_image_files and 2 at, so
     * the start time sits at 3, the end time at 6, the country at 9 and the city at 12. The search
     * cases in onQuery read the same positions with literal numbers.
     */
    private static final int SEARCH_RESULT_PAGE_START_TIME_INDEX = 3;
    private static final int SEARCH_RESULT_PAGE_END_TIME_INDEX = 6;
    private static final int SEARCH_RESULT_PAGE_COUNTRY_INDEX = 9;
    private static final int SEARCH_RESULT_PAGE_CITY_INDEX = 12;
    /**
     * Segments 15 and 17 carry the person and tag lists whose items must all match; 19 and 21
     * carry the person and tag lists where any match is enough; 23 and 25 carry the any-match
     * country and city lists.
     */
    private static final int SEARCH_RESULT_PAGE_PERSON_ID_INDEX = 15;
    private static final int SEARCH_RESULT_PAGE_TAG_ID_INDEX = 17;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_PERSON_ID_INDEX = 19;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_TAG_ID_INDEX = 21;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_COUNTRY_INDEX = 23;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_CITY_INDEX = 25;

    /**
     * Match codes returned by mUriMatcher. Each value is a case label in onQuery, onInsert,
     * onUpdate, onDelete or the selection builders. Several are also written there as bare numbers
     * (1345, 5201, 8004, 10000), so renumbering a constant must be mirrored at those sites.
     */
    private static final int CLOUD_IMAGE_FILE = 4200;
    /**
     * Cache of the newest image_filter rows: onInsert rebuilds it with at most 500 rows, and plain
     * queries read it through buildQuerySelection.
     */
    private static final int CLOUD_IMAGE_FILE_CACHE = 5200;

    /**
     * Album listing read from a cache table or a view, chosen by the query_fragment_type,
     * query_cache_type and view_filter_type query parameters.
     */
    private static final int CLOUD_ALBUM_FILE = 4201;
    /**
     * onInsert matches this code by the literal 5201 and refills both album cache tables from
     * their source views.
     */
    private static final int CLOUD_ALBUM_FILE_CACHE = 5201;

    /**
     * Recent videos: a query returns at most 9 rows, and a bulk insert clears
     * cloud_image_video_recent_table and writes the new list.
     */
    private static final int CLOUD_IMAGE_VIDEO_RECENT_NINE = 5202;
    /**
     * Same recent-video join limited to 20 rows. Deletes and updates through this code edit
     * cloud_image_video_recent_table, and a delete also notifies the nine-row URI because both
     * codes read that table.
     */
    private static final int CLOUD_IMAGE_VIDEO_RECENT_TWENTY = 5203;

    /**
     * Reads image_filter through buildQuerySelection; inserts into the file tables notify
     * CloudImageContract.readOnlyFilesUri so that observers of this URI refresh.
     */
    private static final int CLOUD_IMAGE_FILE_READ_ONLY = 7201;
    /**
     * Matches the bare "search" path and targets the cloud_image_search table for queries, inserts
     * and edits.
     */
    private static final int CLOUD_IMAGE_SEARCH = 7200;

    /**
     * Codes 4101 to 4108 filter image_filter by a date or location prefix taken from the URI path;
     * buildQuerySelection reads the values at segments 3, 6, 9, 12 and 15.
     */
    private static final int CLOUD_IMAGE_FILE_YEAR = 4101;
    private static final int CLOUD_IMAGE_FILE_MONTH = 4102;
    private static final int CLOUD_IMAGE_FILE_DAY = 4103;
    private static final int CLOUD_IMAGE_FILE_COUNTRY = 4104;
    private static final int CLOUD_IMAGE_FILE_PROVINCE = 4105;
    private static final int CLOUD_IMAGE_FILE_CITY = 4106;
    private static final int CLOUD_IMAGE_FILE_DISTRICT = 4107;
    private static final int CLOUD_IMAGE_FILE_STREET = 4108;
    /**
     * The summary codes from 4109 up return one row per group of image_filter rows; each name
     * states the fixed location prefix and the grouping column.
     */
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_PROVINCE = 4109;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_CITY = 4110;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DISTRICT = 4111;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_STREET = 4112;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_YEAR = 4113;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_MONTH = 4114;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_DAY = 4115;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY = 4116;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT = 4117;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET = 4118;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY = 4119;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY = 4120;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY = 4121;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY = 4122;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY = 4123;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_CITY = 4124;
    private static final int CLOUD_IMAGE_FILE_SERVER_PATH = 4125;
    /**
     * Day grouping limited to rows whose parent_path starts with the directory in segment 6.
     */
    private static final int CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH = 4126;
    /**
     * Album day, location and per-category count summaries; all three read the table chosen by
     * getAlbumQueryTable.
     */
    private static final int CLOUD_ALBUM_FILE_SUMMARY_DAY = 4127;
    private static final int CLOUD_ALBUM_FILE_SUMMARY_LOCATION = 4128;
    private static final int CLOUD_ALBUM_FILE_COUNT = 4129;
    /**
     * The three month groupings by location are numbered 4131 for city, 4132 for province and 4133
     * for country, out of name order; 4130 belongs to the album month summary.
     */
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORT_BY_MONTH = 4132;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORT_BY_MONTH = 4131;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORT_BY_MONTH = 4133;

    private static final int CLOUD_ALBUM_FILE_SUMMARY_MONTH = 4130;


    //本地视频, 图片
    private static final int LOCAL_MEDIA_FILE = 9000;
    /**
     * Local media grouped by day and by month; both order by getAlbumLocalSortOrder and pass
     * selectionArgs only when the selection is non-empty.
     */
    private static final int LOCAL_MEDIA_FILE_SORT_BY_DAY = 9101;
    private static final int LOCAL_MEDIA_FILE_SORT_BY_MONTH = 9102;

    /**
     * Insert rebuilds and delete clears the album cache through CloudImageDatabaseHelper; neither
     * touches the rows given in the request.
     */
    private static final int INDICES = 9103;
    /**
     * Update with this code closes the database helper, onBeforeApply ends any open batch
     * transaction for it, and onAfterApply returns false for it; all three sites use the literal
     * 10000.
     */
    private static final int DATABASES = 10000;

    // 人物识别相关Uri
    private static final int IMAGE_TAGS = 6004;
    /**
     * Codes 6000 to 6033 cover persons, tags and the search URIs. 6001 and 6004 are the raw
     * image-to-person and image-to-tag link tables that inserts, bulk inserts and edits write.
     */
    private static final int IMAGE_PERSON = 6001;
    private static final int IMAGE_PERSON_BY_FILEID = 6011;
    private static final int IMAGE_POIS = 6025;
    private static final int IMAGE_POIS_SEARCH = 6026;
    private static final int IMAGE_TAGS_BY_FILEID = 6013;
    private static final int IMAGE_TAGS_BY_PATH = 6012;
    private static final int TAGS_SEARCH_BY_NAME = 6005;
    private static final int TAGS = 6002;
    private static final int TAGS_TOP10_BY_COUNT = 6016;
    /**
     * All tags, including those whose is_show is not 1; attachInfo and onQuery use the literal
     * 1345 rather than this constant.
     */
    private static final int TAGS_All = 1345;
    private static final int TAGS_CONFIG = 6003;
    private static final int PERSON = 6000;
    private static final int IMAGE_PERSON_BY_PATH = 6010;
    /**
     * Day grouping of cloud_image_files_cache; the caller's selection is not applied.
     */
    private static final int CLOUD_IMAGE_FILE_CACHE_SUMMARY_DAY = 5115;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_AND_PATH = 6009;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH = 6007;
    private static final int CLOUD_IMAGE_FILE_BY_TAG = 6008;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON = 6006;
    private static final int CLOUD_IMAGE_FILE_BY_SEARCH = 6029;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_DAY = 6022;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_MONTH = 6024;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_DAY = 6021;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_MONTH = 6023;
    private static final int CLOUD_IMAGE_FILE_THING_TAG_INFO_BY_FSID = 6031;
    private static final int CLOUD_IMAGE_FILE_PERSON_TAG_INFO_BY_FSID = 6030;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_DAY = 6018;

    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_MONTH = 6020;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_DAY = 6017;

    private static final int CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_MONTH = 6019;
    /**
     * The cloud_media_file codes read cloud_image_files rather than image_filter.
     */
    private static final int CLOUD_MEDIA_FILE = 7500;
    private static final int CLOUD_MEDIA_FILE_SERVER_PATH = 7501;
    /**
     * Edits limited to the file_category 3 rows (image_operate) or the file_category 1 rows
     * (video_operate) of cloud_image_files; see buildEditSelection.
     */
    private static final int CLOUD_IMAGE_FILE_IMAGE_OPERATE = 7502;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_DAY_BY_PATH = 7503;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_DAY = 7504;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_MONTH_BY_PATH = 7505;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_YEAR_BY_PATH = 7506;
    private static final int CLOUD_IMAGE_FILE_VIDEO_OPERATE = 7507;
    /**
     * Package-visible count of ContentValues that marks a diff bulk insert; onBulkInsert and
     * isQuickDiffInsert test valuesArray.length == 1 with a literal instead.
     */
    static final int BULK_INSERT_DIFF_DATA_SQL_LENGTH = 1;
    /**
     * Shared sort-name converter used by buildFileValue; it is created in the static initializer
     * and left null if its constructor throws.
     */
    private static SortNameHelper sFileSortNameConverter;
    /**
     * Story codes: story_table rows, the photos of given stories, the persons per story, covers
     * and the home-screen entry.
     */
    private static final int MATCH_CODE_STORY = 8000;
    private static final int MATCH_CODE_STORY_PHOTO = 8001;
    private static final int STORY_PERSON_BY_STORY_ID = 8002;
    private static final int STORY_COVER_PATH = 8003;
    private static final int STORY_PHOTO_SAMPLE_INFO = 8004;
    private static final int HOME_STORY_ENTER_INFO = 8005;
    /**
     * Image ids of one person, filtered by a selection that the caller must supply.
     */
    private static final int GUIDE_MARK_FACE = 6015;
    private static final int CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_DAY = 6032;
    private static final int CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_MONTH = 6033;
    private static final int STORY_INFO_BY_FSID = 8006;
    private static final int STORY_COVER = 8007;

    /**
     * The preload codes return the newest N rows, N being thumbnailPreloadLimit from the server
     * config, from cloud_image_files (4300) or from image_filter (4301).
     */
    private static final int ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD = 4300;

    private static final int IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD = 4301;

    /**
     * Similarity-cluster helpers: files with a positive fgid, files joined to local similarity
     * data that have no fgid, and tag and face counts per file.
     */
    private static final int CLOUD_IMAGE_WITH_FGID = 4302;

    private static final int CLOUD_IMAGE_WITHOUT_FGID = 4303;

    private static final int CLOUD_IMAGE_WITH_TAG_FACE = 4304;

    /**
     * The fgid update goes through buildEditSelection on cloud_image_files and returns the row
     * count; the is_optimal update writes only that column, through buildOptimalValues.
     */
    private static final int CLOUD_IMAGE_UPDATE_FGID = 4305;

    /**
     * Album rows grouped by action date and action type; see the action ordering in onQuery.
     */
    private static final int CLOUD_ALBUM_FILE_SUMMARY_ACTION = 4307;

    private static final int CLOUD_IMAGE_UPDATE_IS_OPTIMAL = 4306;

    /**
     * Cloud images whose server_path is in a comma list of SQL literals carried in segment 2.
     */
    private static final int IMAGE_BY_PATH = 6028;

    /**
     * person_table rows for a comma list of person ids carried in segment 2.
     */
    private static final int IMAGE_PERSON_BY_PERSONID = 6027;
    /**
     * Person id and fs_id pairs for the images that carry the tag id in segment 3.
     */
    private static final int CLOUD_IMAGE_BABY_PERSON_FID = 6014;

    /**
     * Local similarity data: the raw table, mgid to fs_id pairs, is_optimal updates, rows already
     * in the cloud, and the files queued for upload.
     */
    private static final int LOCAL_SIMILARITY_FILE = 9001;
    private static final int LOCAL_SIMILARITY_FILE_MGIDS_FSIDS = 9002;
    private static final int LOCAL_SIMILARITY_UPDATE_IS_OPTIMAL = 9003;
    private static final int LOCAL_SIMILARITY_IN_CLOUD_IMAGE = 9004;
    private static final int READY_UPLOAD_SIMILARITY_FILE = 9005;

    /**
     * Public prefix for multi-row person inserts. Its column order matches the text onBulkInsert
     * passes inline and the values buildPersonValue writes: fs_id, person_id, parent_path.
     */
    public static final String BULK_INSERT_PERSON_PREFIX
            = "INSERT INTO image_person_table (fs_id,person_id,parent_path) VALUES ";

    /**
     * Public prefix for multi-row POI inserts; the column order matches buildPoiValue.
     */
    public static final String BULK_INSERT_POI_PREFIX
            = "INSERT INTO image_poi (fs_id,poi_tag,poi_name,poi_addr,poi_distance,poi_direction) VALUES ";

    /**
     * Public prefix for multi-row tag inserts; the column order matches buildTagValue.
     */
    public static final String BULK_INSERT_TAG_PREFIX
            = "INSERT INTO image_tag_table (fs_id,tag_id,date_taken,parent_path) VALUES ";

    /**
     * Prefix for the cloud-file diff insert. INSERT OR IGNORE skips rows that violate a table
     * constraint instead of failing the whole statement. bulkInsertDiffFromCloudFile spells out
     * the same 19 columns inline.
     */
    private static final String BULK_INSERT_CLOUD_IMAGE_FROM_CLOUD_FILE_DIFF
            = "INSERT OR IGNORE INTO cloud_image_files(fs_id,file_name,server_path,parent_path,file_sort_name,"
            + "file_md5,file_size,file_category,server_ctime,server_mtime,client_ctime,client_mtime,date_taken,year,month,day,"
            + "action_year,action_month,action_day) VALUES ";

    /**
     * Prefix with 35 columns in the order buildFileValue writes them, file_sort_name last; ctimte
     * is the column name as written here. onBulkInsert and buildInsertImageStatement repeat this
     * text inline, so the three copies must stay identical.
     */
    private static final String BULK_INSERT_IMAGE_PREFIX
            = "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,"
            + "year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,"
            + "image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,"
            + "server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES ";

    /**
     * Helper for the current enterprise database. getOpenHelper creates it on demand and close()
     * resets it to null, after which the next call creates a new one.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * Built once in attachInfo; every operation maps its URI through it, and an unregistered URI
     * yields UriMatcher.NO_MATCH (-1).
     */
    private UriMatcher mUriMatcher;

    static {
        // A static initializer may not throw checked exceptions, so the outer catch passes
        // anything that escapes the handler through rethrow$, which throws it unchanged. The inner
        // catch reports a failing SortNameHelper constructor and lets class loading continue with
        // the field left null.
        try {
            try {
                sFileSortNameConverter = new SortNameHelper();
            } catch (Throwable e) {
                GaeaExceptionCatcher.handler(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Registers monitors for slow writes and for writes waiting in the queue with the base
     * provider, both tagged "cloudimage".
     */
    public CloudImageProvider() {
        initMonitors(new SlowWriteMonitor(MONITOR_TAG), new WaitingWriteQueueMonitor(MONITOR_TAG));
    }

    /**
     * Throws the given Throwable on unchanged, checked or not, for the static block above.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        // Generic erasure makes the cast to T a no-op, so the original throwable propagates as is;
        // the RuntimeException return type lets call sites write throw rethrow$(e) to satisfy the
        // compiler.
        throw (T) t;
    }

    /**
     * Content provider for cloud image data. Each URI shape registered here resolves to an integer
     * code, and those codes are the contract between callers and the query and update handling.
     */
    // Registers the URI patterns for cloud image, album, tag, person, story and local media data.
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The platform attach runs first and calls onCreate; onCreate here only returns true, so
        // nothing reads mUriMatcher before it is built below.
        super.attachInfo(context, info);

        // With NO_MATCH as the root code, any URI not added below matches -1, which reaches the
        // default branches and ends in UnsupportedOperationException for queries and edits.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // In these patterns * matches exactly one path segment of any text and # one segment of
        // digits, so a parent path or a list placed in a * slot must be encoded as a single
        // segment.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files",
                CLOUD_IMAGE_FILE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files"
                + "/cloud_all_thumbnails_preload",
                ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files"
                + "/cloud_only_image_thumbnails_preload",
                IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_cache",
                CLOUD_IMAGE_FILE_CACHE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/server_path/*",
                CLOUD_IMAGE_FILE_SERVER_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/image_operate",
                CLOUD_IMAGE_FILE_IMAGE_OPERATE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/video_operate",
                CLOUD_IMAGE_FILE_VIDEO_OPERATE);
        // The date patterns use #, so a non-numeric year, month or day does not match and falls
        // through to NO_MATCH.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year",
                CLOUD_IMAGE_FILE_YEAR);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year/at/#/month",
                CLOUD_IMAGE_FILE_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/#/year/at/#/month/at/#/day",
                CLOUD_IMAGE_FILE_DAY);
        // The location patterns nest country, province, city, district and street; each value sits
        // three segments after the previous one, at positions 3, 6, 9, 12 and 15.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country",
                CLOUD_IMAGE_FILE_COUNTRY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province",
                CLOUD_IMAGE_FILE_PROVINCE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city",
                CLOUD_IMAGE_FILE_CITY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city/at/*/district",
                CLOUD_IMAGE_FILE_DISTRICT);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street",
                CLOUD_IMAGE_FILE_STREET);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/year",
                CLOUD_IMAGE_FILE_SUMMARY_YEAR);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_DAY);
        // The directory sits at segment 6 here, and the query case reads it by that index.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/day/parent_path/*",
                CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH);
        // Same day summary over the cache table; this pattern starts at cloud_image_files_cache
        // rather than at cloud_media_file.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_cache" + "/summary/sort_by/day",
                CLOUD_IMAGE_FILE_CACHE_SUMMARY_DAY);
        // In the summary location patterns the country is at segment 4, the province at 7, the
        // city at 10, the district at 13 and the street at 16. That is one position later than in
        // the filter patterns because of the extra summary segment.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/province",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_PROVINCE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/district",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/street",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_CITY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/district",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DISTRICT);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/street",
                CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_STREET);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORT_BY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORT_BY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORT_BY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/summary/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_CITY);

        // Person URIs: the bare table, counts per person under a parent path, the persons of one
        // file, and the image_person_table link rows.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person", PERSON);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person/parent_path" + "/*", IMAGE_PERSON_BY_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person/file_id" + "/*", IMAGE_PERSON_BY_FILEID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person", IMAGE_PERSON);
        // Images of persons: segment 3 carries the person id list. The variants group by day or
        // month, and the parent_path forms take a single person id at segment 3 and a directory at
        // segment 5.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*", CLOUD_IMAGE_FILE_BY_PERSON);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*"
                + "/sort_by/day", CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*"
                + "/sort_by/month", CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*",
                CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*"
                + "/sort_by/day", CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/person/*/parent_path/*"
                + "/sort_by/month", CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_MONTH);

        // The tag URIs mirror the person URIs; tags/tag_all uses the bare number 1345, which
        // onQuery also matches literally.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags", TAGS);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_all", 1345);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_top10_count", TAGS_TOP10_BY_COUNT);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_config", TAGS_CONFIG);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/tag_search" + "/*", TAGS_SEARCH_BY_NAME);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/parent_path" + "/*", IMAGE_TAGS_BY_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags/file_id" + "/*", IMAGE_TAGS_BY_FILEID);
        // Images by tag follow the same segment layout as images by person: the tag id list at
        // segment 3, and a single tag id and a directory at 3 and 5 in the parent_path forms.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags", IMAGE_TAGS);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*", CLOUD_IMAGE_FILE_BY_TAG);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*"
                + "/sort_by/day", CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*"
                + "/sort_by/month", CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*",
                CLOUD_IMAGE_FILE_BY_TAG_AND_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*"
                + "/sort_by/day", CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/tags/*/parent_path/*"
                + "/sort_by/month", CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_MONTH);

        // Search table, database close request, tag-filtered person lookup, guide face list and
        // the read-only image URI.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "search", CLOUD_IMAGE_SEARCH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "databases", DATABASES);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/path_baby_person_fid/*", CLOUD_IMAGE_BABY_PERSON_FID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/guide_mark_face/#", GUIDE_MARK_FACE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files_read_only", CLOUD_IMAGE_FILE_READ_ONLY);

        // Media URIs on cloud_image_files: the bare table, a server_path prefix, and day, month
        // and year groupings where the parent path sits at segment 5.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file", CLOUD_MEDIA_FILE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/server_path/*", CLOUD_MEDIA_FILE_SERVER_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/day/parent_path/*", CLOUD_MEDIA_FILE_SUMMARY_DAY_BY_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/day", CLOUD_MEDIA_FILE_SUMMARY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/month/parent_path/*", CLOUD_MEDIA_FILE_SUMMARY_MONTH_BY_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file" + "/summary/sort_by/year/parent_path/*", CLOUD_MEDIA_FILE_SUMMARY_YEAR_BY_PATH);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story", MATCH_CODE_STORY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo", MATCH_CODE_STORY_PHOTO);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo/person" + "/*", STORY_PERSON_BY_STORY_ID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/cover_path", STORY_COVER_PATH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/photo/sample_info", STORY_PHOTO_SAMPLE_INFO);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/home_story_enter_info", HOME_STORY_ENTER_INFO);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/story_info" + "/file_id/*", STORY_INFO_BY_FSID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "story/cover_path" + "/story_id/*", STORY_COVER);

        // Album URIs. Each one needs the query_fragment_type, query_cache_type and
        // view_filter_type parameters, because getAlbumQueryTable parses all three as integers.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files", CLOUD_ALBUM_FILE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/day", CLOUD_ALBUM_FILE_SUMMARY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/month", CLOUD_ALBUM_FILE_SUMMARY_MONTH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/location", CLOUD_ALBUM_FILE_SUMMARY_LOCATION);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files_cache", CLOUD_ALBUM_FILE_CACHE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_video_recent" + "/nine", CLOUD_IMAGE_VIDEO_RECENT_NINE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_video_recent" + "/twenty", CLOUD_IMAGE_VIDEO_RECENT_TWENTY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/count", CLOUD_ALBUM_FILE_COUNT);

        // Local media table and its day and month groupings.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file", LOCAL_MEDIA_FILE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file" + "/summary/sort_by/day", LOCAL_MEDIA_FILE_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_file" + "/summary/sort_by/month", LOCAL_MEDIA_FILE_SORT_BY_MONTH);

        // Cluster helper URIs; the update codes registered here are handled only by onUpdate.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_with_fgid", CLOUD_IMAGE_WITH_FGID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_without_fgid", CLOUD_IMAGE_WITHOUT_FGID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_with_tag_face", CLOUD_IMAGE_WITH_TAG_FACE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_update_fgid", CLOUD_IMAGE_UPDATE_FGID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/cloud_image_update_is_optimal", CLOUD_IMAGE_UPDATE_IS_OPTIMAL);

        // Local similarity URIs: the raw table, mgid and fs_id pairs, is_optimal updates, rows
        // present in the cloud, and the upload queue.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file", LOCAL_SIMILARITY_FILE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file" + "/mgids_fsids", LOCAL_SIMILARITY_FILE_MGIDS_FSIDS);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file/local_similarity_update_is_optimal", LOCAL_SIMILARITY_UPDATE_IS_OPTIMAL);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/local_media_similarity_file/similarity_in_cloud_image", LOCAL_SIMILARITY_IN_CLOUD_IMAGE);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/ready_upload_similarity_file", READY_UPLOAD_SIMILARITY_FILE);

        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_album_files" + "/summary/sort_by/action", CLOUD_ALBUM_FILE_SUMMARY_ACTION);

        // POI table and a POI join search.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/pois", IMAGE_POIS);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/pois/search", IMAGE_POIS_SEARCH);

        // Id list at segment 2; the value is pasted into an IN (...) clause, so it must already be
        // a comma list of SQL literals.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person" + "/person_id/*", IMAGE_PERSON_BY_PERSONID);
        // Registered without the cloud_media_file prefix and matched as IMAGE_BY_PATH.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_image_files" + "/server_path/*", IMAGE_BY_PATH);
        // Search URI of 26 segments; the values sit at the positions listed by the
        // SEARCH_RESULT_PAGE_* constants, and the day and month variants append sort_by segments
        // after them.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*",
                CLOUD_IMAGE_FILE_BY_SEARCH);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*/sort_by/day",
                CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_DAY);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/cloud_image_files" + "/at/*/start_time/at/*/end_time/at/*/country/at/*/city/person_id/*/tags/*/nlpPerson/*/nlpTag/*/defCountry/*/defCity/*/sort_by/month",
                CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_MONTH);
        // File-id lists at segment 2, for person covers and for tag names.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "person" + "/fsids/*", CLOUD_IMAGE_FILE_PERSON_TAG_INFO_BY_FSID);
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "tags" + "/fsids/*", CLOUD_IMAGE_FILE_THING_TAG_INFO_BY_FSID);

        // Album cache maintenance: insert rebuilds the cache and delete clears it.
        mUriMatcher.addURI(CloudImageContract.AUTHORITY, "cloud_media_file/indices", INDICES);
    }

    /**
     * 云相册数据查询provider
     */
    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null when there is no enterprise id or no signed-in bduss; callers must handle a null
        // cursor.
        DatabaseHelper dbHelper = getOpenHelper();
        if (dbHelper == null) {
            return null;
        }
        // The URI must carry the current account's bduss; a missing or different value makes the
        // query return null.
        String bduss = CloudImageContract.getBduss(uri);
        if (!checkBduss(bduss)) {
            return null;
        }
        // Every branch below reads through this readable handle, including the execSQL shortcut.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Escape hatch checked before URI matching. With sortOrder "rawQuery" the selection runs
        // as a complete SQL query and is returned without a notification URI; with "execSQL" it is
        // executed as a statement and null is returned. Both work for any URI, registered or not.
        if ("rawQuery".equals(sortOrder)) {
            Log.d("CloudImageProvider", "rawQuery: " + selection);
            return db.rawQuery(selection, null);
        } else if ("execSQL".equals(sortOrder)) {
            Log.d("CloudImageProvider", "execSQL: " + selection);
            db.execSQL(selection);
            return null;
        }

        int match = mUriMatcher.match(uri);
        switch (match) {
            // Projection, selection and sortOrder are ignored; the helper fixes the columns, the
            // video filter, the order and the 9 or 20 row limit.
            case CLOUD_IMAGE_VIDEO_RECENT_NINE:
                return queryVideoRecentByFsid(db, uri, getContext().getContentResolver(), 9);

            case CLOUD_IMAGE_VIDEO_RECENT_TWENTY:
                return queryVideoRecentByFsid(db, uri, getContext().getContentResolver(), 20);

            // All tags, with no is_show filter unlike TAGS. projection must be non-null because
            // TextUtils.join iterates it; sortOrder is optional.
            case 1345: {
                String tagQuery = buildTagQuery(null);
                StringBuilder tagHQLPersonBuilder = new StringBuilder();
                tagHQLPersonBuilder.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append(tagQuery);
                if (!TextUtils.isEmpty(sortOrder)) {
                    tagHQLPersonBuilder.append(" ORDER BY ").append(sortOrder);
                }
                String personTagSQL = tagHQLPersonBuilder.toString();
                Logger2.d("local_picture", "tagQuery：" + tagHQLPersonBuilder);
                Cursor tagCursorPerson = db.rawQuery(personTagSQL, null);
                if (tagCursorPerson != null) {
                    tagCursorPerson.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagCursorPerson;
            }

            // The album selection derived from view_filter_type goes after WHERE. The caller's
            // selection is appended verbatim with no keyword or space, so it must begin with its
            // own connector: " AND ..." normally, or " WHERE ..." when the filter type yields no
            // album selection.
            case CLOUD_ALBUM_FILE: {
                String queryCloudSelection = getAlbumQuerySelection(uri);
                StringBuilder queryCloudHQL = new StringBuilder();
                queryCloudHQL.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append(getAlbumQueryTable(uri));
                if (!TextUtils.isEmpty(queryCloudSelection)) {
                    queryCloudHQL.append(" WHERE ").append(queryCloudSelection);
                }
                if (!TextUtils.isEmpty(selection)) {
                    queryCloudHQL.append(selection);
                }

                // Three sort cases. The exact action-order clause, which already starts with ORDER
                // BY, is appended as is. Any other text containing LIMIT is prefixed with ORDER
                // BY, e.g. "date_taken DESC LIMIT 50". Everything else, null included, is replaced
                // by getAlbumSortOrder.
                if (" ORDER BY action_year DESC, action_month DESC, action_day DESC, (CASE WHEN action_type='1' THEN 1 WHEN action_type='2' THEN 3 WHEN action_type='3' THEN 2 ELSE 10 END) ASC, date_taken DESC "
                        .equals(sortOrder)) {
                    queryCloudHQL.append(sortOrder);
                } else if (sortOrder != null && sortOrder.contains("LIMIT")) {
                    queryCloudHQL.append(" ORDER BY ").append(sortOrder);
                } else {
                    queryCloudHQL.append(" ORDER BY ").append(getAlbumSortOrder());
                }
                String album_summary_cloud_sql = queryCloudHQL.toString();
                Logger2.d("CloudImageProvider", "查询云图数据 sql:" + album_summary_cloud_sql);
                Cursor album_summary_cloud = db.rawQuery(album_summary_cloud_sql, null);
                if (album_summary_cloud != null) {
                    Logger2.d("album_tag", "查询云图数据，监听的URI ：" + uri);
                    album_summary_cloud.setNotificationUri(getContext().getContentResolver(), uri);
                    Logger2.d("album_tag", "查询云图数据，查到的数据数量 : " + album_summary_cloud.getCount());
                }
                return album_summary_cloud;
            }

            // Rows are grouped per action date and action_type. The CASE maps type '1' to 1, '3'
            // to 2, '2' to 3 and anything else to 10, so a day lists '1' first, then '3', then
            // '2', then the rest; within that, newer date_taken comes first. The caller's
            // sortOrder is ignored.
            case CLOUD_ALBUM_FILE_SUMMARY_ACTION: {
                String albumSelection = getAlbumQuerySelection(uri);
                StringBuilder albumBuilder = new StringBuilder();
                albumBuilder.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append(getAlbumQueryTable(uri));
                if (!TextUtils.isEmpty(albumSelection)) {
                    albumBuilder.append(" WHERE ").append(albumSelection);
                }
                if (!TextUtils.isEmpty(selection)) {
                    albumBuilder.append(selection);
                }

                albumBuilder.append(" GROUP BY ").append(getAlbumSummeryActionGroupOrder())
                        .append(" ORDER BY action_year DESC, action_month DESC, action_day DESC, (CASE WHEN action_type='1' THEN 1 WHEN action_type='2' THEN 3 WHEN action_type='3' THEN 2 ELSE 10 END) ASC, date_taken DESC ");
                String album_summary_cloud_record_sql = albumBuilder.toString();
                Cursor album_summary_cloud_record_action = db.rawQuery(album_summary_cloud_record_sql, null);
                if (album_summary_cloud_record_action != null) {
                    album_summary_cloud_record_action.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return album_summary_cloud_record_action;
            }

            // One row per year, month and day of the cache table; selection and selectionArgs are
            // ignored.
            case CLOUD_IMAGE_FILE_CACHE_SUMMARY_DAY: {
                Cursor cacheCursor = db.query("cloud_image_files_cache", projection, null, null,
                        "year,month,day", null, sortOrder);
                if (cacheCursor != null) {
                    cacheCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cacheCursor;
            }

            // Visible tags only, built on buildTagQuery's per-tag count and cover row; tags
            // without a tags_config_table row have a null is_show and drop out here.
            case TAGS: {
                String tagQueryRe = buildTagQuery(null);
                StringBuilder tagHQLBuilderRe = new StringBuilder();
                tagHQLBuilderRe.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append(tagQueryRe)
                        .append(" WHERE is_show=1");
                if (!TextUtils.isEmpty(sortOrder)) {
                    tagHQLBuilderRe.append(" ORDER BY ").append(sortOrder);
                }
                String reTagSql = tagHQLBuilderRe.toString();
                Cursor reTagCs = db.rawQuery(reTagSql, null);
                if (reTagCs != null) {
                    reTagCs.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return reTagCs;
            }

            // Segment 2 is the search text; buildSearchTagCursor merges the matching persons,
            // cities, countries and tags into one cursor without a notification URI.
            case TAGS_SEARCH_BY_NAME: {
                String tagName = uri.getPathSegments().get(2);
                return buildSearchTagCursor(db, tagName);
            }

            // Images of any of the listed persons. The id list is pasted into IN (...), so it must
            // be SQL literals separated by commas. sortOrder is appended after ORDER BY
            // unconditionally, so callers must pass one.
            case CLOUD_IMAGE_FILE_BY_PERSON: {
                String tagFids = CloudImageContract.CloudImageUris.getStringSegment3A(uri);
                StringBuilder tagFriendFidSQL = new StringBuilder();
                tagFriendFidSQL.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id IN (")
                        .append(tagFids)
                        .append(")) ORDER BY ")
                        .append(sortOrder);
                Cursor fidCursor = db.rawQuery(tagFriendFidSQL.toString(), null);
                if (fidCursor != null) {
                    fidCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return fidCursor;
            }

            // Despite the variable names, segment 3 is the person id and segment 5 the directory.
            // The slash appended before the LIKE prefix keeps "/a" from matching "/ab/...": the
            // pattern becomes "/a/%", which matches "/a/" and "/a/b/".
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH: {
                List<String> segmentsC = uri.getPathSegments();
                String fsIdC = segmentsC.get(3);
                String tagIdC = segmentsC.get(5);
                tagIdC = pathAppendSlash(tagIdC);
                StringBuilder tagFriendFidSQLC = new StringBuilder();
                tagFriendFidSQLC.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdC))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdC, "%"))
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor fidCursorC = db.rawQuery(tagFriendFidSQLC.toString(), null);
                if (fidCursorC != null) {
                    fidCursorC.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return fidCursorC;
            }

            // Images carrying any of the listed tags; the same list and sortOrder rules apply as
            // in the person case.
            case CLOUD_IMAGE_FILE_BY_TAG: {
                String tagFidsA = CloudImageContract.CloudImageUris.getStringSegment3B(uri);
                StringBuilder tagUserFidSQL = new StringBuilder();
                tagUserFidSQL.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id IN (")
                        .append(tagFidsA)
                        .append(")) ORDER BY ")
                        .append(sortOrder);
                Cursor fidCursorUser = db.rawQuery(tagUserFidSQL.toString(), null);
                if (fidCursorUser != null) {
                    fidCursorUser.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return fidCursorUser;
            }

            // Segment 3 is the tag id and segment 5 the directory, read the same way as in the
            // person and path case.
            case CLOUD_IMAGE_FILE_BY_TAG_AND_PATH: {
                List<String> segmentsA = uri.getPathSegments();
                String fsIdA = segmentsA.get(3);
                String tagIdA = segmentsA.get(5);
                tagIdA = pathAppendSlash(tagIdA);
                StringBuilder tagUserFidSQLA = new StringBuilder();
                tagUserFidSQLA.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdA))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdA, "%"))
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor fidCursorA = db.rawQuery(tagUserFidSQLA.toString(), null);
                if (fidCursorA != null) {
                    fidCursorA.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return fidCursorA;
            }

            // Counts the link rows per person under the directory prefix, then joins person_table,
            // so a person with links but no person_table row is left out. The joined columns are
            // fixed and projection picks from them, e.g. count or person_name.
            case IMAGE_PERSON_BY_PATH: {
                String personGroupTable = "((SELECT person_id,COUNT(_id) AS count FROM image_person_table WHERE parent_path LIKE "
                        + SqlUtils.concatAndEscape(pathAppendSlash(CloudImageContract.CloudImageUris.getStringSegment2A(uri)), "%")
                        + " GROUP BY person_id) AS group_table)";
                String personCountTable = "(SELECT " + TextUtils.join(",",
                        new String[]{"_id", "person_table.person_id", "person_name", "cover_url",
                                "relation", "uk", "phone", "group_table" + "." + "count"})
                        + " FROM " + personGroupTable
                        + " INNER JOIN person_table ON group_table.person_id=person_table.person_id)";
                String personCountSql = "SELECT " + TextUtils.join(",", projection) + " FROM " + personCountTable;
                Cursor personCountCursor = db.rawQuery(!TextUtils.isEmpty(sortOrder)
                        ? personCountSql + " ORDER BY " + sortOrder : personCountSql, null);
                if (personCountCursor != null) {
                    personCountCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCountCursor;
            }

            // Persons linked to one file id; the id is quoted with sqlEscapeString before it
            // enters the subquery.
            case IMAGE_PERSON_BY_FILEID: {
                String personSubQuery = "(SELECT person_id FROM image_person_table WHERE fs_id="
                        + DatabaseUtils.sqlEscapeString(CloudImageContract.CloudImageUris.getFsId(uri)) + ")";
                String personSql = "SELECT " + TextUtils.join(",", projection)
                        + " FROM person_table WHERE person_id IN " + personSubQuery;
                Cursor personCursor = db.rawQuery(!TextUtils.isEmpty(sortOrder)
                        ? personSql + " ORDER BY " + sortOrder : personSql, null);
                if (personCursor != null) {
                    personCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCursor;
            }

            // Visible tags, counted only over link rows whose parent_path starts with the
            // directory in segment 2.
            case IMAGE_TAGS_BY_PATH: {
                String tagHQLFriend = buildTagQuery(
                        pathAppendSlash(CloudImageContract.CloudImageUris.getStringSegment2A(uri)));
                StringBuilder tagHQLFriendBuilder = new StringBuilder();
                tagHQLFriendBuilder.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append(tagHQLFriend)
                        .append(" WHERE is_show=1");
                if (!TextUtils.isEmpty(sortOrder)) {
                    tagHQLFriendBuilder.append(" ORDER BY ").append(sortOrder);
                }
                String friendTagSql = tagHQLFriendBuilder.toString();
                Cursor tagFirendCursor = db.rawQuery(friendTagSql, null);
                if (tagFirendCursor != null) {
                    tagFirendCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagFirendCursor;
            }

            // Tag config rows for the tags linked to one file id.
            case IMAGE_TAGS_BY_FILEID: {
                String tagSubQuery = "(SELECT tag_id FROM image_tag_table WHERE fs_id="
                        + DatabaseUtils.sqlEscapeString(CloudImageContract.CloudImageUris.getFsId(uri)) + ")";
                String tagSql = "SELECT " + TextUtils.join(",", projection)
                        + " FROM tags_config_table WHERE tag_id IN " + tagSubQuery;
                Cursor tagCursor = db.rawQuery(!TextUtils.isEmpty(sortOrder)
                        ? tagSql + " ORDER BY " + sortOrder : tagSql, null);
                if (tagCursor != null) {
                    tagCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagCursor;
            }

            // Segment 3 holds a tag id despite the variable name. Returns person_id and fs_id for
            // every person link on an image that carries that tag, ordered by person_id and
            // without a notification URI.
            case CLOUD_IMAGE_BABY_PERSON_FID: {
                String fileMd5 = uri.getPathSegments().get(3);
                StringBuilder personTagFidCountSQL = new StringBuilder();
                String fileMd5WhereSql = "SELECT person_id,fs_id FROM image_person_table WHERE fs_id IN (" +
                        "SELECT fs_id FROM image_tag_table WHERE tag_id=" + DatabaseUtils.sqlEscapeString(fileMd5)
                        + ") ORDER BY person_id";
                personTagFidCountSQL.append(fileMd5WhereSql);
                return db.rawQuery(personTagFidCountSQL.toString(), null);
            }

            // Segment 3 is a numeric person id. selection is appended after AND without a check,
            // so it must be a non-empty condition; the cursor has no notification URI.
            case GUIDE_MARK_FACE: {
                String fid = uri.getPathSegments().get(3);
                String subTagFidSql = "SELECT fs_id FROM image_person_table WHERE person_id="
                        + DatabaseUtils.sqlEscapeString(fid);
                StringBuilder imageListSql = new StringBuilder();
                imageListSql.append("SELECT fs_id FROM image_filter")
                        .append(" WHERE fs_id IN (").append(subTagFidSql)
                        .append(") AND ").append(selection);
                return db.rawQuery(imageListSql.toString(), null);
            }

            case TAGS_TOP10_BY_COUNT: {
                //按数量取前10个标签，“其它”标签排在最后
                String query = buildTagQuery(null);
                StringBuilder builder = new StringBuilder();
                // The CASE gives '其它' the key 0 and every other tag the key 1, so with DESC that
                // tag sorts after all others. Counts break ties among the rest, and LIMIT keeps
                // the first ten of this order.
                builder.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append(query)
                        .append(" WHERE is_show=1 ORDER BY (CASE WHEN tag_name='其它' THEN 0 ELSE 1 END) DESC,count DESC ")
                        .append(" LIMIT 10");

                // Wrapping the top ten in an outer SELECT lets sortOrder reorder them without
                // changing which ten are chosen; e.g. sortOrder "tag_name" sorts the same ten by
                // name.
                StringBuilder builderFinal = new StringBuilder();
                builderFinal.append("SELECT * FROM ")
                        .append("(")
                        .append(builder.toString())
                        .append(")");

                if (!TextUtils.isEmpty(sortOrder)) {
                    builderFinal.append(" ORDER BY ").append(sortOrder);
                }

                String finalTopTagCountSQL = builderFinal.toString();
                Cursor topTagCountCursor = db.rawQuery(finalTopTagCountSQL, null);
                if (topTagCountCursor != null) {
                    topTagCountCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return topTagCountCursor;
            }

            // Per-day groups of images for any of the listed persons. With GROUP BY, projection
            // columns other than year, month and day come from one row of each group, and
            // aggregates such as COUNT(*) count the whole group.
            case CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_DAY: {
                String tagMinorFidsC = CloudImageContract.CloudImageUris.getStringSegment3A(uri);
                StringBuilder tagMinorFidSQLC = new StringBuilder();
                tagMinorFidSQLC.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id IN (")
                        .append(tagMinorFidsC)
                        .append(")) GROUP BY year,month,day")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor tagMinorCursorC = db.rawQuery(tagMinorFidSQLC.toString(), null);
                if (tagMinorCursorC != null) {
                    tagMinorCursorC.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagMinorCursorC;
            }

            // Per-day groups for one person under a directory; segment 3 is the person id and
            // segment 5 the directory.
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_DAY: {
                List<String> segmentsGC = uri.getPathSegments();
                String fsIdGC = segmentsGC.get(3);
                String tagIdGC = segmentsGC.get(5);
                tagIdGC = pathAppendSlash(tagIdGC);
                StringBuilder tagGroupFidSQLC = new StringBuilder();
                tagGroupFidSQLC.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdGC))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdGC, "%"))
                        .append(" GROUP BY year,month,day")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor groupCursorC = db.rawQuery(tagGroupFidSQLC.toString(), null);
                if (groupCursorC != null) {
                    groupCursorC.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return groupCursorC;
            }

            // Per-month groups of images for any of the listed persons.
            case CLOUD_IMAGE_FILE_BY_PERSON_SUMMERY_SORT_BY_MONTH: {
                String tagMinorFidsA = CloudImageContract.CloudImageUris.getStringSegment3A(uri);
                StringBuilder tagMinorFidSQLA = new StringBuilder();
                tagMinorFidSQLA.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id IN (")
                        .append(tagMinorFidsA)
                        .append(")) GROUP BY year,month")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor tagMinorCursor = db.rawQuery(tagMinorFidSQLA.toString(), null);
                if (tagMinorCursor != null) {
                    tagMinorCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagMinorCursor;
            }

            // Per-month groups for one person under a directory.
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SUMMERY_SORT_BY_MONTH: {
                List<String> segmentsGA = uri.getPathSegments();
                String fsIdGA = segmentsGA.get(3);
                String tagIdGA = segmentsGA.get(5);
                tagIdGA = pathAppendSlash(tagIdGA);
                StringBuilder tagGroupFidSQLA = new StringBuilder();
                tagGroupFidSQLA.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_person_table")
                        .append(" WHERE person_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdGA))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdGA, "%"))
                        .append(" GROUP BY year,month")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor groupCursorA = db.rawQuery(tagGroupFidSQLA.toString(), null);
                if (groupCursorA != null) {
                    groupCursorA.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return groupCursorA;
            }

            // Per-day groups of images for any of the listed tags.
            case CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_DAY: {
                String tagMinorFidsC2 = CloudImageContract.CloudImageUris.getStringSegment3B(uri);
                StringBuilder tagMinorFidSQLC2 = new StringBuilder();
                tagMinorFidSQLC2.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id IN (")
                        .append(tagMinorFidsC2)
                        .append(")) GROUP BY year,month,day")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor tagMinorCursorC2 = db.rawQuery(tagMinorFidSQLC2.toString(), null);
                if (tagMinorCursorC2 != null) {
                    tagMinorCursorC2.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagMinorCursorC2;
            }

            // Per-day groups for one tag under a directory.
            case CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_DAY: {
                List<String> segmentsGC2 = uri.getPathSegments();
                String fsIdGC2 = segmentsGC2.get(3);
                String tagIdGC2 = segmentsGC2.get(5);
                tagIdGC2 = pathAppendSlash(tagIdGC2);
                StringBuilder tagGroupFidSQLC2 = new StringBuilder();
                tagGroupFidSQLC2.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdGC2))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdGC2, "%"))
                        .append(" GROUP BY year,month,day")
                        .append(" ORDER BY ").append(sortOrder);
                Cursor groupCursorC2 = db.rawQuery(tagGroupFidSQLC2.toString(), null);
                if (groupCursorC2 != null) {
                    groupCursorC2.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return groupCursorC2;
            }

            // Per-month groups of images for any of the listed tags.
            case CLOUD_IMAGE_FILE_BY_TAG_SORT_BY_MONTH: {
                String tagMinorFidsB = CloudImageContract.CloudImageUris.getStringSegment3B(uri);
                StringBuilder tagMinorFidSQLB = new StringBuilder();
                tagMinorFidSQLB.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id IN (")
                        .append(tagMinorFidsB)
                        .append(")) GROUP BY year,month")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor tagMinorCursorB = db.rawQuery(tagMinorFidSQLB.toString(), null);
                if (tagMinorCursorB != null) {
                    tagMinorCursorB.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagMinorCursorB;
            }

            // Per-month groups for one tag under a directory.
            case CLOUD_IMAGE_FILE_BY_TAG_AND_PATH_SORT_BY_MONTH: {
                List<String> segmentsGB = uri.getPathSegments();
                String fsIdGB = segmentsGB.get(3);
                String tagIdGB = segmentsGB.get(5);
                tagIdGB = pathAppendSlash(tagIdGB);
                StringBuilder tagGroupFidSQLB = new StringBuilder();
                tagGroupFidSQLB.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM image_filter")
                        .append(" WHERE fs_id IN ")
                        .append(" (SELECT fs_id FROM image_tag_table")
                        .append(" WHERE tag_id=")
                        .append(DatabaseUtils.sqlEscapeString(fsIdGB))
                        .append(") AND parent_path LIKE ")
                        .append(SqlUtils.concatAndEscape(tagIdGB, "%"))
                        .append(" GROUP BY year,month")
                        .append(" ORDER BY ")
                        .append(sortOrder);
                Cursor groupCursorB = db.rawQuery(tagGroupFidSQLB.toString(), null);
                if (groupCursorB != null) {
                    groupCursorB.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return groupCursorB;
            }

            // Local similarity rows whose file_md5 also appears in cloud_image_files; an md5
            // present in several cloud rows yields one result row per match.
            case LOCAL_SIMILARITY_IN_CLOUD_IMAGE: {
                String sql1 = "SELECT local_media_similarity_files.file_md5, local_media_similarity_files.is_optimal FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.file_md5 = cloud_image_files.file_md5";
                Logger2.d("CloudImageProvider", "【本地聚类】查询已上传到云端的数据 SQL " + sql1);
                return db.rawQuery(sql1, null);
            }

            // Every queued similarity file; projection, selection and sortOrder are ignored and no
            // notification URI is set.
            case READY_UPLOAD_SIMILARITY_FILE: {
                String sql5 = "SELECT * FROM ready_upload_similarity_files";
                return db.rawQuery(sql5, null);
            }

            // With a selection, selectionArgs are bound; without one they are dropped, so
            // placeholders are valid only together with a selection. Groups by year, month and day
            // and orders by getAlbumLocalSortOrder; the caller's sortOrder is ignored.
            case LOCAL_MEDIA_FILE_SORT_BY_DAY: {
                StringBuilder localFilePathAndMtimeByDate = new StringBuilder();
                localFilePathAndMtimeByDate.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append("local_media_files");

                if (!TextUtils.isEmpty(selection)) {
                    localFilePathAndMtimeByDate.append(" WHERE ").append(selection).append(" GROUP BY ")
                            .append(getAlbumSummeryDayGroupOrder()).append(" ORDER BY ").append(getAlbumLocalSortOrder());
                    Cursor album_day_group = db.rawQuery(localFilePathAndMtimeByDate.toString(), selectionArgs);
                    if (album_day_group != null) {
                        album_day_group.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return album_day_group;
                } else {
                    localFilePathAndMtimeByDate.append(" GROUP BY ").append(getAlbumSummeryDayGroupOrder()).append(" ORDER BY ")
                            .append(getAlbumLocalSortOrder());
                    Cursor album_day = db.rawQuery(localFilePathAndMtimeByDate.toString(), null);
                    if (album_day != null) {
                        album_day.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return album_day;
                }
            }

            // Same as the local day grouping, with one group per year and month.
            case LOCAL_MEDIA_FILE_SORT_BY_MONTH: {
                StringBuilder localFilePathAndMtimeByMonth = new StringBuilder();
                localFilePathAndMtimeByMonth.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append("local_media_files");

                if (!TextUtils.isEmpty(selection)) {
                    localFilePathAndMtimeByMonth.append(" WHERE ").append(selection).append(" GROUP BY ")
                            .append(getAlbumSummeryMonthGroupOrder()).append(" ORDER BY ").
                            append(getAlbumLocalSortOrder());
                    Cursor album_month_group = db.rawQuery(localFilePathAndMtimeByMonth.toString(), selectionArgs);
                    if (album_month_group != null) {
                        album_month_group.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return album_month_group;
                } else {
                    localFilePathAndMtimeByMonth.append(" GROUP BY ").append(getAlbumSummeryMonthGroupOrder()).append(" ORDER BY ")
                            .append(getAlbumLocalSortOrder());
                    Cursor album_month = db.rawQuery(localFilePathAndMtimeByMonth.toString(), null);
                    if (album_month != null) {
                        album_month.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return album_month;
                }
            }

            // The country from segment 4 is bound to the placeholder, and appendSelection ANDs the
            // caller's selection onto it. selectionArgs are replaced by the location values, so
            // that selection must not contain placeholders. Returns one row per province.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_PROVINCE: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province", null, sortOrder);
                if (countryCursor != null) {
                    countryCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryCursor;
            }

            // Country and province bound from the URI; one row per city.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_CITY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                Cursor provinceCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? ", selection), new String[]{country, province},
                        "city", null, sortOrder);
                if (provinceCursor != null) {
                    provinceCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return provinceCursor;
            }

            // Country, province and city bound from the URI; one row per district.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DISTRICT: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                Cursor cityCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? ", selection),
                        new String[]{country, province, city}, "district", null, sortOrder);
                if (cityCursor != null) {
                    cityCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cityCursor;
            }

            // Country through district bound from the URI; one row per street.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_STREET: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                String district = CloudImageContract.CloudImageUris.getDistrict(uri);
                Cursor districtCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? AND district=? ", selection),
                        new String[]{country, province, city, district}, "street", null, sortOrder);
                if (districtCursor != null) {
                    districtCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return districtCursor;
            }

            // With query_cluster_with_path=true, each year returns its newest date_taken and its
            // image count, joined to one image_filter row with that same date_taken. sortOrder is
            // prefixed with "a.", so it must name a column of the grouped side, e.g. "date_taken
            // DESC" becomes "order by a.date_taken DESC". The caller's selection is ignored in
            // this form.
            case CLOUD_IMAGE_FILE_SUMMARY_YEAR: {
                Cursor yearCursor;
                // 每个分组附带一张代表图片的信息
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    String[] clusterProjection = {"_id", "year", "month", "day", "date_taken", "server_path",
                            "file_md5"};
                    yearCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM image_filter GROUP BY year) AS a LEFT JOIN  (SELECT "
                            + TextUtils.join(",", clusterProjection)
                            + " FROM image_filter GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    // Plain grouping by year with the caller's selection, arguments and order.
                    yearCursor = db.query("image_filter", projection, selection, selectionArgs, "year", null,
                            sortOrder);
                }
                if (yearCursor != null) {
                    yearCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return yearCursor;
            }

            // Month version of the cluster query; it groups by year and month.
            case CLOUD_IMAGE_FILE_SUMMARY_MONTH: {
                Cursor monthCursor;
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    String[] clusterProjection = {"_id", "year", "month", "day", "date_taken", "server_path",
                            "file_md5"};
                    monthCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM image_filter GROUP BY year,month) AS a LEFT JOIN (SELECT "
                            + TextUtils.join(",", clusterProjection)
                            + " FROM image_filter GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    monthCursor = db.query("image_filter", projection, selection, selectionArgs, "year,month",
                            null, sortOrder);
                }
                if (monthCursor != null) {
                    monthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return monthCursor;
            }

            // Day version of the cluster query; it groups by year, month and day.
            case CLOUD_IMAGE_FILE_SUMMARY_DAY: {
                Cursor dayCursor;
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    String[] clusterProjection = {"_id", "year", "month", "day", "date_taken", "server_path",
                            "file_md5"};
                    dayCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM image_filter GROUP BY year,month,day) AS a LEFT JOIN (SELECT "
                            + TextUtils.join(",", clusterProjection)
                            + " FROM image_filter GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    dayCursor = db.query("image_filter", projection, selection, selectionArgs,
                            "year,month,day", null, sortOrder);
                }
                if (dayCursor != null) {
                    dayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return dayCursor;
            }

            // Groups by province and city, so cities with the same name in different provinces
            // stay separate rows.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryCityCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country}, "province,city",
                        null, sortOrder);
                if (countryCityCursor != null) {
                    countryCityCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryCityCursor;
            }

            // Groups down to district within the country.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryDistrictCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province,city,district", null, sortOrder);
                if (countryDistrictCursor != null) {
                    countryDistrictCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryDistrictCursor;
            }

            // Groups down to street within the country.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryStreetCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province,city,district,street", null, sortOrder);
                if (countryStreetCursor != null) {
                    countryStreetCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryStreetCursor;
            }

            // Day groups inside one country and province.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                Cursor provinceDayCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? ", selection), new String[]{country, province},
                        "year,month,day", null, sortOrder);
                if (provinceDayCursor != null) {
                    provinceDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return provinceDayCursor;
            }

            // Day groups inside one city.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                Cursor cityDayCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? ", selection),
                        new String[]{country, province, city}, "year,month,day", null, sortOrder);
                if (cityDayCursor != null) {
                    cityDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cityDayCursor;
            }

            // Day groups inside one district.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                String district = CloudImageContract.CloudImageUris.getDistrict(uri);
                Cursor districtDayCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? AND district=? ", selection),
                        new String[]{country, province, city, district}, "year,month,day", null, sortOrder);
                if (districtDayCursor != null) {
                    districtDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return districtDayCursor;
            }

            // Day groups inside one street.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                String district = CloudImageContract.CloudImageUris.getDistrict(uri);
                String street = CloudImageContract.CloudImageUris.getStreet(uri);
                Cursor streetCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? AND district=? AND street=? ", selection),
                        new String[]{country, province, city, district, street}, "year,month,day", null, sortOrder);
                if (streetCursor != null) {
                    streetCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return streetCursor;
            }

            // Day groups inside one country.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryDayCursor = db.query("image_filter", projection,
                        appendSelection("country=?", selection), new String[]{country}, "year,month,day",
                        null, sortOrder);
                if (countryDayCursor != null) {
                    countryDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryDayCursor;
            }

            // One row per country, province and city, skipping rows with a null country or city.
            // No arguments are bound, so the caller's selection must not use placeholders.
            case CLOUD_IMAGE_FILE_SUMMARY_CITY: {
                Cursor locationCursor = db.query("image_filter", projection,
                        appendSelection("country IS NOT NULL AND city IS NOT NULL", selection), null,
                        "country,province,city", null, sortOrder);
                if (locationCursor != null) {
                    locationCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return locationCursor;
            }

            // Directory from segment 6; the caller's selection and arguments are ignored.
            case CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH: {
                Cursor pathCursor = db.query("image_filter", projection,
                        "parent_path LIKE "
                                + SqlUtils.concatAndEscape(pathAppendSlash(uri.getPathSegments().get(6)), "%"),
                        null, "year,month,day", null, sortOrder);
                if (pathCursor != null) {
                    pathCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return pathCursor;
            }

            // Album rows grouped per day and ordered by getAlbumSortOrder. The caller's selection
            // is appended verbatim, as in CLOUD_ALBUM_FILE, and sortOrder is ignored.
            case CLOUD_ALBUM_FILE_SUMMARY_DAY: {
                String album_detail_selection = getAlbumQuerySelection(uri);
                StringBuilder albumDetailBuilder = new StringBuilder();
                albumDetailBuilder.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append(getAlbumQueryTable(uri));

                if (!TextUtils.isEmpty(album_detail_selection)) {
                    albumDetailBuilder.append(" WHERE ").append(album_detail_selection);
                }
                if (!TextUtils.isEmpty(selection)) {
                    albumDetailBuilder.append(selection);
                }

                albumDetailBuilder.append(" GROUP BY ").append(getAlbumSummeryDayGroupOrder()).append(" ORDER BY ")
                        .append(getAlbumSortOrder());
                String album_summary_cloud_record_detail_sql = albumDetailBuilder.toString();
                Cursor album_summary_detail = db.rawQuery(album_summary_cloud_record_detail_sql, null);
                if (album_summary_detail != null) {
                    album_summary_detail.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return album_summary_detail;
            }

            // The album table or view is wrapped in parentheses and handed to
            // generateQueryLocationInfoSql, which uses it as a FROM source twice; projection,
            // selection and sortOrder are ignored.
            case CLOUD_ALBUM_FILE_SUMMARY_LOCATION: {
                StringBuilder queryLocationSqlBuilder = new StringBuilder();
                queryLocationSqlBuilder.append("(").append(getAlbumQueryTable(uri))
                        .append(")");
                String queryCluster = generateQueryLocationInfoSql(queryLocationSqlBuilder
                        .toString());
                Cursor locationCursor = db.rawQuery(queryCluster, null);
                if (locationCursor != null) {
                    locationCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return locationCursor;
            }

            // Adds COUNT(*) AS COUNT to the projection and groups by file_category, giving one
            // count per category; the caller's selection is not applied.
            case CLOUD_ALBUM_FILE_COUNT: {
                String album_cloud_stat_selection = getAlbumQuerySelection(uri);
                StringBuilder statBuilder = new StringBuilder();
                statBuilder.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(", COUNT(*) AS COUNT").append(" FROM ").append(getAlbumQueryTable(uri));
                if (!TextUtils.isEmpty(album_cloud_stat_selection)) {
                    statBuilder.append(" WHERE ").append(album_cloud_stat_selection);
                }
                statBuilder.append(" GROUP BY file_category");

                Cursor album_cloud_stat = db.rawQuery(statBuilder.toString(), null);
                if (album_cloud_stat != null) {
                    album_cloud_stat.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return album_cloud_stat;
            }

            // Album rows grouped per month; the caller's selection is appended verbatim.
            case CLOUD_ALBUM_FILE_SUMMARY_MONTH: {
                String album_cloud_summary_month_group_selection = getAlbumQuerySelection(uri);
                StringBuilder summaryMonthGroupBuilder = new StringBuilder();
                summaryMonthGroupBuilder.append("SELECT ").append(TextUtils.join(",", projection))
                        .append(" FROM ").append(getAlbumQueryTable(uri));

                if (!TextUtils.isEmpty(album_cloud_summary_month_group_selection)) {
                    summaryMonthGroupBuilder.append(" WHERE ").append(album_cloud_summary_month_group_selection);
                }
                if (!TextUtils.isEmpty(selection)) {
                    summaryMonthGroupBuilder.append(selection);
                }
                summaryMonthGroupBuilder.append(" GROUP BY ").append(getAlbumSummeryMonthGroupOrder()).
                        append(" ORDER BY ").append(getAlbumSortOrder());
                Cursor album_cloud_summary_month_group = db.rawQuery(summaryMonthGroupBuilder.toString(), null);
                if (album_cloud_summary_month_group != null) {
                    album_cloud_summary_month_group.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return album_cloud_summary_month_group;
            }

            // Month groups inside one city.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORT_BY_MONTH: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                String city = CloudImageContract.CloudImageUris.getCity(uri);
                Cursor cityMonthCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? AND city=? ", selection),
                        new String[]{country, province, city}, "year,month", null, sortOrder);
                if (cityMonthCursor != null) {
                    cityMonthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cityMonthCursor;
            }

            // Month groups inside one province.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORT_BY_MONTH: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                String province = CloudImageContract.CloudImageUris.getProvince(uri);
                Cursor provinceMonthCursor = db.query("image_filter", projection,
                        appendSelection("country=? AND province=? ", selection),
                        new String[]{country, province}, "year,month", null, sortOrder);
                if (provinceMonthCursor != null) {
                    provinceMonthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return provinceMonthCursor;
            }

            // Month groups inside one country.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORT_BY_MONTH: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryMonthCursor = db.query("image_filter", projection,
                        appendSelection("country=?", selection), new String[]{country}, "year,month",
                        null, sortOrder);
                if (countryMonthCursor != null) {
                    countryMonthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryMonthCursor;
            }

            // Takes the newest N rows of cloud_image_files first and only then applies the
            // caller's selection and sortOrder. With N = 300 and selection state=0, the result
            // holds the rows among those 300 that match, never older ones.
            case ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD: {
                String cloudRtoLimit = CloudFileBaseServerConfigHolder.getServerConfig().getCloudImageConfig().thumbnailPreloadLimit + "";
                StringBuilder queryImageSqlRTO = new StringBuilder();
                queryImageSqlRTO.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append("( SELECT * FROM ")
                        .append("cloud_image_files")
                        .append(" ORDER BY ")
                        .append("date_taken DESC ")
                        .append(" LIMIT ")
                        .append(cloudRtoLimit)
                        .append(" )")
                        .append(TextUtils.isEmpty(selection) ? ""
                                : (" WHERE " + selection))
                        .append(TextUtils.isEmpty(sortOrder) ? ""
                                : (" ORDER BY " + sortOrder));
                String querySqlRTO = queryImageSqlRTO.toString();
                Cursor rtoCursor = db.rawQuery(querySqlRTO, selectionArgs);
                Logger2.d("CloudImageThumbnailsPreLoad",
                        "查询全量预加载缩略图，cursor数量 : "
                                + (rtoCursor == null ? 0 : rtoCursor.getCount()));
                if (rtoCursor != null) {
                    rtoCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return rtoCursor;
            }

            // Same preload over image_filter, with the limit appended as an int instead of as a
            // string.
            case IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD: {
                int localLimit = CloudFileBaseServerConfigHolder.getServerConfig().getCloudImageConfig().thumbnailPreloadLimit;
                StringBuilder queryImageSql = new StringBuilder();
                queryImageSql.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append("( SELECT * FROM ")
                        .append("image_filter")
                        .append(" ORDER BY ")
                        .append("date_taken DESC ")
                        .append(" LIMIT ")
                        .append(localLimit)
                        .append(" )")
                        .append(TextUtils.isEmpty(selection) ? ""
                                : (" WHERE " + selection))
                        .append(TextUtils.isEmpty(sortOrder) ? ""
                                : (" ORDER BY " + sortOrder));
                String querySql1 = queryImageSql.toString();
                Cursor localCursor = db.rawQuery(querySql1, selectionArgs);
                Logger2.d("CloudImageThumbnailsPreLoad",
                        "查询全量预加载缩略图，cursor数量 : "
                                + (localCursor == null ? 0 : localCursor.getCount()));
                if (localCursor != null) {
                    localCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return localCursor;
            }

            // fs_id and fgid of every cloud file whose fgid is positive; the subquery lists the
            // distinct fgid values above 0. No notification URI is set.
            case CLOUD_IMAGE_WITH_FGID: {
                String sql = "SELECT cloud_image_files.fs_id, cloud_image_files.fgid FROM cloud_image_files WHERE fgid in (SELECT cloud_image_files.fgid FROM cloud_image_files GROUP BY cloud_image_files.fgid HAVING cloud_image_files.fgid > 0)";
                Logger2.d("CloudImageProvider", "【云图】查询有fgid数据 SQL " + sql);
                return db.rawQuery(sql, null);
            }

            // Cloud files without an fgid that have a local similarity row with the same md5,
            // returned together with that row's mgid.
            case CLOUD_IMAGE_WITHOUT_FGID: {
                String sql3 = "SELECT cloud_image_files.file_md5, cloud_image_files.fs_id, local_media_similarity_files.mgid FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.file_md5 = cloud_image_files.file_md5 AND cloud_image_files.fgid is NULL";
                Logger2.d("CloudImageProvider", "【云图】查询无fgid数据 SQL " + sql3);
                return db.rawQuery(sql3, null);
            }

            // selection is used as the list inside a.fs_id in (...), so it must be comma-separated
            // file ids. Because a and b are inner-joined, only files with at least one tag and one
            // face appear, ordered by tag count and then face count, both descending.
            case CLOUD_IMAGE_WITH_TAG_FACE: {
                String sql2 = "SELECT a.tag, b.face, a.fs_id FROM (SELECT count(image_tag_table.fs_id) as tag, image_tag_table.fs_id FROM image_tag_table GROUP BY image_tag_table.fs_id) as a,(SELECT count(image_person_table.fs_id) as face, image_person_table.fs_id FROM image_person_table GROUP BY image_person_table.fs_id) as b WHERE a.fs_id = b.fs_id AND a.fs_id in ("
                        + selection + ") ORDER BY a.tag DESC,b.face DESC";
                Logger2.d("CloudImageProvider", "【云图】查询云图tag、face数据 SQL " + sql2);
                return db.rawQuery(sql2, null);
            }

            // Both tables appear in FROM without a join condition, so the caller's selection must
            // relate cloud_image_files and image_poi, or the result is their cross product.
            case IMAGE_POIS_SEARCH: {
                Cursor poiCursor = db.query("cloud_image_files,image_poi", projection, selection, selectionArgs,
                        null, null, sortOrder);
                if (poiCursor != null) {
                    poiCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return poiCursor;
            }

            // Segment 2 is placed inside parentheses as is; e.g. 'p1','p2' yields IN ('p1','p2').
            case IMAGE_PERSON_BY_PERSONID: {
                String personIds = "(" + uri.getPathSegments().get(2) + ")";
                Cursor personCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                        + " FROM person_table WHERE person_id IN " + personIds, null);
                if (personCursor != null) {
                    personCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCursor;
            }

            // Segment 2 is a comma list of quoted server paths pasted into IN (...).
            case IMAGE_BY_PATH: {
                String serverPaths = "(" + uri.getPathSegments().get(2) + ")";
                Cursor serverPathCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                        + " FROM cloud_image_files WHERE server_path IN " + serverPaths, null);
                if (serverPathCursor != null) {
                    serverPathCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return serverPathCursor;
            }

            // Reads the ten search values by position. 15 holds person ids that must all match and
            // 19 person ids where any match counts; 17 and 21 do the same for tag ids. 9 and 12
            // hold country and city lists that must all match, 23 and 25 any-match country and
            // city lists, and 3 and 6 the date_taken bounds.
            case CLOUD_IMAGE_FILE_BY_SEARCH: {
                String mSearchYMYQuery = uri.getPathSegments().get(15);
                String mSearchYMYQueryA = uri.getPathSegments().get(19);
                String mSearchYMYQueryB = uri.getPathSegments().get(21);
                String mSearchYMYQueryC = uri.getPathSegments().get(23);
                String mSearchYMYQueryD = uri.getPathSegments().get(25);
                String mSearchYMYQueryF = uri.getPathSegments().get(17);
                String yearCountry = uri.getPathSegments().get(9);
                String yearProvince = uri.getPathSegments().get(12);
                String yearBeginTime = uri.getPathSegments().get(3);
                String yearEndTime = uri.getPathSegments().get(6);

                List<String> yearDateTakenItems = new ArrayList<>();
                // A list counts as given only when it is non-empty and is not the text null or ''.
                boolean isCountryValid = !TextUtils.isEmpty(yearCountry) && !"null".equals(yearCountry) && !"''".equals(yearCountry);
                boolean isProvinceValid = !TextUtils.isEmpty(yearProvince) && !"null".equals(yearProvince) && !"''".equals(yearProvince);

                // The any-match country list also rejects "'', ''". An all-match list keeps files
                // whose number of image_filter rows matching the list equals the number of
                // comma-separated items, so "'A','B'" needs cnt = 2, and items therefore must not
                // contain commas. When both lists are given, INTERSECT requires both conditions.
                if (!mSearchYMYQueryC.isEmpty() && !"null".equals(mSearchYMYQueryC) && !"''".equals(mSearchYMYQueryC) && !"'', ''".equals(mSearchYMYQueryC)) {
                    if (isCountryValid) {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + mSearchYMYQueryC + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + yearCountry + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + yearCountry.split(",").length +
                                ") ");
                    } else {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + mSearchYMYQueryC + ")" + " )");
                    }
                } else {
                    if (isCountryValid) {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + yearCountry + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + yearCountry.split(",").length +
                                ") ");
                    }
                }

                // The city lists follow the country rules; segment 12 feeds the all-match city
                // condition.
                if (!mSearchYMYQueryD.isEmpty() && !"null".equals(mSearchYMYQueryD) && !"''".equals(mSearchYMYQueryD)) {
                    if (isProvinceValid) {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN (" + mSearchYMYQueryD + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + yearProvince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + yearProvince.split(",").length +
                                ") ");
                    } else {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN " + "(" + mSearchYMYQueryD +
                                ") )");
                    }
                } else {
                    if (isProvinceValid) {
                        yearDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + yearProvince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + yearProvince.split(",").length +
                                ") ");
                    }
                }

                // Both bounds must be present and must not be null or 'null'. BETWEEN is
                // inclusive, so begin 100 and end 200 keep date_taken values 100 through 200.
                boolean isTimeValid = !TextUtils.isEmpty(yearBeginTime) && !"'null'".equals(yearBeginTime) && !"null".equals(yearBeginTime) &&
                        !TextUtils.isEmpty(yearEndTime) && !"'null'".equals(yearEndTime) && !"null".equals(yearEndTime);
                if (isTimeValid) {
                    yearDateTakenItems.add(" date_taken BETWEEN " + yearBeginTime + " AND " + yearEndTime + " ");
                }

                // Location and time conditions are ANDed. An empty list gives an empty string,
                // which decides below whether the person and tag part starts with AND.
                String mSearchYMY = TextUtils.join(" AND ", yearDateTakenItems);

                // The counts for the all-match person and tag lists come from splitting on commas,
                // e.g. "'p1','p2','p3'" gives 3.
                boolean isPersonValid = !TextUtils.isEmpty(mSearchYMYQuery) && !"null".equals(mSearchYMYQuery);
                boolean isTagValid = !TextUtils.isEmpty(mSearchYMYQueryF) && !"null".equals(mSearchYMYQueryF);
                boolean isNotExistTagA = "null".equals(mSearchYMYQueryB);
                boolean isNotExistPersonA = "null".equals(mSearchYMYQueryA);
                int count = 0;
                if (isPersonValid) {
                    count = mSearchYMYQuery.split(",").length;
                }
                int countD = 0;
                if (isTagValid) {
                    countD = mSearchYMYQueryF.split(",").length;
                }

                // The subquery text "null" marks an absent tag condition. The any-match list from
                // segment 21 is used unless that segment is exactly "null", and it is intersected
                // with the all-match list when that list is also given.
                String tagASql;
                if (!isNotExistTagA) {
                    if (isTagValid) {
                        tagASql = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + mSearchYMYQueryB + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + mSearchYMYQueryF + ")"
                                + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + countD + ") ";
                    } else {
                        tagASql = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + mSearchYMYQueryB + ") )";
                    }
                } else if (isTagValid) {
                    tagASql = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + mSearchYMYQueryF + ")"
                            + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + countD + ") ";
                } else {
                    tagASql = "null";
                }

                // The person subquery is built the same way, from segments 19 and 15.
                String personASql;
                if (!isNotExistPersonA) {
                    if (isPersonValid) {
                        personASql = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + mSearchYMYQueryA + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + mSearchYMYQuery + ")"
                                + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + count + ") ";
                    } else {
                        personASql = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + mSearchYMYQueryA + ") )";
                    }
                } else if (isPersonValid) {
                    personASql = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + mSearchYMYQuery + ")"
                            + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + count + ") ";
                } else {
                    personASql = "null";
                }

                // Joins whichever person and tag subqueries exist as fs_id IN conditions, with a
                // leading AND only when location or time conditions precede them.
                String whereTagAndPersonSql;
                if (!"null".equals(personASql) && !"null".equals(tagASql)) {
                    if (mSearchYMY.isEmpty()) {
                        whereTagAndPersonSql = " fs_id IN " + personASql + " AND fs_id IN " + tagASql;
                    } else {
                        whereTagAndPersonSql = " AND fs_id IN " + personASql + " AND fs_id IN " + tagASql;
                    }
                } else if (!"null".equals(personASql)) {
                    if (mSearchYMY.isEmpty()) {
                        whereTagAndPersonSql = " fs_id IN " + personASql;
                    } else {
                        whereTagAndPersonSql = " AND fs_id IN " + personASql;
                    }
                } else if (!"null".equals(tagASql)) {
                    if (mSearchYMY.isEmpty()) {
                        whereTagAndPersonSql = " fs_id IN " + tagASql;
                    } else {
                        whereTagAndPersonSql = " AND fs_id IN " + tagASql;
                    }
                } else {
                    whereTagAndPersonSql = "";
                }

                // No condition at all means no WHERE, so every image_filter row is returned. Rows
                // always come in getAlbumSortOrder, and the caller's sortOrder is ignored.
                String yearWhereSql = mSearchYMY.isEmpty() && whereTagAndPersonSql.isEmpty() ? ""
                        : " WHERE " + mSearchYMY + whereTagAndPersonSql;
                String matchCodeYearSql = "SELECT " + TextUtils.join(",", projection) + " FROM image_filter"
                        + yearWhereSql
                        + " ORDER BY " + getAlbumSortOrder();
                Cursor matchCodeYearCursor = db.rawQuery(matchCodeYearSql, null);
                if (matchCodeYearCursor != null) {
                    matchCodeYearCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return matchCodeYearCursor;
            }

            // Person id and cover URL for each person linked to the files listed in segment 2. A
            // file with two persons gives two rows, and a person on two listed files appears
            // twice.
            case CLOUD_IMAGE_FILE_PERSON_TAG_INFO_BY_FSID: {
                Cursor personCoverCursor = db.rawQuery("SELECT person_table.person_id,person_table.cover_url FROM image_person_table INNER JOIN person_table WHERE fs_id IN ("
                        + uri.getPathSegments().get(2)
                        + ") AND image_person_table.person_id=person_table.person_id", null);
                if (personCoverCursor != null) {
                    personCoverCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCoverCursor;
            }

            // Tag id and name for each tag linked to the listed files, with the same duplication
            // rules as the person case.
            case CLOUD_IMAGE_FILE_THING_TAG_INFO_BY_FSID: {
                Cursor tagNameCursor = db.rawQuery("SELECT tags_config_table.tag_id,tags_config_table.tag_name FROM image_tag_table INNER JOIN tags_config_table WHERE fs_id IN ("
                        + uri.getPathSegments().get(2)
                        + ") AND image_tag_table.tag_id=tags_config_table.tag_id", null);
                if (tagNameCursor != null) {
                    tagNameCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagNameCursor;
            }

            // Same segment layout and condition rules as CLOUD_IMAGE_FILE_BY_SEARCH, with the
            // results grouped per day.
            case CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_DAY: {
                String MAPSearchSmCloudQuery = uri.getPathSegments().get(15);
                String MAPSearchSmCloudQueryA = uri.getPathSegments().get(19);
                String MAPSearchSmCloudQueryB = uri.getPathSegments().get(21);
                String MAPSearchSmCloudQueryC = uri.getPathSegments().get(23);
                String MAPSearchSmCloudQueryD = uri.getPathSegments().get(25);
                String MAPSearchSmCloudQueryF = uri.getPathSegments().get(17);
                String searchSMCloudCountry = uri.getPathSegments().get(9);
                String searchSMCloudProvince = uri.getPathSegments().get(12);
                String searchSMCloudBeginTime = uri.getPathSegments().get(3);
                String searchSMCloudEndTime = uri.getPathSegments().get(6);

                List<String> sumDateTakenItems = new ArrayList<>();
                boolean isDaySumCountryValid = !TextUtils.isEmpty(searchSMCloudCountry) && !"null".equals(searchSMCloudCountry) && !"''".equals(searchSMCloudCountry);
                boolean isDaySumProvinceValid = !TextUtils.isEmpty(searchSMCloudProvince) && !"null".equals(searchSMCloudProvince) && !"''".equals(searchSMCloudProvince);

                if (!MAPSearchSmCloudQueryC.isEmpty() && !"null".equals(MAPSearchSmCloudQueryC) && !"''".equals(MAPSearchSmCloudQueryC) && !"'', ''".equals(MAPSearchSmCloudQueryC)) {
                    if (isDaySumCountryValid) {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + MAPSearchSmCloudQueryC + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + searchSMCloudCountry + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + searchSMCloudCountry.split(",").length +
                                ") ");
                    } else {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + MAPSearchSmCloudQueryC + ")" +
                                " )");
                    }
                } else {
                    if (isDaySumCountryValid) {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + searchSMCloudCountry + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + searchSMCloudCountry.split(",").length +
                                ") ");
                    }
                }

                if (!MAPSearchSmCloudQueryD.isEmpty() && !"null".equals(MAPSearchSmCloudQueryD) && !"''".equals(MAPSearchSmCloudQueryD)) {
                    if (isDaySumProvinceValid) {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN (" + MAPSearchSmCloudQueryD + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + searchSMCloudProvince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + searchSMCloudProvince.split(",").length +
                                ") ");
                    } else {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN " + "(" + MAPSearchSmCloudQueryD + ")" +
                                " )");
                    }
                } else {
                    if (isDaySumProvinceValid) {
                        sumDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + searchSMCloudProvince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + searchSMCloudProvince.split(",").length +
                                ") ");
                    }
                }

                boolean isDaySumTimeValid = !TextUtils.isEmpty(searchSMCloudBeginTime) && !"'null'".equals(searchSMCloudBeginTime) && !"null".equals(searchSMCloudBeginTime) &&
                        !TextUtils.isEmpty(searchSMCloudEndTime) && !"'null'".equals(searchSMCloudEndTime) && !"null".equals(searchSMCloudEndTime);
                if (isDaySumTimeValid) {
                    sumDateTakenItems.add(" date_taken BETWEEN " + searchSMCloudBeginTime + " AND " + searchSMCloudEndTime + " ");
                }

                String sumDateTaken = TextUtils.join(" AND ", sumDateTakenItems);

                boolean isDaySumPersonValid = !TextUtils.isEmpty(MAPSearchSmCloudQuery) && !"null".equals(MAPSearchSmCloudQuery);
                boolean isDaySumTagValid = !TextUtils.isEmpty(MAPSearchSmCloudQueryF) && !"null".equals(MAPSearchSmCloudQueryF);
                boolean isSmTagNotExist = "null".equals(MAPSearchSmCloudQueryB);
                boolean isSmPersonNotExist = "null".equals(MAPSearchSmCloudQueryA);
                int sumCount = 0;
                if (isDaySumPersonValid) {
                    sumCount = MAPSearchSmCloudQuery.split(",").length;
                }
                int sumCountD = 0;
                if (isDaySumTagValid) {
                    sumCountD = MAPSearchSmCloudQueryF.split(",").length;
                }

                String sumSql2;
                if (!isSmTagNotExist) {
                    if (isDaySumTagValid) {
                        sumSql2 = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + MAPSearchSmCloudQueryB + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + MAPSearchSmCloudQueryF + ")"
                                + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + sumCountD + ") ";
                    } else {
                        sumSql2 = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + MAPSearchSmCloudQueryB + ") )";
                    }
                } else if (isDaySumTagValid) {
                    sumSql2 = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + MAPSearchSmCloudQueryF + ")"
                            + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + sumCountD + ") ";
                } else {
                    sumSql2 = "null";
                }

                String sumSql1;
                if (!isSmPersonNotExist) {
                    if (isDaySumPersonValid) {
                        sumSql1 = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + MAPSearchSmCloudQueryA + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + MAPSearchSmCloudQuery + ")"
                                + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + sumCount + ") ";
                    } else {
                        sumSql1 = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + MAPSearchSmCloudQueryA + ") )";
                    }
                } else if (isDaySumPersonValid) {
                    sumSql1 = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + MAPSearchSmCloudQuery + ")"
                            + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + sumCount + ")";
                } else {
                    sumSql1 = "null";
                }

                String sql0;
                if (!"null".equals(sumSql1) && !"null".equals(sumSql2)) {
                    if (sumDateTaken.isEmpty()) {
                        sql0 = " fs_id IN " + sumSql1 + " AND fs_id IN " + sumSql2;
                    } else {
                        sql0 = " AND fs_id IN " + sumSql1 + " AND fs_id IN " + sumSql2;
                    }
                } else if (!"null".equals(sumSql1)) {
                    if (sumDateTaken.isEmpty()) {
                        sql0 = " fs_id IN " + sumSql1;
                    } else {
                        sql0 = " AND fs_id IN " + sumSql1;
                    }
                } else if (!"null".equals(sumSql2)) {
                    if (sumDateTaken.isEmpty()) {
                        sql0 = " fs_id IN " + sumSql2;
                    } else {
                        sql0 = " AND fs_id IN " + sumSql2;
                    }
                } else {
                    sql0 = "";
                }

                // GROUP BY and the caller's sortOrder are added only together with a WHERE clause;
                // when no criterion is given, the rows come back ungrouped and without ORDER BY.
                String searchSMFinal = sumDateTaken.isEmpty() && sql0.isEmpty() ? ""
                        : " WHERE " + sumDateTaken + sql0 + " GROUP BY "
                        + getAlbumSummeryDayGroupOrder() + " ORDER BY " + sortOrder;
                String searchSmCloudResult = "SELECT " +
                        TextUtils.join(",", projection) +
                        " FROM image_filter"
                        + searchSMFinal;
                Cursor searchSmCloudCursor = db.rawQuery(searchSmCloudResult, null);
                if (searchSmCloudCursor != null) {
                    searchSmCloudCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return searchSmCloudCursor;
            }

            // Same segment layout and condition rules as CLOUD_IMAGE_FILE_BY_SEARCH, with the
            // results grouped per month.
            case CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_MONTH: {
                String mSearchYMQuery = uri.getPathSegments().get(15);
                String mSearchYMQueryA = uri.getPathSegments().get(19);
                String mSearchYMQueryB = uri.getPathSegments().get(21);
                String mSearchYMQueryC = uri.getPathSegments().get(23);
                String mSearchYMQueryD = uri.getPathSegments().get(25);
                String mSearchYMQueryF = uri.getPathSegments().get(17);
                String mMs = uri.getPathSegments().get(9);
                String msProVince = uri.getPathSegments().get(12);
                String msBeginTime = uri.getPathSegments().get(3);
                String msEndTime = uri.getPathSegments().get(6);

                List<String> msDateTakenItems = new ArrayList<>();
                boolean isMsCountryValid = !TextUtils.isEmpty(mMs) && !"null".equals(mMs) && !"''".equals(mMs);
                boolean isMsProvinceValid = !TextUtils.isEmpty(msProVince) && !"null".equals(msProVince) && !"''".equals(msProVince);

                if (!mSearchYMQueryC.isEmpty() && !"null".equals(mSearchYMQueryC) && !"''".equals(mSearchYMQueryC) && !"'', ''".equals(mSearchYMQueryC)) {
                    if (isMsCountryValid) {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + mSearchYMQueryC + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + mMs + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + mMs.split(",").length +
                                ") ");
                    } else {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE country IN (" + mSearchYMQueryC + ")" +
                                " )");
                    }
                } else {
                    if (isMsCountryValid) {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE country IN " +
                                "(" + mMs + ")" + " GROUP BY fs_id) tmpCountry WHERE tmpCountry.cnt = " + mMs.split(",").length +
                                ") ");
                    }
                }

                if (!mSearchYMQueryD.isEmpty() && !"null".equals(mSearchYMQueryD) && !"''".equals(mSearchYMQueryD)) {
                    if (isMsProvinceValid) {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN (" + mSearchYMQueryD + ")" +
                                " INTERSECT " + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + msProVince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + msProVince.split(",").length +
                                ") ");
                    } else {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM image_filter WHERE city IN " + "(" + mSearchYMQueryD + ")" +
                                " )");
                    }
                } else {
                    if (isMsProvinceValid) {
                        msDateTakenItems.add(" fs_id IN " + "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_filter WHERE city IN " +
                                "(" + msProVince + ")" + " GROUP BY fs_id) tmpCity WHERE tmpCity.cnt = " + msProVince.split(",").length +
                                ") ");
                    }
                }

                boolean isMsTimeValid = !TextUtils.isEmpty(msBeginTime) && !"'null'".equals(msBeginTime) && !"null".equals(msBeginTime) &&
                        !TextUtils.isEmpty(msEndTime) && !"'null'".equals(msEndTime) && !"null".equals(msEndTime);
                if (isMsTimeValid) {
                    msDateTakenItems.add(" date_taken BETWEEN " + msBeginTime + " AND " + msEndTime + " ");
                }

                String mSearchYMQueryRE = TextUtils.join(" AND ", msDateTakenItems);

                boolean isMsPersonValid = !TextUtils.isEmpty(mSearchYMQuery) && !"null".equals(mSearchYMQuery);
                boolean isMsTagValid = !TextUtils.isEmpty(mSearchYMQueryF) && !"null".equals(mSearchYMQueryF);
                boolean isTagExist = "null".equals(mSearchYMQueryB);
                boolean isPersonExist = "null".equals(mSearchYMQueryA);
                int yCount = 0;
                if (isMsPersonValid) {
                    yCount = mSearchYMQuery.split(",").length;
                }
                int yCountF = 0;
                if (isMsTagValid) {
                    yCountF = mSearchYMQueryF.split(",").length;
                }

                String sql2;
                if (!isTagExist) {
                    if (isMsTagValid) {
                        sql2 = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + mSearchYMQueryB + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + mSearchYMQueryF + ")"
                                + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + yCountF + ") ";
                    } else {
                        sql2 = "(SELECT fs_id FROM image_tag_table WHERE tag_id IN (" + mSearchYMQueryB + ") )";
                    }
                } else if (isMsTagValid) {
                    sql2 = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_tag_table WHERE tag_id IN (" + mSearchYMQueryF + ")"
                            + " GROUP BY fs_id) tmpTag WHERE tmpTag.cnt = " + yCountF + ") ";
                } else {
                    sql2 = "null";
                }

                String sql1;
                if (!isPersonExist) {
                    if (isMsPersonValid) {
                        sql1 = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + mSearchYMQueryA + ")"
                                + " INTERSECT "
                                + " SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + mSearchYMQuery + ")"
                                + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + yCount + ") ";
                    } else {
                        sql1 = "(SELECT fs_id FROM image_person_table WHERE person_id IN (" + mSearchYMQueryA + ") )";
                    }
                } else if (isMsPersonValid) {
                    sql1 = "(SELECT fs_id FROM (SELECT fs_id, COUNT(*) AS cnt FROM image_person_table WHERE person_id IN (" + mSearchYMQuery + ")"
                            + " GROUP BY fs_id) tmpPerson WHERE tmpPerson.cnt = " + yCount + ") ";
                } else {
                    sql1 = "null";
                }

                String sql;
                if (!"null".equals(sql1) && !"null".equals(sql2)) {
                    if (mSearchYMQueryRE.isEmpty()) {
                        sql = " fs_id IN " + sql1 + " AND fs_id IN " + sql2;
                    } else {
                        sql = " AND fs_id IN " + sql1 + " AND fs_id IN " + sql2;
                    }
                } else if (!"null".equals(sql1)) {
                    if (mSearchYMQueryRE.isEmpty()) {
                        sql = " fs_id IN " + sql1;
                    } else {
                        sql = " AND fs_id IN " + sql1;
                    }
                } else if (!"null".equals(sql2)) {
                    if (mSearchYMQueryRE.isEmpty()) {
                        sql = " fs_id IN " + sql2;
                    } else {
                        sql = " AND fs_id IN " + sql2;
                    }
                } else {
                    sql = "";
                }

                // As in the day variant, grouping and ordering are attached only when a WHERE
                // clause exists.
                String mSearchYMFinal = mSearchYMQueryRE.isEmpty() && sql.isEmpty() ? ""
                        : " WHERE " + mSearchYMQueryRE + sql + " GROUP BY "
                        + getAlbumSummeryMonthGroupOrder()
                        + " ORDER BY " + sortOrder;
                String msSql = "SELECT " + TextUtils.join(",", projection) +
                        " FROM image_filter"
                        + mSearchYMFinal;
                Cursor msCursor = db.rawQuery(msSql, null);
                if (msCursor != null) {
                    msCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return msCursor;
            }

            // Segment 5 holds the directory. The cluster form filters both sides of the join by
            // the same parent_path prefix and reads cloud_image_files, not image_filter.
            case CLOUD_MEDIA_FILE_SUMMARY_DAY_BY_PATH: {
                String parentPath = uri.getPathSegments().get(5);
                Logger2.d("CloudImageProvider", "7503 parent path:" + parentPath);
                String dayGroupPath = pathAppendSlash(parentPath);
                Cursor pathDayCursor;
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    pathDayCursor = db.rawQuery("SELECT "
                            + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(dayGroupPath, "%")
                            + " GROUP BY year,month,day) AS a LEFT JOIN (SELECT * FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(dayGroupPath, "%")
                            + " GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    // Without clustering, the caller's selection is ANDed after the path condition
                    // and its arguments are bound.
                    String pathSelection = "parent_path LIKE "
                            + SqlUtils.concatAndEscape(dayGroupPath, "%");
                    pathDayCursor = db.query("cloud_image_files", projection,
                            !TextUtils.isEmpty(selection) ? pathSelection + " AND " + selection : pathSelection,
                            selectionArgs, "year,month,day", null, sortOrder);
                }
                if (pathDayCursor != null) {
                    pathDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return pathDayCursor;
            }

            // Day groups over the whole cloud_image_files table; selection and selectionArgs are
            // ignored.
            case CLOUD_MEDIA_FILE_SUMMARY_DAY: {
                Cursor cloudDayCursor = db.query("cloud_image_files", projection, null, null,
                        "year,month,day", null, sortOrder);
                if (cloudDayCursor != null) {
                    cloudDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cloudDayCursor;
            }

            // Month groups under the directory in segment 5; the non-cluster form ignores the
            // caller's selection.
            case CLOUD_MEDIA_FILE_SUMMARY_MONTH_BY_PATH: {
                String monthGroupPath = pathAppendSlash(uri.getPathSegments().get(5));
                Cursor pathMonthCursor;
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    pathMonthCursor = db.rawQuery("SELECT "
                            + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(monthGroupPath, "%")
                            + " GROUP BY year,month) AS a LEFT JOIN (SELECT * FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(monthGroupPath, "%")
                            + " GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    pathMonthCursor = db.query("cloud_image_files", projection,
                            "parent_path LIKE " + SqlUtils.concatAndEscape(monthGroupPath, "%"),
                            null, "year,month", null, sortOrder);
                }
                if (pathMonthCursor != null) {
                    pathMonthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return pathMonthCursor;
            }

            // Year groups under the directory in segment 5; the non-cluster form ignores the
            // caller's selection.
            case CLOUD_MEDIA_FILE_SUMMARY_YEAR_BY_PATH: {
                String yearGroupPath = pathAppendSlash(uri.getPathSegments().get(5));
                Cursor pathYearCursor;
                if (Boolean.parseBoolean(uri.getQueryParameter("query_cluster_with_path"))) {
                    pathYearCursor = db.rawQuery("SELECT "
                            + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,COUNT(*) AS group_image_count FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(yearGroupPath, "%")
                            + " GROUP BY year) AS a LEFT JOIN (SELECT * FROM cloud_image_files WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(yearGroupPath, "%")
                            + " GROUP BY date_taken)AS b ON a.date_taken=b.date_taken) order by a."
                            + sortOrder, null);
                } else {
                    pathYearCursor = db.query("cloud_image_files", projection,
                            "parent_path LIKE " + SqlUtils.concatAndEscape(yearGroupPath, "%"),
                            null, "year", null, sortOrder);
                }
                if (pathYearCursor != null) {
                    pathYearCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return pathYearCursor;
            }

            //STORY
            case MATCH_CODE_STORY: {
                // Plain table query with every caller argument passed through; the row count is
                // logged before returning.
                String tableName = "story_table";
                Cursor storyCursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                Logger2.d("StoryDB", "查询故事， cursor : " + (storyCursor == null ? 0 : storyCursor.getCount()));
                if (storyCursor != null) {
                    storyCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyCursor;
            }

            case MATCH_CODE_STORY_PHOTO: {
                // selectionArgs hold the story ids and are quoted into an IN list, e.g. {"7","9"}
                // gives '7','9'; they must be non-null. selection and projection are ignored
                // because the joined columns are fixed.
                String storyIds = String.format("'%s'", TextUtils.join("','", selectionArgs));

                String joinResult = "SELECT cloud_image_files._id,cloud_image_files.fs_id,cloud_image_files.country,cloud_image_files.province,cloud_image_files.city,cloud_image_files.district,cloud_image_files.street,cloud_image_files.year,cloud_image_files.month,cloud_image_files.day,cloud_image_files.file_md5,cloud_image_files.state,cloud_image_files.file_name,cloud_image_files.server_ctime,cloud_image_files.server_mtime,cloud_image_files.server_path,cloud_image_files.file_size,cloud_image_files.date_taken,cloud_image_files.image_width,cloud_image_files.image_height,cloud_image_files.image_orientation,story_photo_table._id AS photo_table_id,story_photo_table.story_id AS story_id FROM story_photo_table INNER JOIN cloud_image_files ON story_photo_table.photo_id = cloud_image_files.fs_id WHERE story_id IN ("
                        + storyIds + ") ORDER BY cloud_image_files.date_taken";
                Logger2.d("StoryDB", "查询照片， joinResult : " + joinResult);
                String sql7 = "SELECT * FROM (" + joinResult + ")";
                Cursor storyPhotoCursor = db.rawQuery(sql7, null);
                Logger2.d("StoryDB", "查询照片， cursor数量 : " + (storyPhotoCursor == null ? 0 : storyPhotoCursor.getCount()));
                if (storyPhotoCursor != null) {
                    storyPhotoCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyPhotoCursor;
            }

            case STORY_PERSON_BY_STORY_ID: {
                // Segment 3 is the story id and is placed into the SQL without quotes, so it must
                // be numeric or already quoted.
                String queryStoryId = uri.getPathSegments().get(3);
                Logger2.d("CloudImageProvider", "storyId:" + queryStoryId);
                String storyTable = "((SELECT photo_id FROM story_photo_table WHERE story_id="
                        + queryStoryId + ") AS temp_story_photo_table)";
                Logger2.d("CloudImageProvider", "select story person storyTable:" + storyTable);
                // Counts the story's photos per linked person; e.g. a person on 4 of the story's
                // photos gets count 4.
                String photoPersonTable = "(SELECT photo_id,person_id,fs_id,COUNT(*) AS count FROM ("
                        + storyTable
                        + " INNER JOIN image_person_table) WHERE photo_id=fs_id GROUP BY person_id) AS temp_table";
                Logger2.d("CloudImageProvider", "select story person photoPersonTable:" + photoPersonTable);
                // The result columns are fixed; projection and sortOrder are ignored.
                String storyResultTable = "SELECT " + TextUtils.join(",", new String[]{
                        "person_table._id",
                        "person_table.person_id",
                        "person_name",
                        "cover_url",
                        "relation",
                        "uk",
                        "phone",
                        "temp_table" + "." + "count",
                }) + " FROM (" + photoPersonTable
                        + " INNER JOIN person_table) WHERE temp_table.person_id=person_table.person_id";
                Logger2.d("CloudImageProvider", "select story person storyResultTable:" + storyResultTable);
                Cursor storyPersonCursor = db.rawQuery(storyResultTable, null);
                if (storyPersonCursor != null) {
                    storyPersonCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyPersonCursor;
            }

            case STORY_COVER_PATH: {
                // Stories are joined to their cover file through corver_fid, the column name as
                // written here; a story whose cover is missing from cloud_image_files is dropped
                // by the inner join.
                String cqStoryCoverJoinCs = "SELECT " + TextUtils.join(",", projection)
                        + " FROM story_table INNER JOIN cloud_image_files WHERE story_table.corver_fid=cloud_image_files.fs_id";

                if (!TextUtils.isEmpty(sortOrder)) {
                    cqStoryCoverJoinCs += " ORDER BY " + sortOrder;
                }
                Logger2.d("CloudImageProvider", "story with cover sql:" + cqStoryCoverJoinCs);
                Cursor storyCoverCursor = db.rawQuery(cqStoryCoverJoinCs, null);
                if (storyCoverCursor != null) {
                    storyCoverCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyCoverCursor;
            }

            case HOME_STORY_ENTER_INFO: {
                // Every row carries story_count, the total number of stories, because the count
                // subquery is cross-joined. sortOrder is appended raw with no ORDER BY added, so
                // callers pass the whole clause with a leading space; selectionArgs are bound for
                // the optional selection.
                String CSCStoryCoverSql = "SELECT " + TextUtils.join(",", CloudImageContract.StoryLastWithCountQuery.projection)
                        + " FROM (select count(*) as story_count from story_table),story_table INNER JOIN cloud_image_files WHERE story_table.corver_fid=cloud_image_files.fs_id";

                if (!TextUtils.isEmpty(selection)) {
                    CSCStoryCoverSql += " AND " + selection;
                }
                CSCStoryCoverSql += sortOrder;

                Logger2.d("CloudImageProvider", "story with cover sql:" + CSCStoryCoverSql);
                Cursor storyCountCursor = db.rawQuery(CSCStoryCoverSql, selectionArgs);
                if (storyCountCursor != null) {
                    storyCountCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyCountCursor;
            }

            case STORY_INFO_BY_FSID:
                // Segment 3 is a photo id; any exception while building or running the query
                // yields null instead of propagating.
                try {
                    String storyId = uri.getPathSegments().get(3);
                    String searchIdName = DatabaseUtils.sqlEscapeString(storyId);
                    String subQuery = "(SELECT story_id FROM story_photo_table WHERE photo_id=" + searchIdName + ")";
                    String mainQuerySql = "SELECT " + TextUtils.join(",", projection)
                            + " FROM story_table WHERE story_id IN " + subQuery;
                    Cursor revStoryCursor = db.rawQuery(mainQuerySql, null);
                    if (revStoryCursor != null) {
                        revStoryCursor.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return revStoryCursor;
                } catch (Exception e) {
                    return null;
                }

            case STORY_COVER: {
                // Segment 3 is a list of story ids pasted into IN (...).
                String sqlFidQuery = uri.getPathSegments().get(3);
                sqlFidQuery = "(" + sqlFidQuery + ")";
                String sqlFidQuerySql = "SELECT story_id,title,strategy,ctime,cover_url,server_path FROM story_table INNER JOIN cloud_image_files ON story_table.corver_fid=cloud_image_files.fs_id WHERE story_id IN "
                        + sqlFidQuery;
                Cursor storyServerPathCursor = db.rawQuery(sqlFidQuerySql, null);
                if (storyServerPathCursor != null) {
                    storyServerPathCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyServerPathCursor;
            }

            case LOCAL_MEDIA_FILE: {
                // A null projection returns only local_url for every row, unordered and without a
                // notification URI.
                if (projection == null) {
                    String SQL = "SELECT local_media_files.local_url FROM local_media_files";
                    Logger2.d("CloudImageProvider", "【本地local】查询图片地址 SQL " + SQL);
                    return db.rawQuery(SQL, null);
                }
                Cursor localListCursor;
                // Rows ordered by getAlbumLocalSortOrder; selectionArgs are bound only when a
                // selection is given, and the caller's sortOrder is ignored.
                if (!TextUtils.isEmpty(selection)) {
                    localListCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                            + " FROM local_media_files WHERE " + selection
                            + " ORDER BY " + getAlbumLocalSortOrder(), selectionArgs);
                } else {
                    localListCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                            + " FROM local_media_files ORDER BY " + getAlbumLocalSortOrder(), null);
                }
                if (localListCursor != null) {
                    localListCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return localListCursor;
            }

            case LOCAL_SIMILARITY_FILE:
                // md5 and is_optimal of every local similarity row, without a notification URI.
                return db.rawQuery("SELECT local_media_similarity_files.file_md5, local_media_similarity_files.is_optimal FROM local_media_similarity_files",
                        null);

            case LOCAL_SIMILARITY_FILE_MGIDS_FSIDS: {
                // Distinct mgid and fs_id pairs where a cloud file's md5 equals the mgid and that
                // file has no fgid.
                String sql6 = "SELECT DISTINCT local_media_similarity_files.mgid, cloud_image_files.fs_id FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.mgid = cloud_image_files.file_md5 AND cloud_image_files.fgid is NULL";
                Logger2.d("CloudImageProvider", "【本地聚类】查询mgids->fgids SQL " + sql6);
                return db.rawQuery(sql6, null);
            }

            default: {
                // The remaining codes use buildQuerySelection, which throws
                // UnsupportedOperationException for codes it does not know, NO_MATCH included; the
                // caller's selection is added to any clauses the builder already holds.
                Cursor cursor = buildQuerySelection(uri, match)
                        .where(selection, selectionArgs)
                        .query(db, projection, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
        }
    }

    /**
     * Joins the recent table with cloud_image_files on fs_id, so recent entries whose file is
     * missing drop out, and returns at most limit rows in ascending _id order of the recent table.
     */
    private Cursor queryVideoRecentByFsid(SQLiteDatabase db, Uri uri, ContentResolver cr,
            int limit) {
        StringBuilder sb = new StringBuilder();

        sb.append("select ");
        sb.append("cloud_image_video_recent_table._id");
        sb.append(",");
        sb.append("cloud_image_video_recent_table.fs_id");
        sb.append(",");
        sb.append("cloud_image_files.file_name");
        sb.append(",");
        sb.append("cloud_image_video_recent_table.record");
        sb.append(",");
        sb.append("cloud_image_files.file_md5");
        sb.append(",");
        sb.append("cloud_image_files.server_path");
        sb.append(",");
        sb.append("cloud_image_files.parent_path");
        sb.append(",");
        sb.append("cloud_image_files.file_size");
        sb.append(",");
        sb.append("cloud_image_files.server_mtime");
        sb.append(",");
        sb.append("cloud_image_files.server_ctime");
        sb.append(",");
        sb.append("cloud_image_files.duration");
        sb.append(" from ");

        sb.append("cloud_image_video_recent_table");
        sb.append(" inner join ");
        sb.append("cloud_image_files");

        sb.append(" on (cloud_image_video_recent_table.fs_id = cloud_image_files.fs_id)");

        sb.append(" where ");

        // Restricts the result to the server paths selected by FileType.getFileSelection for the
        // video suffixes, so a recent entry that points to a non-video file is skipped.
        sb.append(FileType.getFileSelection("server_path",
                FileType.VIDEO_SUFFIX));

        sb.append(" order by ");

        sb.append("cloud_image_video_recent_table._id ASC");

        // The limit is concatenated as an int; onQuery passes only 9 or 20.
        sb.append(" limit "+limit);

        Cursor cursor = db.rawQuery(sb.toString(), null);

        if (cursor != null) {
            cursor.setNotificationUri(cr, uri);
        }

        return cursor;
    }

    /**
     * Returns a parenthesised subquery for a FROM clause with the columns _id, tag_id, fs_id,
     * server_path, tag_name, is_show and count; callers append their own WHERE and ORDER BY after
     * it.
     */
    private String buildTagQuery(String parentPath) {
        // 按 tag_id 分组，统计每个标签的照片数和最大拍摄时间，parentPath 不为空时只统计该目录下的照片
        StringBuilder tagPathCount = new StringBuilder();
        // With max() as the only aggregate and fs_id as a bare column, SQLite takes fs_id from the
        // row holding the largest date_taken, so each tag's fs_id is its newest image.
        tagPathCount.append("(").append("(SELECT ")
                .append("tag_id").append(",")
                .append("fs_id").append(",")
                .append("max(").append("date_taken").append(")")
                .append(" AS ").append("date_taken").append(",")
                .append("count(").append("fs_id").append(")")
                .append(" AS ").append("count")
                .append(" FROM ").append("image_tag_table");
        // A null or empty parentPath counts every link row; otherwise only rows whose parent_path
        // begins with it are counted.
        if (!TextUtils.isEmpty(parentPath)){
            tagPathCount.append(" WHERE ")
                    .append("parent_path")
                    .append(" LIKE ")
                    .append(SqlUtils.buildLikeValue(parentPath, "%"));
        }
        tagPathCount.append(" GROUP BY ")
                .append("tag_id").append(")")
                .append(" AS tag_group)");

        // 对象标签查询语句：关联 image_filter 取路径，关联 tags_config_table 取标签信息
        StringBuilder image_tag_query = new StringBuilder();
        // The inner join drops a tag whose newest fs_id is not in image_filter or is not above 0.
        // The left join keeps tags without a tags_config_table row, giving them a null _id,
        // tag_name and is_show.
        image_tag_query.append("(SELECT ").append("tags_config_table._id") .append(",")
                .append("tag_group.").append("tag_id").append(",")
                .append("tag_group.").append("fs_id").append(",")
                .append("server_path").append(",")
                .append("tag_name").append(",")
                .append("is_show").append(",")
                .append("count")
                .append(" FROM ").append(tagPathCount).append(" ")
                .append(" INNER JOIN ").append("image_filter").append(" ON ")
                .append("tag_group.").append("fs_id").append("=")
                .append("image_filter.fs_id").append(" AND ").append("image_filter.fs_id").append(">0")
                .append(" LEFT JOIN ").append("tags_config_table").append(" ON ")
                .append("tag_group.").append("tag_id").append("=").append("tags_config_table.tag_id")
                .append(")");


        return image_tag_query.toString();
    }


    /**
     * All four searches use a contains match on the search text and are renamed to the same six
     * columns, with tag_type 1 for persons, 2 for cities, 3 for countries and 4 for object tags.
     * Empty cursors are closed and skipped, and the rest are merged in that order.
     */
    private Cursor buildSearchTagCursor(SQLiteDatabase db, String tag_name) {
        ArrayList<Cursor> cursorArray = new ArrayList<Cursor>();

        // 定义固定的列头字段
        String[] columnHead = {"_id", "tag_id", "name", "cover_url", "extra", "tag_type"};

        // 搜索人物的
        String tbPerson = "person_table";
        // Literal values such as "1" and "0" in these arrays become constant columns after
        // aliasing.
        String[] columnsPerson = {"_id", "person_id", "person_name", "cover_url", "relation", String.valueOf(1)};
        // 对齐列头和人物搜索的结果
        columnsPerson = SqlUtils.aliasColumns(columnsPerson, columnHead);
        String selection_person = "person_name" + " LIKE " + SqlUtils.buildLikeValue(tag_name, "%");
        Cursor cursorPerson = db.query(tbPerson, columnsPerson,
                selection_person, null, null, null, null);
        if (cursorPerson.getCount() > 0){
            cursorArray.add(cursorPerson);
        } else {
            cursorPerson.close();
        }


        // 遍历城市

        String[] columnsCity = {"0","0","city","NULL", "province", String.valueOf(2)};
        columnsCity = SqlUtils.aliasColumns(columnsCity, columnHead);
        // Cities come only from rows whose country is '中国', each distinct province and city pair
        // once, with the province in the extra column.
        String cityQuerySelection = "(SELECT DISTINCT province,city FROM image_filter WHERE country=\'中国\' AND city LIKE " + SqlUtils.buildLikeValue(tag_name,"%") + ")";
        String selection_city = "SELECT " + TextUtils.join(",", columnsCity) + " FROM " + cityQuerySelection;
        Cursor cursorCity = db.rawQuery(selection_city, null);
        if (cursorCity.getCount() > 0){
            cursorArray.add(cursorCity);
        } else {
            cursorCity.close();
        }

        // 遍历国家
        String[] columnsCountry = {"0","0","country","NULL", "NULL", String.valueOf(3)};
        columnsCountry = SqlUtils.aliasColumns(columnsCountry, columnHead);
        // Countries come only from rows whose country differs from '中国'.
        String countryQuerySelection = "(SELECT DISTINCT country FROM image_filter WHERE country<>'中国' AND country LIKE " + SqlUtils.buildLikeValue(tag_name, "%") + ")";

        String selection_country = "SELECT " + TextUtils.join(",", columnsCountry) + " FROM " + countryQuerySelection;
        Cursor cursorCountry = db.rawQuery(selection_country,null);
        if (cursorCountry.getCount() > 0){
            cursorArray.add(cursorCountry);
        } else {
            cursorCountry.close();
        }

        // 遍历对象标签
        String[] columnsTags = {"_id","tag_id", "tag_name","NULL","NULL", String.valueOf(4)};
        columnsTags = SqlUtils.aliasColumns(columnsTags, columnHead);
        // Only tags that have at least one link in image_tag_table are offered.
        String tagQuerySelection = "SELECT " + TextUtils.join(",",columnsTags) + " FROM " + "tags_config_table" + " WHERE " + "tag_name" + " LIKE " + SqlUtils.buildLikeValue(tag_name,"%") + " AND " + "tag_id" + " IN (SELECT DISTINCT " + "tag_id" + " FROM " + "image_tag_table" + ")";
        Cursor cursorTag = db.rawQuery(tagQuerySelection,null);
        if (cursorTag.getCount() > 0){
            cursorArray.add(cursorTag);
        } else {
            cursorTag.close();
        }

        // No matches gives an empty MatrixCursor with the same column names, so callers can read
        // columns without a null check.
        if (cursorArray.size() > 0){
            return new MergeCursor(cursorArray.toArray(new Cursor[cursorArray.size()]));
        } else {
            return new MatrixCursor(columnHead);
        }

    }

    /**
     * Single-row insert dispatched on the match code. The return value depends on the code: an id
     * URI for the file tables, the request URI for the link and story tables, and null for the
     * cache rebuilds.
     */
    @Override
    public Uri onInsert(Uri uri, ContentValues values) {

        DatabaseHelper helper = getOpenHelper();

        String bduss = CloudImageContract.getBduss(uri);
        if (helper == null || !checkBduss(bduss)) {
            // Without a helper, or with a bduss mismatch, the URI is returned with -1 appended
            // instead of throwing.
            return ContentUris.withAppendedId(uri, -1);
        }

        boolean isOnConflictIgnore = false;

        SQLiteDatabase db = helper.getWritableDatabase();
        long result =0;
        final int match = mUriMatcher.match(uri);
        switch (match) {
            case CLOUD_IMAGE_FILE:
            case CLOUD_MEDIA_FILE: {
                // 带 on_conflict_ignore 参数时忽略冲突，否则替换已有记录
                isOnConflictIgnore = !TextUtils.isEmpty(uri.getQueryParameter("on_conflict_ignore"));

                // A missing file_name sorts as the text "NULL"; only file_sort_name is written
                // from it, and file_name itself stays absent from values.
                final String file_name;
                Object object = values.get("file_name");
                if (object != null) {
                    file_name = (String)object;
                } else {
                    file_name = "NULL";
                }

                // values is changed in place, so the caller's ContentValues also gain
                // file_sort_name.
                SortNameHelper sortNameHelper = new SortNameHelper();
                values.put("file_sort_name", sortNameHelper.toSortName(file_name));

                // With CONFLICT_IGNORE a conflicting row is left as is and the insert returns -1,
                // which is then passed to CloudImageContract.IdUris.getIdUri for the returned URI.
                if (isOnConflictIgnore) {
                    result = db.insertWithOnConflict("cloud_image_files", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    result = db.insertWithOnConflict("cloud_image_files", null,
                            values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // The notification goes out even when the insert returned -1; readOnlyFilesUri is
                // notified directly, bypassing the is_notify check in notify().
                onInsertNotify(uri, values);
                KernelLog.d("album_tag","发送插入消息通知 ："+uri);
                getContext().getContentResolver().notifyChange(CloudImageContract.readOnlyFilesUri, null, false);
                    return CloudImageContract.IdUris.getIdUri(result);
            }
            case CLOUD_IMAGE_FILE_CACHE: {
                StringBuilder sb = new StringBuilder();
                // Starts as true so that, if inTransaction() itself throws, the finally block does
                // not end a transaction this method never began.
                boolean inTransaction = true;
                try {
                    inTransaction = db.inTransaction();
                    if (!inTransaction) {
                        if (helper.isWalEnabled(db)) {
                            db.beginTransactionNonExclusive();
                        } else {
                            db.beginTransaction();
                        }
                    }
                    // Clearing and refilling share one transaction when this method opened it, so
                    // on any exception the finally block ends it without setTransactionSuccessful
                    // and both steps roll back; null is returned in every case.
                    db.execSQL("DELETE FROM cloud_image_files_cache");

                    sb.append("INSERT INTO ").append("cloud_image_files_cache").append(" (");
                    sb.append("date_taken").append(",");
                    sb.append("fs_id").append(",");
                    sb.append("country").append(",");
                    sb.append("province").append(",");
                    sb.append("city").append(",");
                    sb.append("district").append(",");
                    sb.append("street").append(",");
                    sb.append("year").append(",");
                    sb.append("month").append(",");
                    sb.append("day").append(",");
                    sb.append("latitude").append(",");
                    sb.append("longitude").append(",");
                    sb.append("client_ctime").append(",");
                    sb.append("client_mtime").append(",");
                    sb.append("file_md5").append(",");
                    sb.append("state").append(",");
                    sb.append("file_name").append(",");
                    sb.append("server_ctime").append(",");
                    sb.append("server_mtime").append(",");
                    sb.append("server_path").append(",");
                    sb.append("file_size").append(") ");
                    sb.append("SELECT ");
                    sb.append("date_taken").append(",");
                    sb.append("fs_id").append(",");
                    sb.append("country").append(",");
                    sb.append("province").append(",");
                    sb.append("city").append(",");
                    sb.append("district").append(",");
                    sb.append("street").append(",");
                    sb.append("year").append(",");
                    sb.append("month").append(",");
                    sb.append("day").append(",");
                    sb.append("latitude").append(",");
                    sb.append("longitude").append(",");
                    sb.append("client_ctime").append(",");
                    sb.append("client_mtime").append(",");
                    sb.append("file_md5").append(",");
                    sb.append("state").append(",");
                    sb.append("file_name").append(",");
                    sb.append("server_ctime").append(",");
                    sb.append("server_mtime").append(",");
                    sb.append("server_path").append(",");
                    sb.append("file_size").append(" ");
                    sb.append("FROM ");
                    sb.append("image_filter").append(" ");
                    sb.append("ORDER BY ").append("date_taken").append(" DESC ");
                    sb.append("LIMIT ").append(500).append(" ");
                    sb.append("OFFSET ").append(0);
                    db.execSQL(sb.toString());
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    return null;
                }
                finally {
                    // 只结束本方法开启的事务
                    if (!inTransaction) {
                        db.endTransaction();
                    }
                }
                return null;
            }
            // Delegates to CloudImageDatabaseHelper, so the helper must be that subclass; values
            // are ignored and the request URI is returned.
            case INDICES: {
                ((CloudImageDatabaseHelper) helper).rebuildAlbumCache(db);
                return uri;
            }
            // Refills cloud_album_files_cache and cloud_album_selected_files_cache from their
            // local-media views; each refill opens its own transaction when none is open.
            case 5201 :{
                mergeDataIntoAlbumCache(db, "album_local_media_filter", "cloud_album_files_cache");
                mergeDataIntoAlbumCache(db, "album_selected_local_media_filter", "cloud_album_selected_files_cache");
                return null;
            }
            case CLOUD_IMAGE_SEARCH: {
                // insertOrThrow raises SQLException on a constraint failure, which propagates to
                // the caller; the notification follows only for a row id above 0.
                result = db.insertOrThrow("cloud_image_search", null, values);
                if (result > 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case IMAGE_POIS: {
                // A POI insert notifies for any row id of 0 or more.
                result = db.insertOrThrow("image_poi", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case READY_UPLOAD_SIMILARITY_FILE: {
                // Queue insert without a notification.
                result = db.insertOrThrow("ready_upload_similarity_files", null, values);
                return uri;
            }
            case MATCH_CODE_STORY: {
                // Story rows notify only for a row id above 0.
                result = db.insertOrThrow("story_table", null, values);
                KernelLog.d("StoryDB", "插入故事，新插入数据为第 : " + result + "行");
                if(result > 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case MATCH_CODE_STORY_PHOTO: {
                result = db.insertOrThrow("story_photo_table", null, values);
                KernelLog.d("StoryDB", "插入照片，新插入数据为第 : " + result + "行");
                if(result > 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case PERSON:{
                // Unlike the other link tables, a failing person insert is caught and recorded as
                // a person_insert_error statistics event; the request URI is returned either way.
                try {
                    result = db.insertOrThrow("person_table", null, values);
                    if(result >= 0) {
                        onInsertNotify(uri, values);
                    }
                }
                catch (Exception e){
                    CommonDBStatisticsProvider.getStatistics().recordEventValues("person_insert_error",e.toString());
                }
                return uri;
            }
            case IMAGE_PERSON:{
                result = db.insertOrThrow("image_person_table", null, values);
                if(result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case TAGS_CONFIG:{
                result = db.insertOrThrow("tags_config_table", null, values);
                if(result >= 0)
                    onInsertNotify(uri,values);
                return uri;
            }
            case IMAGE_TAGS:{
                result = db.insertOrThrow("image_tag_table", null, values);
                if (result >= 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            // Codes without an insert path, NO_MATCH included, throw.
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }
        }

    }

    /**
     * Joins a fixed condition and the caller's selection with AND and no parentheses: "country=? "
     * plus "a=1 OR b=2" gives "country=?  AND a=1 OR b=2", which SQL reads as (country=? AND a=1)
     * OR b=2, so callers must parenthesise OR conditions themselves. A null or empty args leaves
     * selection unchanged.
     */
    private String appendSelection(String selection, String args) {
        if (!TextUtils.isEmpty(args)) {
            return selection + " AND " + args;
        }
        return selection;
    }

    /**
     * Returns the number of deleted rows, 0 for the album cache clear, or -1 when there is no
     * helper or the bduss does not match.
     */
    @Override
    public int onDelete( Uri uri, String selection, String[] selectionArgs) {

        DatabaseHelper helper = getOpenHelper();

        String bduss = CloudImageContract.getBduss(uri);
        if (helper == null || !checkBduss(bduss)) {
            return -1;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);
        int deleteRows = 0;
        // The cache clear leaves deleteRows at 0, so no notification is sent for it.
        if (match == INDICES) {
            ((CloudImageDatabaseHelper) helper).clearAlbumCache(db);
        } else if (match == READY_UPLOAD_SIMILARITY_FILE) {
            // The upload queue is deleted directly by table name, because buildEditSelection has
            // no case for it.
            SelectionBuilder builder = new SelectionBuilder();
            builder.table("ready_upload_similarity_files");
            deleteRows = builder.where(selection, selectionArgs).delete(db);
            KernelLog.d("CloudImageProvider", "【删除已上报的聚类数据】 num " + deleteRows);
        }else {
            // Every other code must be known to buildEditSelection, or it throws
            // UnsupportedOperationException.
            SelectionBuilder builder = buildEditSelection(uri, match);
            deleteRows = builder.where(selection, selectionArgs).delete(db);
            if (match == LOCAL_MEDIA_FILE) {
                KernelLog.d("album_tag", "步骤1：【触发删除本地表数据】，共 : " + deleteRows + " 行");
                KernelLog.d("album_tag","uri : " + uri + " match : "+match );
                KernelLog.d("album_tag","selection : " + selection + " args : " + (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null));
                // Local deletes also refresh the main files URI, but only when rows were removed
                // and is_notify is not false.
                if (deleteRows > 0 && uri.getBooleanQueryParameter("is_notify", true)){
                    notifyCloudImageUri();
                }
            }

        }
        // onDeleteNotify applies the is_notify and transaction checks in notify(); the extra
        // notifications below skip those checks.
        if (deleteRows > 0) {
            onDeleteNotify(uri);
            if(match == CLOUD_IMAGE_FILE_READ_ONLY){
                getContext().getContentResolver().notifyChange(CloudImageContract.readOnlyFilesUri, null, false);
            }else if(match == CLOUD_IMAGE_VIDEO_RECENT_TWENTY){
                // The nine-row and twenty-row recent URIs read the same table, so a delete through
                // the twenty-row code also notifies the nine-row URI for the same bduss.
                getContext().getContentResolver().notifyChange(CloudImageContract.RecentMedia.getRecentMediaUri(9, bduss), null, false);
            }
        }
        return deleteRows;

    }

    /**
     * Maps a query code to a table and, for the path and location codes, to conditions bound from
     * URI segments; every code outside the cases throws.
     */
    private SelectionBuilder buildQuerySelection(Uri uri, int match) {
        SelectionBuilder  builder = new SelectionBuilder();
        switch (match) {
            case CLOUD_IMAGE_FILE:
            case CLOUD_IMAGE_FILE_READ_ONLY: {
                builder.table("image_filter");
                break;
            }
            case CLOUD_MEDIA_FILE: {

                builder.table("cloud_image_files");
                break;
            }
            // Matches server_path against the path plus a slash and %, so the directory "/a"
            // matches files under "/a/" but not "/ab".
            case CLOUD_MEDIA_FILE_SERVER_PATH: {
                String path = CloudImageContract.IdUris.getServerPath(uri);
                path = pathAppendSlash(path);
                builder.table("cloud_image_files")
                        .where("server_path" + " LIKE " + SqlUtils.buildLikeValue(path, "%"));
                break;
            }
            case CLOUD_IMAGE_FILE_CACHE: {
                builder.table("cloud_image_files_cache");
                break;
            }
            case CLOUD_IMAGE_FILE_SERVER_PATH: {
                String path = CloudImageContract.CloudImageUris.getStringSegment3C(uri);
                path = pathAppendSlash(path);
                builder.table("image_filter")
                        .where("server_path" + " LIKE " + SqlUtils.buildLikeValue(path, "%"));
                break;
            }
            // The date values come from the numeric segments 3, 6 and 9 and are bound as text
            // through String.valueOf.
            case CLOUD_IMAGE_FILE_YEAR: {
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year));
                break;
            }
            case CLOUD_IMAGE_FILE_MONTH: {
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                int month = CloudImageContract.CloudImageUris.getIntSegment6(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year))
                        .where("month" + "=?", String.valueOf(month));
                break;
            }
            case CLOUD_IMAGE_FILE_DAY: {
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                int month = CloudImageContract.CloudImageUris.getIntSegment6(uri);
                int day = CloudImageContract.CloudImageUris.getIntSegment9(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year))
                        .where("month" + "=?", String.valueOf(month))
                        .where("day" + "=?", String.valueOf(day));
                break;
            }
            // The location values come from segments 3, 6, 9, 12 and 15 and are bound as
            // placeholders rather than concatenated.
            case CLOUD_IMAGE_FILE_COUNTRY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country);
                break;
            }
            case CLOUD_IMAGE_FILE_PROVINCE: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province);
                break;
            }
            case CLOUD_IMAGE_FILE_CITY: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city);
                break;
            }
            case CLOUD_IMAGE_FILE_DISTRICT: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                String district = CloudImageContract.CloudImageUris.getStringSegment12(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city)
                        .where("district" + "=?", district);
                break;
            }
            case CLOUD_IMAGE_FILE_STREET: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                String district = CloudImageContract.CloudImageUris.getStringSegment12(uri);
                String street = CloudImageContract.CloudImageUris.getStringSegment15(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city)
                        .where("district" + "=?", district)
                        .where("street" + "=?", street);
                break;
            }
            case CLOUD_IMAGE_SEARCH: {
                builder.table("cloud_image_search");
                break;
            }
            case IMAGE_POIS: {
                builder.table("image_poi");
                break;
            }
            // 8004 is STORY_PHOTO_SAMPLE_INFO, written here as a bare number.
            case 8004 :{
                builder.table("story_photo_table");
                break;
            }
            case PERSON:{
                builder.table("person_table");
                break;
            }
            case IMAGE_PERSON: {
                builder.table("image_person_table");
                break;
            }
            case TAGS_CONFIG: {
                builder.table("tags_config_table");
                break;
            }
            case IMAGE_TAGS: {
                builder.table("image_tag_table");
                break;
            }
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }

        }
        return builder;
    }

    /**
     * Maps an edit code to the table that updates and deletes act on. The preload codes and
     * CLOUD_IMAGE_FILE write cloud_image_files even though their queries read image_filter or a
     * limited subquery.
     */
    private SelectionBuilder buildEditSelection(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CLOUD_MEDIA_FILE:
            case ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
            case CLOUD_IMAGE_FILE:
            case CLOUD_IMAGE_UPDATE_FGID:
            case IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
                builder.table("cloud_image_files");
                break;
            // The log call inside the block and the break after it both belong to this case.
            case CLOUD_IMAGE_VIDEO_RECENT_TWENTY: {
                builder.table("cloud_image_video_recent_table");
                KernelLog.d("VideoRecentDB", "修改 视频最近表");
            }
                break;
            case CLOUD_IMAGE_SEARCH: {
                builder.table("cloud_image_search");
                break;
            }
            case IMAGE_POIS: {
                builder.table("image_poi");
                break;
            }
            case LOCAL_MEDIA_FILE: {
                builder.table("local_media_files");
                break;
            }
            case MATCH_CODE_STORY: {
                builder.table("story_table");
                KernelLog.d("StoryDB", "修改 故事表");
                break;
            }
            case MATCH_CODE_STORY_PHOTO: {
                builder.table("story_photo_table");
                KernelLog.d("StoryDB", "修改 照片表");
                break;
            }
            case PERSON:{
                builder.table("person_table");
                break;
            }
            case IMAGE_PERSON:{
                builder.table("image_person_table");
                break;
            }
            case TAGS_CONFIG:{
                builder.table("tags_config_table");
                break;
            }
            case IMAGE_TAGS:{
                builder.table("image_tag_table");
                break;
            }
            // image_operate restricts edits to file_category 3 and video_operate to file_category
            // 1, bound as the strings "3" and "1".
            case CLOUD_IMAGE_FILE_IMAGE_OPERATE:{
                builder.table("cloud_image_files");
                builder.where("file_category" + "=?", String.valueOf(3));
                break;
            }
            case CLOUD_IMAGE_FILE_VIDEO_OPERATE:{
                builder.table("cloud_image_files");
                builder.where("file_category" + "=?", String.valueOf(1));
                break;
            }
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }
        }
        return builder;
    }

    /**
     * Update dispatcher. Returns 1 for the database close request, the row count for fgid and
     * local media updates, 0 for the other handled codes, and -1 without a helper or with a bduss
     * mismatch.
     */
    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int match = mUriMatcher.match(uri);
        // Checked before the helper and bduss checks, so closing the helper needs no account; the
        // next access reopens it through getOpenHelper.
        if (10000 == match) {
            close();
            onUpdateNotify(uri, values);
            return 1;
        }
        // Runs before the account check and changes the caller's values, adding file_sort_name
        // when file_name is present.
        updateContentValueAddSortName(match, values);
        DatabaseHelper dbHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (dbHelper != null && checkBduss(bduss)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count;
            switch (match) {
                // Directory rename: values must carry the new parent_path, and segment 2 of the
                // URI is the old directory.
                case CLOUD_MEDIA_FILE_SERVER_PATH:
                    String newDirPath = values.getAsString("parent_path");
                    if (TextUtils.isEmpty(newDirPath)) {
                        String msg = "Unknown uri: " + uri;
                        Logger2.d("CloudImageProvider", msg);
                        throw new UnsupportedOperationException(msg);
                    }
                    // 重命名目录后，需更新子目录与子文件的父路径与路径

                    newDirPath = pathAppendSlash(newDirPath);
                    String oldDirPath = pathAppendSlash(CloudImageContract.IdUris.getStringSegment2(uri));
                    // Both paths get a trailing slash and the old prefix is cut by length. Old
                    // "/a/b" becomes "/a/b/" of length 5, so for new path "/x" the parent_path
                    // "/a/b/c/" becomes "/x/" plus substr(parent_path, 6), which is "/x/c/", and
                    // server_path "/a/b/c/d.jpg" becomes "/x/c/d.jpg". Rows whose parent_path
                    // starts with "/a/b/" are rewritten; the directory's own row is not.
                    int oldPathLength = oldDirPath.length();
                    String newDirPathStr = DatabaseUtils.sqlEscapeString(newDirPath);

                    // 更新目录底下所有文件与子文件夹的parent_path与server_path字段
                    String updateSql = "UPDATE cloud_image_files SET parent_path="
                        + newDirPathStr
                        + "||substr(parent_path,"
                        + (oldPathLength + 1)
                        + ")"
                        + ",server_path="
                        + DatabaseUtils.sqlEscapeString(newDirPath)
                        + "||substr(server_path,"
                        + (oldPathLength + 1)
                        + ")"
                        + " WHERE parent_path LIKE "
                        + SqlUtils.buildLikePattern(oldDirPath, "%");
                    // Runs without a notification and returns 0 whatever number of rows changed.
                    db.execSQL(updateSql);
                    return 0;
                // The default branch sits between the cases; every branch returns, so there is no
                // fall-through. A CLOUD_MEDIA_FILE update that touched no row may turn into an
                // insert through insertOnUpdateFailed.
                default:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("StoryDB", "更新，共 " + count + " 行");
                    if (match == CLOUD_MEDIA_FILE && count <= 0) {
                        // 1、先更新
                        // 2、如果更新失败，则执行插入操作
                        insertOnUpdateFailed(uri, values, db);
                    }
                    onUpdateNotify(uri, values);
                    if (match == CLOUD_IMAGE_FILE_READ_ONLY) {
                        getContext().getContentResolver().notifyChange(
                            CloudImageContract.readOnlyFilesUri, null, false);
                    }
                    // Returns 0 rather than count for every code handled by this branch.
                    return 0;
                case CLOUD_IMAGE_UPDATE_IS_OPTIMAL:
                    // buildOptimalValues strips everything but is_optimal, so other keys in values
                    // are never written; the files URI is notified afterwards.
                    count = db.update("cloud_image_files", buildOptimalValues(values), selection, selectionArgs);
                    Logger2.d("CloudImageProvider", "【云图】更新is_optimal num:" + count + " selection:" + selection);
                    notifyCloudImageUri();
                    return 0;
                case LOCAL_SIMILARITY_UPDATE_IS_OPTIMAL:
                    // Same is_optimal-only update on the local similarity table, without a
                    // notification.
                    count = db.update("local_media_similarity_files", buildOptimalValues(values), selection, selectionArgs);
                    Logger2.d("CloudImageProvider", "【本地聚类】更新is_optimal num:" + count + " selection:" + selection);
                    return 0;
                case CLOUD_IMAGE_UPDATE_FGID:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("CloudImageProvider", "【云图】更新fgid num:" + count + " selection:" + selection);
                    return count;
                // Local media updates notify the main files URI unconditionally and return the row
                // count.
                case LOCAL_MEDIA_FILE:
                    Logger2.d("album_tag", "步骤2：【触发更新本地表数据】，selection : " + selection
                        + " args : " + selectionArgs);
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    notifyCloudImageUri();

                    return count;
                // Preload updates write cloud_image_files without any notification and return 0.
                case ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
                case IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("CloudImageProvider", "更新缩略图缓存状态，共 " + count + " 行");
                    return 0;
            }
        }
        // Reached only when the helper is missing or the bduss does not match.
        return -1;
    }

    /**
     * Copies values and removes every other key, so {is_optimal: 1, fs_id: 5} becomes {is_optimal:
     * 1}. Without is_optimal the result is {is_optimal: NULL}, which clears the column on every
     * selected row. Removing from the copy while iterating the original's key set avoids
     * concurrent modification.
     */
    private static ContentValues buildOptimalValues(ContentValues values) {
        ContentValues result = new ContentValues(values);
        for (String key : values.keySet()) {
            if (!"is_optimal".equals(key)) {
                result.remove(key);
            }
        }
        if (!result.containsKey("is_optimal")) {
            result.putNull("is_optimal");
        }
        return result;
    }

    /**
     * 更新数据失败，执行插入流程
     */
    private void insertOnUpdateFailed(Uri uri, ContentValues values, SQLiteDatabase db) {
        Logger2.d("CloudImageProvider", "MG DBG insertOnUpdateFailed");
        // Opt-in: without a non-empty insert_on_update_failed parameter nothing is inserted.
        if (TextUtils.isEmpty(uri.getQueryParameter("insert_on_update_failed"))) {
            return;
        }
        Logger2.d("CloudImageProvider", "MG DBG insert on update failed, uri = " + uri);

        StorageConfig storageConf = CloudFileBaseServerConfigHolder.getServerConfig().getStorageConfig();

        // A missing path, size or category defaults to "", 0 and 0 respectively, and a category of
        // 0 never passes the rule below.
        String serverPath = values.getAsString("server_path") == null ? "" :
                values.getAsString("server_path");
        long fileSize = values.getAsLong("file_size") == null ? 0 :
                values.getAsLong("file_size");
        int fileType = values.getAsInteger("file_category") == null ?
                0 :
                values.getAsInteger("file_category");

        // 插入规则：非apps开头的文件中，
        // 1、类型为3且小于大小上限的
        // 2、类型为1的
        if (!serverPath.startsWith("/apps" + PathUtils.SEPARATOR) &&
                ((fileType == 3 && fileSize < storageConf.fileSizeLimit)
                || (fileType == 1))) {
            Logger2.d("CloudImageProvider", "MG DBG do insert by cloud file diff update");
            // CONFLICT_IGNORE leaves an existing conflicting row untouched. For example, a
            // category 1 file under "/photos/" is inserted whatever its size, while anything under
            // "/apps" followed by the separator is skipped.
            db.insertWithOnConflict("cloud_image_files", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * All three change hooks route to notify(), which applies the is_notify and transaction
     * checks.
     */
    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        notify(uri);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        notify(uri);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        notify(uri);
    }

    /**
     * Called for batch operations. A null database just closes the helper. A signed-out user, or a
     * URI bduss that differs from the current one, ends any open transaction, closes the helper
     * and aborts with OperationApplicationException; a URI without a bduss passes this check.
     */
    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            close();
            return;
        }

        String dbBduss = CloudImageContract.getBduss(uri);
        String userBduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(userBduss) || (!TextUtils.isEmpty(dbBduss) && !dbBduss.equals(userBduss))) {
            //先判断事务有没有结束
            if (db.inTransaction()) {
                db.endTransaction();
            }
            //关闭数据库
            close();
            //抛出异常
            throw new OperationApplicationException("user is logout");
        }
        // The database close request also ends an open transaction before it runs.
        if (10000 == mUriMatcher.match(uri)) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        // False only for the database close request.
        return 10000 != mUriMatcher.match(uri);
    }

    /**
     * Suppressed while the current thread is inside a batch transaction tracked by the base
     * class's mThreadInTransaction, and when is_notify is false. Otherwise tag observers are
     * notified first for tag and file URIs, then the URI itself.
     */
    private void notify(Uri uri) {
        if (mThreadInTransaction.get()) {
            return;
        }

        final boolean notify = uri.getBooleanQueryParameter("is_notify", true);
        if (!notify) {
            return;
        }
        Logger2.d("CloudImageProvider", "notify:" + uri);
        notifyImageTagsUri(uri);
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    /**
     * Returns -2 when the database is unavailable, -1 for bad input, a bduss mismatch or an
     * account switch, 1 for the cloud-file diff path, and 0 otherwise, including when an exception
     * was caught and recorded.
     */
    @Override
    public int onBulkInsert(Uri uri, ContentValues[] valuesArray) {
        DatabaseHelper dbHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (dbHelper != null && checkBduss(bduss)) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (!DbUtils.isAvailable(db)) {
                    // 数据库不可用，返回-2
                    return -2;
                }
                // An empty array or an empty first row is rejected before any SQL is built, so the
                // statement builders never see zero rows.
                if (db == null || valuesArray == null || valuesArray.length == 0
                    || valuesArray[0] == null || DbUtils.isEmpty(valuesArray[0])) {
                    return -1;
                }
                int match = mUriMatcher.match(uri);
                switch (match) {
                    case CLOUD_IMAGE_VIDEO_RECENT_NINE:
                        // 最近视频列表，每次清空后写入DB
                        db.execSQL(" DELETE FROM cloud_image_video_recent_table");
                        db.execSQL(buildInsertVideoRecent(valuesArray));
                        // The nine-row URI is notified here and again after the switch.
                        onInsertNotify(uri, null);
                        break;
                    case CLOUD_IMAGE_FILE:
                    case CLOUD_MEDIA_FILE:
                        // A single row holding CLOUD_IMAGE_SQL carries a prebuilt VALUES tail for
                        // the cloud-file diff. It is written only while the signed-in uid is empty
                        // or equals the uid of CommonDBAccountProvider's account, and this path
                        // returns 1 without a notification.
                        if (valuesArray.length == 1 && valuesArray[0].containsKey("CLOUD_IMAGE_SQL")) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudFile(db, valuesArray);
                                return 1;
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            // A single row holding the image diff key is a prebuilt tail for the
                            // 35-column insert; any other array becomes one multi-row INSERT from
                            // buildInsertImageStatement, which fails as a whole on any constraint
                            // violation.
                            boolean isDiffInsert = isQuickDiffInsert(valuesArray);
                            if (isDiffInsert) {
                                String accountUid = AccountUtils.getInstance().getUid();
                                if (TextUtils.isEmpty(accountUid)
                                        || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                    bulkInsertDiffFromCloudImage(db,
                                        "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES ",
                                        valuesArray);
                                } else {
                                    Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                    return -1;
                                }
                            } else {
                                db.execSQL(buildInsertImageStatement(valuesArray));
                            }
                        }
                        break;
                    // The POI, person and tag bulk inserts follow the same diff-or-build pattern,
                    // each with its own prefix.
                    case IMAGE_POIS:
                        boolean isDiffInsert = isQuickDiffInsert(valuesArray);
                        if (isDiffInsert) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_poi (fs_id,poi_tag,poi_name,poi_addr,poi_distance,poi_direction) VALUES ",
                                    valuesArray);
                                Logger2.d("CloudImageDiffParser", "poi批量写入成功");
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImagePoiStatement(valuesArray));
                        }
                        break;
                    case IMAGE_PERSON:
                        boolean isDiffPerson = isQuickDiffInsert(valuesArray);
                        if (isDiffPerson) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_person_table (fs_id,person_id,parent_path) VALUES ",
                                    valuesArray);
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImagePersonStatement(valuesArray));
                        }
                        break;
                    case IMAGE_TAGS:
                        boolean isDiffTag = isQuickDiffInsert(valuesArray);
                        if (isDiffTag) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_tag_table (fs_id,tag_id,date_taken,parent_path) VALUES ",
                                    valuesArray);
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImageTagStatement(valuesArray));
                        }
                        break;
                    case LOCAL_MEDIA_FILE:
                        Logger2.d("CloudImageProvider", "【本地local】批量插入本地数据，数量为：" + valuesArray.length);
                        // insert_file_type chooses which rows are cleared first: 2 clears
                        // file_category 3, 3 clears file_category 1, and any other value clears
                        // the table. A missing parameter throws NumberFormatException, which the
                        // catch below records, and nothing is written.
                        String deleteLocalTableSelection = buildDeleteLocalTableSelection(
                            Integer.parseInt(uri.getQueryParameter("insert_file_type")));
                        db.execSQL("DELETE FROM local_media_files" + deleteLocalTableSelection);
                        Logger2.d("CloudImageProvider", "【本地local】批量插入本地数据，第一步，清除表数据" + "DELETE FROM local_media_files" + deleteLocalTableSelection);
                        db.execSQL(buildInsertLocalMediaFileStatement(valuesArray));
                        notifyCloudImageUri();
                        break;
                    case LOCAL_SIMILARITY_FILE:
                        Logger2.d("CloudImageProvider", "【本地聚类】批量插入数据开始");
                        // Similarity rows are appended without clearing the table first.
                        db.execSQL(buildInsertLocalSimilarityFileStatement(valuesArray));
                        Logger2.d("CloudImageProvider", "【本地聚类】批量插入数据结束");
                        break;
                }
            } catch (Exception e) {
                // Failures are logged and recorded with the match code, and the method still
                // notifies and returns 0.
                Logger2.w("CloudImageProvider", "onBulkInsert", e);
                CommonDBStatisticsProvider.getStatistics().recordEventValues("cloud_image_provider_bulk_insert_error", mUriMatcher.match(uri)+"", e.toString());
            }
            // Codes with no case in the switch write nothing but still reach this notification and
            // return 0.
            onInsertNotify(uri, null);
            return 0;
        }
        return -1;
    }

    /**
     * 根据sql 判断本次插入是否是diff插入
     */
    private boolean isQuickDiffInsert(ContentValues[] valuesArray) {
        return valuesArray.length == 1 && valuesArray[0].containsKey("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL");
    }

    /**
     * The CLOUD_IMAGE_SQL value must be the text that follows VALUES, with rows in the order of
     * the 19 columns listed here; a null value writes nothing.
     */
    private void bulkInsertDiffFromCloudFile(SQLiteDatabase db, ContentValues[] valuesArray) {
        String diffsql = valuesArray[0].getAsString("CLOUD_IMAGE_SQL");

        if(diffsql != null) {
            String sql = "INSERT OR IGNORE INTO cloud_image_files"
                    + "(fs_id,"
                    + "file_name,"
                    + "server_path,"
                    + "parent_path,"
                    + "file_sort_name,"
                    + "file_md5,"
                    + "file_size,"
                    + "file_category,"
                    + "server_ctime,"
                    + "server_mtime,"
                    + "client_ctime,"
                    + "client_mtime,"
                    + "date_taken,"
                    + "year,"
                    + "month,"
                    + "day,"
                    + "action_year,"
                    + "action_month,"
                    + "action_day"
                    + ") VALUES "
                    + diffsql;
            db.execSQL(sql);
        }
    }

    /**
     * Appends the diff tail to the given prefix; the tail's rows must match that prefix's columns,
     * and a missing tail writes nothing.
     */
    private void bulkInsertDiffFromCloudImage(SQLiteDatabase db, String insertSql, ContentValues[] valuesArray) {

        String diffsql = valuesArray[0].getAsString("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL");
        if(diffsql != null) {
            db.execSQL(insertSql + diffsql);
        }
    }

    /**
     * Builds one multi-row INSERT; buildPersonValue leaves a comma after each row, and the last
     * one is removed.
     */
    private String buildInsertImagePersonStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildPersonValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }

        return ("INSERT INTO image_person_table ("
                + "fs_id,"
                + "person_id,"
                + "parent_path)"
                + " VALUES " + builder.toString());
    }

    /**
     * Appends one row and a trailing comma, e.g. fs_id 12, person_id "p1" and no parent_path give
     * (12,'p1',NULL),. fs_id is written unquoted, so it must be numeric, and a missing person_id
     * becomes the quoted text 'null'.
     */
    public static void buildPersonValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //PersonId
        builder.append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(values.get("person_id"))));
        builder.append(",");
        //ParentPath
        if (values.get("parent_path") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("parent_path")));
        }
        builder.append("),");
    }

    /**
     * Multi-row tag INSERT with the trailing comma removed.
     */
    private String buildInsertImageTagStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildTagValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }
        return ("INSERT INTO image_tag_table ("
                + "fs_id,"
                + "tag_id,"
                + "date_taken,"
                + "parent_path)"
                + " VALUES " + builder.toString());
    }

    /**
     * fs_id and date_taken are written unquoted, tag_id is quoted, and a missing parent_path
     * becomes NULL; e.g. (12,'t1',1000,'/a/'),.
     */
    public static void buildTagValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //TagId
        builder.append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(values.get("tag_id"))));
        builder.append(",");
        //DateTaken
        builder.append(values.get("date_taken"));
        builder.append(",");
        //ParentPath
        if (values.get("parent_path") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("parent_path")));
        }
        builder.append("),");
    }

    /**
     * Multi-row POI INSERT with the trailing comma removed.
     */
    private String buildInsertImagePoiStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildPoiValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }
        return ("INSERT INTO image_poi ("
                + "fs_id,"
                + "poi_tag,"
                + "poi_name,"
                + "poi_addr,"
                + "poi_distance,"
                + "poi_direction)"
                + " VALUES " + builder.toString());
    }

    /**
     * Every POI field other than fs_id is cast to String, so poi_distance and poi_direction must
     * be stored as strings; a missing field becomes NULL.
     */
    public static void buildPoiValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //PoiTag
        if (values.get("poi_tag") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_tag")));
        }
        builder.append(",");
        //PoiName
        if (values.get("poi_name") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_name")));
        }
        builder.append(",");
        //PoiAddr
        if (values.get("poi_addr") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_addr")));
        }
        builder.append(",");
        //PoiDistance
        if (values.get("poi_distance") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_distance")));
        }
        builder.append(",");
        //PoiDirection
        if (values.get("poi_direction") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_direction")));
        }
        builder.append("),");
    }

    /**
     * Rows are separated by commas with none after the last, and a missing fs_id or record is
     * written as 0.
     */
    private String buildInsertVideoRecent(ContentValues[] contentValues) {
        StringBuilder insertImage = new StringBuilder();
        insertImage.append("INSERT INTO ");
        insertImage.append("cloud_image_video_recent_table");
        insertImage.append(" (");
        insertImage.append("fs_id");
        insertImage.append(",");
        insertImage.append("record");
        insertImage.append(")");
        insertImage.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            insertImage.append("(");

            if (contentValues[i].get("fs_id") == null) {
                insertImage.append(0);
            } else {
                insertImage.append(contentValues[i].get("fs_id"));
            }
            insertImage.append(",");
            if (contentValues[i].get("record") == null) {
                insertImage.append(0);
            } else {
                insertImage.append(contentValues[i].get("record"));
            }
            insertImage.append(")");
            if (i != contentValues.length - 1) {
                insertImage.append(",");
            }

        }

        return insertImage.toString();
    }

    /**
     * Every row goes through buildFileValue, so the column list in the returned text must stay
     * aligned with the order that method writes.
     */
    private String buildInsertImageStatement(ContentValues[] contentValues) {
        StringBuilder insertImage = new StringBuilder();
        for (ContentValues values : contentValues) {
            buildFileValue(insertImage, values);
        }

        // drop the trailing comma left by the last row
        if (insertImage.length() > 0
                && insertImage.lastIndexOf(",") == insertImage.length() - 1) {
            insertImage.deleteCharAt(insertImage.length() - 1);
        }
        return "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES "
                + insertImage.toString();
    }

    /**
     * Appends one row for the 35-column image insert plus a trailing comma. Keys written raw with
     * values.get, such as year or file_size, become the SQL keyword NULL when missing, because
     * StringBuilder appends a Java null as "null"; text columns use sqlEscapeString or an explicit
     * NULL.
     */
    public static void buildFileValue(StringBuilder insertImage, ContentValues values) {
        insertImage.append("(");
        // fs_id is quoted, so even a numeric id is written as text.
        insertImage.append(DatabaseUtils.sqlEscapeString(String.valueOf(values.get("fs_id")))).append(",");

        if (values.get("country") == null) {
            insertImage.append("NULL");
        } else {
            String country = (String) values.get("country");
            insertImage.append(DatabaseUtils.sqlEscapeString(country));
        }

        insertImage.append(",");
        if (values.get("province") == null) {
            insertImage.append("NULL");
        } else {
            String provinct = (String) values.get("province");
            insertImage.append(DatabaseUtils.sqlEscapeString(provinct));
        }
        insertImage.append(",");
        if (values.get("city") == null) {
            insertImage.append("NULL");
        } else {
            String city = (String) values.get("city");
            insertImage.append(DatabaseUtils.sqlEscapeString(city));
        }
        insertImage.append(",");
        if (values.get("district") == null) {
            insertImage.append("NULL");
        } else {
            String district = (String) values.get("district");
            insertImage.append(DatabaseUtils.sqlEscapeString(district));
        }
        insertImage.append(",");
        if (values.get("street") == null) {
            insertImage.append("NULL");
        } else {
            String street = (String) values.get("street");
            insertImage.append(DatabaseUtils.sqlEscapeString(street));
        }
        insertImage.append(",");
        if (values.get("formatted_address") == null) {
            insertImage.append("NULL");
        } else {
            String formattedAddress = (String) values.get("formatted_address");
            insertImage.append(DatabaseUtils.sqlEscapeString(formattedAddress));
        }
        insertImage.append(",");
        insertImage.append(values.get("year"));
        insertImage.append(",");
        insertImage.append(values.get("month"));
        insertImage.append(",");
        insertImage.append(values.get("day"));
        insertImage.append(",");
        insertImage.append(values.get("action_year"));
        insertImage.append(",");
        insertImage.append(values.get("action_month"));
        insertImage.append(",");
        insertImage.append(values.get("action_day"));
        insertImage.append(",");
        insertImage.append(DatabaseUtils.sqlEscapeString((String) values.get("action_type")));
        insertImage.append(",");
        // ctimte, latitude and longitude default to 0 instead of NULL.
        if (values.get("ctimte") != null) {
            insertImage.append(values.get("ctimte"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        insertImage.append(values.get("date_taken"));
        insertImage.append(",");
        if (values.get("latitude") != null) {
            insertImage.append(values.get("latitude"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        if (values.get("longitude") != null) {
            insertImage.append(values.get("longitude"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        insertImage.append(values.get("image_width"));
        insertImage.append(",");
        insertImage.append(values.get("image_height"));
        insertImage.append(",");
        insertImage.append(values.get("client_ctime"));
        insertImage.append(",");
        insertImage.append(values.get("client_mtime"));
        insertImage.append(",");
        insertImage.append(DatabaseUtils.sqlEscapeString(String.valueOf(values.get("file_md5"))));
        insertImage.append(",");
        // A missing file_name is stored as the quoted text 'NULL', not as SQL NULL, and the sort
        // name is computed from that same text.
        String fileName = "NULL";
        if (values.get("file_name") != null) {
            fileName = (String) values.get("file_name");
        }
        insertImage.append(DatabaseUtils.sqlEscapeString(fileName));
        insertImage.append(",");
        insertImage.append(values.get("server_ctime"));
        insertImage.append(",");
        insertImage.append(values.get("server_mtime"));
        insertImage.append(",");
        if (values.get("server_path") == null) {
            insertImage.append("NULL");
        } else {
            String serverPath = (String) values.get("server_path");
            insertImage.append(DatabaseUtils.sqlEscapeString(serverPath));
        }
        insertImage.append(",");
        insertImage.append(values.get("file_size"));
        insertImage.append(",");
        if (values.get("parent_path") == null) {
            insertImage.append("NULL");
        } else {
            String parentPath = (String) values.get("parent_path");
            insertImage.append(DatabaseUtils.sqlEscapeString(parentPath));
        }
        insertImage.append(",");
        insertImage.append(values.get("file_category"));
        insertImage.append(",");
        insertImage.append(values.get("duration"));
        insertImage.append(",");
        if (values.get("image_orientation") == null) {
            insertImage.append("NULL");
        } else {
            String orientation = (String) values.get("image_orientation");
            insertImage.append(DatabaseUtils.sqlEscapeString(orientation));
        }
        insertImage.append(",");
        if (values.get("face_info") == null) {
            insertImage.append("NULL");
        } else {
            String faceInfo = (String) values.get("face_info");
            insertImage.append(DatabaseUtils.sqlEscapeString(faceInfo));
        }
        insertImage.append(",");
        if (values.get("fgid") == null) {
            insertImage.append("NULL");
        } else {
            String fgid = (String) values.get("fgid");
            insertImage.append(DatabaseUtils.sqlEscapeString(fgid));
        }
        insertImage.append(",");
        // The result of escapeSortName is appended as is, so it must already be a complete SQL
        // value.
        insertImage.append(sFileSortNameConverter.escapeSortName(fileName));
        insertImage.append("),");
    }

    /**
     * Builds one INSERT for all local rows in array order. Empty local_url and thumbnail_url
     * become NULL, suffix_name and file_name are quoted text where a missing value becomes 'null',
     * and numeric fields are written raw. The full statement is logged.
     */
    private String buildInsertLocalMediaFileStatement(ContentValues[] contentValues) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("INSERT INTO ");
        buffer.append("local_media_files");
        buffer.append(" (");
        buffer.append("local_url");
        buffer.append(",");
        buffer.append("file_category");
        buffer.append(",");
        buffer.append("backup_state");
        buffer.append(",");
        buffer.append("thumbnail_url");
        buffer.append(",");
        buffer.append("file_size");
        buffer.append(",");
        buffer.append("tag_id");
        buffer.append(",");
        buffer.append("suffix_name");
        buffer.append(",");
        buffer.append("image_width");
        buffer.append(",");
        buffer.append("image_height");
        buffer.append(",");
        buffer.append("date_taken");
        buffer.append(",");
        buffer.append("duration");
        buffer.append(",");
        buffer.append("day");
        buffer.append(",");
        buffer.append("month");
        buffer.append(",");
        buffer.append("year");
        buffer.append(",");
        buffer.append("client_ctime");
        buffer.append(",");
        buffer.append("file_name");
        buffer.append(",");
        buffer.append("is_optimal");
        buffer.append(")");
        buffer.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            buffer.append("(");
            if (contentValues[i] == null ||
                    TextUtils.isEmpty((String) contentValues[i].get("local_url"))) {
                buffer.append("NULL");
            } else {
                buffer.append(DatabaseUtils.sqlEscapeString((String) contentValues[i].get("local_url")));
            }
            buffer.append(",");
            buffer.append(contentValues[i].get("file_category"));
            buffer.append(",");
            buffer.append(contentValues[i].get("backup_state"));
            buffer.append(",");
            if (contentValues[i] == null ||
                    TextUtils.isEmpty((String) contentValues[i].get("thumbnail_url"))) {
                buffer.append("NULL");
            } else {
                buffer.append(DatabaseUtils.sqlEscapeString((String) contentValues[i].get("thumbnail_url")));
            }
            buffer.append(",");
            buffer.append(contentValues[i].get("file_size"));
            buffer.append(",");

            buffer.append(contentValues[i].get("tag_id"));
            buffer.append(",");
            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("suffix_name"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("image_width"));
            buffer.append(",");
            buffer.append(contentValues[i].get("image_height"));
            buffer.append(",");
            buffer.append(contentValues[i].get("date_taken"));
            buffer.append(",");
            buffer.append(contentValues[i].get("duration"));
            buffer.append(",");
            buffer.append(contentValues[i].get("day"));
            buffer.append(",");
            buffer.append(contentValues[i].get("month"));
            buffer.append(",");
            buffer.append(contentValues[i].get("year"));
            buffer.append(",");
            buffer.append(contentValues[i].get("client_ctime"));
            buffer.append(",");
            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("file_name"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("is_optimal"));
            buffer.append(")");
            if (i != contentValues.length - 1) {
                buffer.append(",");
            }
        }
        String sql = buffer.toString();
        KernelLog.d("CloudImageProvider", "【本地local】批量插入本地数据，第二步，插入数据 SQL " + sql);
        return sql;
    }

    /**
     * Builds one INSERT for the similarity rows; md5 and mgid are quoted text, and is_optimal is
     * written raw, so a missing value becomes NULL.
     */
    private String buildInsertLocalSimilarityFileStatement(ContentValues[] contentValues) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("INSERT INTO ");
        buffer.append("local_media_similarity_files");
        buffer.append(" (");
        buffer.append("file_md5");
        buffer.append(",");
        buffer.append("mgid");
        buffer.append(",");
        buffer.append("is_optimal");
        buffer.append(")");
        buffer.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            buffer.append("(");

            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("file_md5"))));
            buffer.append(",");

            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("mgid"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("is_optimal"));
            buffer.append(")");
            if (i != contentValues.length - 1) {
                buffer.append(",");
            }
        }
        String sql = buffer.toString();
        KernelLog.d("CloudImageProvider", "【本地聚类】批量插入数据 SQL " + sql);
        return sql;
    }

    /**
     * Tag config, tag-link and file changes also notify the tags URI for the bduss of the changed
     * URI, because the tag lists count images.
     */
    private void notifyImageTagsUri(Uri uri) {
        int match = mUriMatcher.match(uri);
        if (match == TAGS_CONFIG || match == IMAGE_TAGS || match == CLOUD_IMAGE_FILE) {
            String bduss = CloudImageContract.getBduss(uri);
            getContext().getContentResolver().notifyChange(CloudImageContract.Tags.getTagsUri(bduss), null, false);
        }
    }

    /**
     * Adds a trailing slash so that prefix matches stop at directory boundaries: "/a" gives "/a/",
     * "/a/" stays as is, and null or "" are returned unchanged.
     */
    private String pathAppendSlash(String path) {
        if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
            return path + "/";
        }
        return path;
    }

    /**
     * Returns null without an enterprise id, even when a helper exists. Otherwise the helper is
     * created once under GET_HELPER_LOCK, with the bduss read again inside the lock; it keeps the
     * enterprise id it was created with until close() clears it.
     */
    @Override
    public com.baidu.netdisk.db.DatabaseHelper getOpenHelper() {
        String enterpriseId = CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseId();
        if (TextUtils.isEmpty(enterpriseId)) {
            return null;
        }

        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new CloudImageDatabaseHelper(getContext(), enterpriseId);
                }
            }
        }
        return mOpenHelper;
    }


    /**
     * Closes and forgets the helper so the next getOpenHelper opens a fresh one; with a null
     * helper it does nothing.
     */
    private void close() {
        if (mOpenHelper == null) return;
        mOpenHelper.close();
        mOpenHelper = null;
    }

    /**
     * True only for a non-empty value equal to the current account's bduss, so an empty current
     * bduss never matches.
     */
    private boolean checkBduss(String uidQuery) {
        return !TextUtils.isEmpty(uidQuery) && uidQuery.equals(AccountUtils.getInstance().getBduss());
    }

    /**
     * Adds file_sort_name for the codes that edit cloud_image_files; String.valueOf turns a null
     * file_name value into the text "null" before the conversion.
     */
    private void updateContentValueAddSortName(int match, ContentValues values) {
        switch (match) {
            case CLOUD_MEDIA_FILE:
            case CLOUD_IMAGE_FILE:
            case ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
            case IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD:
            case CLOUD_IMAGE_UPDATE_FGID:
            case CLOUD_IMAGE_FILE_IMAGE_OPERATE:
            case CLOUD_IMAGE_FILE_VIDEO_OPERATE:
                if (values != null && values.containsKey("file_name")) {
                    String name = String.valueOf(values.get("file_name"));
                    values.put("file_sort_name", new SortNameHelper().toSortName(name));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notifies the files URI for the current account's bduss, not the request's; it bypasses
     * notify() and so ignores is_notify.
     */
    private void notifyCloudImageUri() {
        String bduss = AccountUtils.getInstance().getBduss();
        Uri uri = CloudImageContract.CloudImageUris.getFilesUri(bduss)
                .buildUpon().build();
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    /**
     * Replaces dstTable with the first 500 rows of sourceTable in getAlbumSortOrder. Both steps
     * share a transaction opened here when none is open; any exception is swallowed, and the
     * transaction then ends without success and rolls back. Always returns null.
     */
    private Uri mergeDataIntoAlbumCache(SQLiteDatabase db, String sourceTable, String dstTable) {
        final com.baidu.netdisk.db.DatabaseHelper databaseHelper = getOpenHelper();
        boolean started = true;
        try {
            // started defaults to true, so a throwing inTransaction() does not lead to ending a
            // transaction that was never begun.
            started = db.inTransaction();
            if (!started) {
                if (databaseHelper.shouldUseNonExclusiveTransaction(db)) {
                    db.beginTransactionNonExclusive();
                } else {
                    db.beginTransaction();
                }
            }

            StringBuilder realSql;

            realSql = new StringBuilder("DELETE FROM ");
            realSql.append(dstTable);
            db.execSQL(realSql.toString());

            realSql = new StringBuilder("INSERT INTO ");
            realSql.append(dstTable);
            realSql.append(" (");
            realSql.append("date_taken,");
            realSql.append("fs_id,");
            realSql.append("country,");
            realSql.append("province,");
            realSql.append("city,");
            realSql.append("district,");
            realSql.append("street,");
            realSql.append("year,");
            realSql.append("month,");
            realSql.append("day,");
            realSql.append("latitude,");
            realSql.append("longitude,");
            realSql.append("client_ctime,");
            realSql.append("client_mtime,");
            realSql.append("file_md5,");
            realSql.append("state,");
            realSql.append("file_name,");

            realSql.append("server_ctime,");
            realSql.append("server_mtime,");
            realSql.append("server_path,");
            realSql.append("file_size,");
            realSql.append("file_category,");
            realSql.append("image_width,");
            realSql.append("image_height,");

            realSql.append("parent_path,");
            realSql.append("duration,");

            realSql.append("local_url,");
            realSql.append("backup_state,");
            realSql.append("thumbnail_url,");
            realSql.append("suffix_name,");
            realSql.append("tag_id");
            realSql.append(")");
            realSql.append(" ");

            realSql.append("SELECT ");
            realSql.append("date_taken,");
            realSql.append("fs_id,");
            realSql.append("country,");
            realSql.append("province,");
            realSql.append("city,");
            realSql.append("district,");
            realSql.append("street,");
            realSql.append("year,");
            realSql.append("month,");
            realSql.append("day,");
            realSql.append("latitude,");
            realSql.append("longitude,");
            realSql.append("client_ctime,");
            realSql.append("client_mtime,");
            realSql.append("file_md5,");
            realSql.append("state,");
            realSql.append("file_name,");

            realSql.append("server_ctime,");
            realSql.append("server_mtime,");
            realSql.append("server_path,");
            realSql.append("file_size,");
            realSql.append("file_category,");
            realSql.append("image_width,");
            realSql.append("image_height,");

            realSql.append("parent_path,");
            realSql.append("duration,");
            realSql.append("local_url,");
            realSql.append("backup_state,");
            realSql.append("thumbnail_url,");
            realSql.append("suffix_name,");
            realSql.append("tag_id");

            realSql.append(" ");
            realSql.append("FROM ");
            realSql.append(sourceTable);
            realSql.append(" ORDER BY ");
            realSql.append(getAlbumSortOrder());
            realSql.append(" LIMIT ");
            realSql.append(500);
            realSql.append(" OFFSET ");
            realSql.append(0);
            db.execSQL(realSql.toString());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the transaction is rolled back when it ends unsuccessful
        } finally {
            if (!started) {
                db.endTransaction();
            }
        }
        return null;
    }

    /**
     * province is the table expression to aggregate and is used twice. For each day the query
     * counts photos per country and city, keeps a group only when at most two groups of the same
     * day have a larger count, and joins the kept cities per country with GROUP_CONCAT. With
     * counts 10, 7, 7 and 5, the first three are kept and 5 is dropped because three groups are
     * larger, so ties can keep more than three.
     */
    private String generateQueryLocationInfoSql(String province) {
        String aSql = " (SELECT year, month, day, country, city, "
                + " COUNT(city) AS countcity "
                + "FROM " + province + " WHERE "
                + "year IS NOT NULL "
                + " AND month IS NOT NULL "
                + " AND day IS NOT NULL "
                + " GROUP BY year, month, day, country, city) AS a ";

        String bSql = " (SELECT year, month, day, country, city, "
                + " COUNT(city) AS countcity "
                + "FROM " + province + " WHERE "
                + "year IS NOT NULL "
                + " AND month IS NOT NULL "
                + " AND day IS NOT NULL "
                + " GROUP BY year, month, day, country, city) AS b ";

        String operatorSql = "(SELECT COUNT(*) FROM" + bSql + " WHERE "
                + "a.countcity < b.countcity AND "
                + " a.year=b.year"
                + " and a.month=b.month"
                + " and a.day=b.day)";

        // countcity > 0 removes groups whose city is NULL, since COUNT(city) ignores NULL values.
        String resultSql = "SELECT year, month, day, country, "
                + "GROUP_CONCAT(city), "
                + "countcity  FROM(" + aSql
                + " ) WHERE countcity > 0 AND " + operatorSql + "<=2 GROUP BY "
                + "year, month, day, country"
                + " ORDER BY year, month, day";
        KernelLog.e("CloudImageProvider", "generateQueryLocationInfoSql sql = "+resultSql);
        return resultSql;
    }

    /**
     * All three parameters must be present integers, since Integer.parseInt throws on a missing or
     * malformed value. Fragment type 1 reads the selected set and other values the full set; cache
     * type 1 reads the cache table, and other values a filter view chosen by view_filter_type.
     */
    private String getAlbumQueryTable(Uri uri) {
        String queryParameterFragmentType = uri.getQueryParameter("query_fragment_type");
        int fragmentType = Integer.parseInt(queryParameterFragmentType);
        KernelLog.d("album_tag", "查询数据，当前页面 : " + fragmentType);

        String queryParameterCacheType = uri.getQueryParameter("query_cache_type");
        int cacheType = Integer.parseInt(queryParameterCacheType);
        KernelLog.d("album_tag", "查询数据，当前缓存模式 : " + cacheType);

        String queryParameterViewFilterType = uri.getQueryParameter("view_filter_type");
        int viewFilterType = Integer.parseInt(queryParameterViewFilterType);

        String cacheTable;
        if (fragmentType == 1) {
            if (cacheType == 1) {
                cacheTable = "cloud_album_selected_files_cache";
            } else {
                cacheTable = getAlbumSelectedFilterView(viewFilterType);
            }
        } else {
            if (cacheType == 1) {
                cacheTable = "cloud_album_files_cache";
            } else {
                cacheTable = getAlbumFilterView(viewFilterType);
            }
        }

        KernelLog.d("album_tag", "查询数据，命中的表 : " + cacheTable);
        return cacheTable;
    }

    /**
     * Filter 1 keeps rows with a non-empty fs_id, and for fragment 3 only those whose server_path
     * matches the two LIKE patterns. Filters 3 and 4 also admit rows with an empty fs_id of
     * category 3 or 1, and 5 and 6 keep non-empty fs_id rows of category 3 or 1. Filter 2 and any
     * other value add no condition and return "".
     */
    private String getAlbumQuerySelection(Uri uri) {
        String queryParameterCacheType = uri.getQueryParameter("query_cache_type");
        // parsed only to reject a malformed cache type
        Integer.parseInt(queryParameterCacheType);

        String queryParameterViewFilterType = uri.getQueryParameter("view_filter_type");
        int viewFilterType = Integer.parseInt(queryParameterViewFilterType);

        String queryParameterFragmentType = uri.getQueryParameter("query_fragment_type");
        int fragmentType = Integer.parseInt(queryParameterFragmentType);

        String realSelection = "";
        switch (viewFilterType) {
            case 1:
                if (fragmentType == 3) {
                    realSelection = "(fs_id != '' AND server_path not like '%小飞机%' AND server_path like '/来自：%')";
                } else {
                    realSelection = "fs_id != '' ";
                }
                break;
            case 3:
                realSelection = "(fs_id != '' " + " OR " + "(fs_id = '' AND file_category = 3))";
                break;
            case 4:
                realSelection = "(fs_id != '' " + " OR " + "(fs_id = '' AND file_category = 1))";
                break;
            case 5:
                realSelection = "fs_id != '' AND file_category = 3";
                break;
            case 6:
                realSelection = "fs_id != '' AND file_category = 1";
                break;
            default:
                break;
        }
        return realSelection;
    }

    /**
     * 拼接本地数据的删除Sql语句
     */
    private String buildDeleteLocalTableSelection(int mediaType) {
        // Media type 2 gives the condition for file_category 3, 3 the condition for file_category
        // 1, and any other value an empty string, which makes the bulk delete clear the whole
        // local table.
        String select = "";
        switch (mediaType) {
            case 2:
                select = " WHERE file_category = 3";
                break;
            case 3:
                select = " WHERE file_category = 1";
                break;
            default:
                break;
        }
        return select;
    }

    /**
     * Filter types 1 to 4 pick a view; any other value falls back to album_all_filter.
     */
    private String getAlbumFilterView(int viewFilterType) {
        String cacheTable = "";
        switch (viewFilterType) {
            case 1:
                cacheTable = "album_all_filter";
                break;
            case 2:
                cacheTable = "album_local_media_filter";
                break;
            case 3:
                cacheTable = "album_local_image_filter";
                break;
            case 4:
                cacheTable = "album_local_video_filter";
                break;
            default:
                cacheTable = "album_all_filter";
                break;
        }
        return cacheTable;
    }

    /**
     * Rows with date_taken 0 tie on the first key and are then ordered by client_ctime, newest
     * first; for other rows the CASE yields NULL, so date_taken alone decides their order.
     */
    private String getAlbumLocalSortOrder() {
        return "date_taken DESC ,  CASE WHEN date_taken = 0  THEN client_ctime END DESC";//拍摄时间为0时按客户端创建时间排序
    }

    /**
     * Selected-set counterpart of getAlbumFilterView; unknown types fall back to
     * album_selected_filter.
     */
    private String getAlbumSelectedFilterView(int viewFilterType) {
        String cacheTable = "";
        switch (viewFilterType) {
            case 1:
                cacheTable = "album_selected_filter";
                break;
            case 2:
                cacheTable = "album_selected_local_media_filter";
                break;
            case 3:
                cacheTable = "album_selected_local_image_filter";
                break;
            case 4:
                cacheTable = "album_selected_local_video_filter";
                break;
            default:
                cacheTable = "album_selected_filter";
                break;
        }
        return cacheTable;
    }

    /**
     * Newest first by calendar day, then by date_taken. Used for the album ORDER BY clauses, the
     * search results and the 500-row album cache cut.
     */
    private String getAlbumSortOrder() {
        return "year DESC"
                + ", month DESC"
                + ", day DESC"
                + ", date_taken DESC";
    }

    /**
     * Grouping keys for the action summary, matching the leading keys of its action ordering.
     */
    private String getAlbumSummeryActionGroupOrder() {
        return "action_year"
                + ",action_month"
                + ",action_day"
                + ",action_type";
    }

    /**
     * Grouping keys for the day summaries of album, local and search results.
     */
    private String getAlbumSummeryDayGroupOrder() {
        return "year"
                + ",month"
                + ",day";
    }

    /**
     * Grouping keys for the month summaries of album, local and search results.
     */
    private String getAlbumSummeryMonthGroupOrder() {
        return "year"
                + ",month";
    }

    /**
     * Returns true without opening anything; the database is opened on first use through
     * getOpenHelper.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
