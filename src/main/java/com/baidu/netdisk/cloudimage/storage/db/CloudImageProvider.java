package com.baidu.netdisk.cloudimage.storage.db;

import android.content.UriMatcher;
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper;
import com.baidu.netdisk.component.base.provider.ProviderQueryMonitor;
import com.baidu.netdisk.component.base.provider.ProviderWriteMonitor;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

/**
 * 云相册数据库提供类
 */
public class CloudImageProvider extends BaseContentProvider {
    /**
     * Tag used in this provider's log output.
     */
    private static final String TAG = "CloudImageProvider";
    /**
     * Both the query and write monitors built in the constructor are tagged with this value, so
     * their reports group under one name.
     */
    private static final String MONITOR_TAG = "cloudimage";
    /**
     * Lock for lazily creating mOpenHelper, so concurrent first calls do not build two helpers.
     */
    private static final Object GET_HELPER_LOCK = new Object();
    private static final String RAW_QUERY = "rawQuery";
    private static final String EXEC_SQL = "execSQL";

    public static final String ALBUM_TAG = "album_tag";

    /**
     * Fixed positions into a search result page. Readers index by these numbers, so changing one
     * shifts what every reader gets at that slot.
     */
    private static final int SEARCH_RESULT_PAGE_START_TIME_INDEX = 3;
    private static final int SEARCH_RESULT_PAGE_END_TIME_INDEX = 6;
    private static final int SEARCH_RESULT_PAGE_COUNTRY_INDEX = 9;
    private static final int SEARCH_RESULT_PAGE_CITY_INDEX = 12;
    private static final int SEARCH_RESULT_PAGE_PERSON_ID_INDEX = 15;
    private static final int SEARCH_RESULT_PAGE_TAG_ID_INDEX = 17;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_PERSON_ID_INDEX = 19;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_TAG_ID_INDEX = 21;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_COUNTRY_INDEX = 23;
    private static final int SEARCH_RESULT_PAGE_DEFAULT_CITY_INDEX = 25;

    /**
     * Each match code must be unique within mUriMatcher, or two URIs resolve to the same branch.
     * Cache variants sit 1000 above their base code, e.g. 4200 to 5200 and 4201 to 5201.
     */
    private static final int CLOUD_IMAGE_FILE = 4200;
    private static final int CLOUD_IMAGE_FILE_CACHE = 5200;

    private static final int CLOUD_ALBUM_FILE = 4201;
    private static final int CLOUD_ALBUM_FILE_CACHE = 5201;

    private static final int CLOUD_IMAGE_VIDEO_RECENT_NINE = 5202;
    private static final int CLOUD_IMAGE_VIDEO_RECENT_TWENTY = 5203;

    private static final int CLOUD_IMAGE_FILE_READ_ONLY = 7201;
    private static final int CLOUD_IMAGE_SEARCH = 7200;

    private static final int CLOUD_IMAGE_FILE_YEAR = 4101;
    private static final int CLOUD_IMAGE_FILE_MONTH = 4102;
    private static final int CLOUD_IMAGE_FILE_DAY = 4103;
    private static final int CLOUD_IMAGE_FILE_COUNTRY = 4104;
    private static final int CLOUD_IMAGE_FILE_PROVINCE = 4105;
    private static final int CLOUD_IMAGE_FILE_CITY = 4106;
    private static final int CLOUD_IMAGE_FILE_DISTRICT = 4107;
    private static final int CLOUD_IMAGE_FILE_STREET = 4108;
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
    private static final int CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH = 4126;
    private static final int CLOUD_ALBUM_FILE_SUMMARY_DAY = 4127;
    private static final int CLOUD_ALBUM_FILE_SUMMARY_LOCATION = 4128;
    private static final int CLOUD_ALBUM_FILE_COUNT = 4129;
    /**
     * Codes in this block are not in declaration order (4132, 4131, 4133, 4130), so check the
     * whole list for clashes before adding one.
     */
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORT_BY_MONTH = 4132;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORT_BY_MONTH = 4131;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORT_BY_MONTH = 4133;

    private static final int CLOUD_ALBUM_FILE_SUMMARY_MONTH = 4130;


    //本地视频, 图片
    private static final int LOCAL_MEDIA_FILE = 9000;
    private static final int LOCAL_MEDIA_FILE_SORT_BY_DAY = 9101;
    private static final int LOCAL_MEDIA_FILE_SORT_BY_MONTH = 9102;

    private static final int INDICES = 9103;
    private static final int DATABASES = 10000;

    // 人物识别相关Uri
    private static final int IMAGE_TAGS = 6004;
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
     * Sits outside the 6000 range of the other tag codes but must still not collide with any code
     * here.
     */
    private static final int TAGS_All = 1345;
    private static final int TAGS_CONFIG = 6003;
    private static final int PERSON = 6000;
    private static final int IMAGE_PERSON_BY_PATH = 6010;
    /**
     * Also 1000 above its base, CLOUD_IMAGE_FILE_SUMMARY_DAY (4115).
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
    private static final int CLOUD_MEDIA_FILE = 7500;
    private static final int CLOUD_MEDIA_FILE_SERVER_PATH = 7501;
    private static final int CLOUD_IMAGE_FILE_IMAGE_OPERATE = 7502;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_DAY_BY_PATH = 7503;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_DAY = 7504;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_MONTH_BY_PATH = 7505;
    private static final int CLOUD_MEDIA_FILE_SUMMARY_YEAR_BY_PATH = 7506;
    private static final int CLOUD_IMAGE_FILE_VIDEO_OPERATE = 7507;
    static final int BULK_INSERT_DIFF_DATA_SQL_LENGTH = 1;
    private static SortNameHelper sFileSortNameConverter;
    private static final int MATCH_CODE_STORY = 8000;
    private static final int MATCH_CODE_STORY_PHOTO = 8001;
    private static final int STORY_PERSON_BY_STORY_ID = 8002;
    private static final int STORY_COVER_PATH = 8003;
    private static final int STORY_PHOTO_SAMPLE_INFO = 8004;
    private static final int HOME_STORY_ENTER_INFO = 8005;
    private static final int GUIDE_MARK_FACE = 6015;
    private static final int CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_DAY = 6032;
    private static final int CLOUD_IMAGE_FILE_BY_SEARCH_SORT_BY_MONTH = 6033;
    private static final int STORY_INFO_BY_FSID = 8006;
    private static final int STORY_COVER = 8007;

    private static final int ALL_CLOUD_IMAGE_THUMBNAILS_PRELOAD = 4300;

    private static final int IMAGE_CLOUD_IMAGE_THUMBNAILS_PRELOAD = 4301;

    private static final int CLOUD_IMAGE_WITH_FGID = 4302;

    private static final int CLOUD_IMAGE_WITHOUT_FGID = 4303;

    private static final int CLOUD_IMAGE_WITH_TAG_FACE = 4304;

    private static final int CLOUD_IMAGE_UPDATE_FGID = 4305;

    private static final int CLOUD_ALBUM_FILE_SUMMARY_ACTION = 4307;

    private static final int CLOUD_IMAGE_UPDATE_IS_OPTIMAL = 4306;

    private static final int IMAGE_BY_PATH = 6028;

    private static final int IMAGE_PERSON_BY_PERSONID = 6027;
    private static final int CLOUD_IMAGE_BABY_PERSON_FID = 6014;

    private static final int LOCAL_SIMILARITY_FILE = 9001;
    private static final int LOCAL_SIMILARITY_FILE_MGIDS_FSIDS = 9002;
    private static final int LOCAL_SIMILARITY_UPDATE_IS_OPTIMAL = 9003;
    private static final int LOCAL_SIMILARITY_IN_CLOUD_IMAGE = 9004;
    private static final int READY_UPLOAD_SIMILARITY_FILE = 9005;

    /**
     * The bulk insert prefixes end with "VALUES " so callers append the tuple list directly. Each
     * tuple must match the column count, three here.
     */
    public static final String BULK_INSERT_PERSON_PREFIX
            = "INSERT INTO image_person_table (fs_id,person_id,parent_path) VALUES ";

    /**
     * Tuples need six values, in this column order.
     */
    public static final String BULK_INSERT_POI_PREFIX
            = "INSERT INTO image_poi (fs_id,poi_tag,poi_name,poi_addr,poi_distance,poi_direction) VALUES ";

    /**
     * Tuples need four values, in this column order.
     */
    public static final String BULK_INSERT_TAG_PREFIX
            = "INSERT INTO image_tag_table (fs_id,tag_id,date_taken,parent_path) VALUES ";

    /**
     * OR IGNORE makes SQLite skip a row that breaks a constraint instead of failing the whole
     * statement. Tuples need 19 values: 5 name and path fields, 8 size, md5 and time fields, then
     * year, month, day and the three action date fields.
     */
    private static final String BULK_INSERT_CLOUD_IMAGE_FROM_CLOUD_FILE_DIFF
            = "INSERT OR IGNORE INTO cloud_image_files(fs_id,file_name,server_path,parent_path,file_sort_name,"
            + "file_md5,file_size,file_category,server_ctime,server_mtime,client_ctime,client_mtime,date_taken,year,month,day,"
            + "action_year,action_month,action_day) VALUES ";

    /**
     * Tuples need 35 values in this exact order. Column names such as ctimte must stay spelled as
     * the table defines them, or the insert fails.
     */
    private static final String BULK_INSERT_IMAGE_PREFIX
            = "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,"
            + "year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,"
            + "image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,"
            + "server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES ";

    /**
     * Created on demand under GET_HELPER_LOCK.
     */
    private DatabaseHelper mOpenHelper;

    private UriMatcher mUriMatcher;

    static {
        // The outer catch passes any Throwable escaping the inner block back out through rethrow$.
        try {
            try {
                // If construction throws, the error goes to GaeaExceptionCatcher and the class
                // still loads. sFileSortNameConverter then stays null, so every user of it must
                // handle null.
                sFileSortNameConverter = new SortNameHelper();
            } catch (Throwable e) {
                GaeaExceptionCatcher.handler(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public CloudImageProvider() {
        // Registers the query and write monitors before any query or write reaches the provider.
        initMonitors(new ProviderQueryMonitor(MONITOR_TAG), new ProviderWriteMonitor(MONITOR_TAG));
    }


}
