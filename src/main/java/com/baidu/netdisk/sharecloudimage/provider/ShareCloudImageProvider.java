/*
 * Serves a content provider over one SQLite store per enterprise. The store holds cloud images
 * with their date and place fields, the people and tags linked to them, tag settings and a
 * differences table. Every query, insert, update, delete and bulk insert first takes the lazily
 * built DatabaseHelper from getOpenHelper. It then compares the bduss carried in the Uri with the
 * one AccountUtils reports, and on a mismatch it answers with null, -1 or a -1 id Uri instead of
 * touching data. attachInfo must run first because it fills mUriMatcher, and the match code picks
 * either a hand-built GROUP BY or raw SQL query, or a table-level SelectionBuilder. Writes end in
 * notify, and the batch hooks onBeforeApply and onAfterApply close the helper and stop the batch
 * when the account no longer matches.
 */
package com.baidu.netdisk.sharecloudimage.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract.CloudImageUris;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.SqlUtils;

import java.util.List;

/**
 * Overrides the on* hooks of BaseContentProvider. The only instance state is the matcher and the
 * helper, and close() drops the helper so the next call opens a fresh one for the account and
 * enterprise current at that time.
 */
public class ShareCloudImageProvider extends BaseContentProvider {

    /**
     * Match codes handed to mUriMatcher, which only need to be distinct. 4200 is the bare image
     * table, 4101 to 4108 filter images by date or place, and 4109 to 4131 are grouped summaries.
     */
    private static final int CLOUD_IMAGE_FILE = 4200;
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
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY =
            4116;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT =
            4117;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET =
            4118;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY =
            4119;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY =
            4120;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY
            = 4121;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY =
            4122;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY =
            4123;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_CITY = 4124;
    private static final int CLOUD_IMAGE_FILE_SERVER_PATH = 4125;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH = 4126;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_MONTH_BY_PATH = 4127;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_YEAR_BY_PATH = 4128;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_MONTH =
            4129;
    private static final int
            CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_MONTH = 4130;
    private static final int CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_MONTH =
            4131;
    /**
     * Codes for the person and tag tables, their per-folder and per-image lookups, and image lists
     * filtered by person or tag. The sort_by day and month variants add a GROUP BY to the
     * person-filtered list.
     */
    private static final int PERSON = 6000;
    private static final int IMAGE_PERSON = 6001;
    private static final int TAGS = 6002;
    private static final int TAGS_CONFIG = 6003;
    private static final int IMAGE_TAGS = 6004;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH = 6005;
    private static final int CLOUD_IMAGE_FILE_BY_TAG = 6006;
    private static final int CLOUD_IMAGE_FILE_BY_TAG_AND_PATH = 6007;
    private static final int IMAGE_PERSON_BY_PARENT_PATH = 6008;
    private static final int IMAGE_PERSON_BY_SERVER_PATH = 6009;
    private static final int IMAGE_TAGS_BY_PATH = 6010;
    private static final int IMAGE_TAGS_BY_SERVER_PATH = 6011;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_DAY =
            6012;
    private static final int CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_MONTH =
            6013;

    /**
     * DATABASES is handled only by onUpdate, onBeforeApply and onAfterApply, where it closes the
     * helper. DIFFERENCES maps to the differences table.
     */
    private static final int DATABASES = 10000;
    private static final int DIFFERENCES = 8000;

    private static final String TAG = "ShareCloudImageProvider";
    /**
     * Stays null until attachInfo runs, and every hook reads it to route a Uri.
     */
    private UriMatcher mUriMatcher;

    /**
     * Static, so one lock guards helper creation across all instances of this provider in the
     * process.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    /**
     * Built on demand by getOpenHelper and set back to null by close(). While it is null, the next
     * getOpenHelper call with an enterprise id and a logged-in account builds a new one.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * Registers every Uri pattern under ShareCloudImageUris.authority. In UriMatcher, # accepts
     * only digits and * accepts any single segment, so year, month and day must be numeric while
     * place names, folder paths, person ids and tag ids are free text. Each wildcard sits at a
     * fixed index of getPathSegments(), which the query code relies on. For example, in
     * cloud_image_files/at/#/year the year is segment 2.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = ShareCloudImageUris.authority;
        mUriMatcher.addURI(authority, "cloud_image_files", CLOUD_IMAGE_FILE);
        mUriMatcher.addURI(authority, "cloud_image_files/server_path/*",
                CLOUD_IMAGE_FILE_SERVER_PATH);
        // Each date level repeats the levels above it, so a day Uri carries year at segment 2,
        // month at 5 and day at 8.
        mUriMatcher.addURI(authority, "cloud_image_files/at/#/year",
                CLOUD_IMAGE_FILE_YEAR);
        mUriMatcher.addURI(authority, "cloud_image_files/at/#/year/at/#/month",
                CLOUD_IMAGE_FILE_MONTH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/at/#/year/at/#/month/at/#/day",
                CLOUD_IMAGE_FILE_DAY);
        // Place lists repeat their parents as well: a street Uri carries country, province, city,
        // district and street behind their own at segments, at indices 2, 5, 8, 11 and 14.
        mUriMatcher.addURI(authority, "cloud_image_files/at/*/country",
                CLOUD_IMAGE_FILE_COUNTRY);
        mUriMatcher.addURI(authority, "cloud_image_files/at/*/country/at/*/province",
                CLOUD_IMAGE_FILE_PROVINCE);
        mUriMatcher.addURI(authority,
                "cloud_image_files/at/*/country/at/*/province/at/*/city",
                CLOUD_IMAGE_FILE_CITY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/at/*/country/at/*/province/at/*/city/at/*/district",
                CLOUD_IMAGE_FILE_DISTRICT);
        mUriMatcher.addURI(authority,
                "cloud_image_files/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street",
                CLOUD_IMAGE_FILE_STREET);
        // Summary Uris return grouped rows, one per year, month or day, instead of one row per
        // image.
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/year",
                CLOUD_IMAGE_FILE_SUMMARY_YEAR);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_MONTH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_DAY);
        // These path variants put the folder at segment 5. In
        // cloud_image_files/summary/sort_by/day/parent_path/X the segments are cloud_image_files,
        // summary, sort_by, day, parent_path and X.
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/day/parent_path/*",
                CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/month/parent_path/*",
                CLOUD_IMAGE_FILE_SUMMARY_MONTH_BY_PATH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/sort_by/year/parent_path/*",
                CLOUD_IMAGE_FILE_SUMMARY_YEAR_BY_PATH);
        // Place-scoped summaries place their values at segments 3, 6, 9, 12 and 15. That is one
        // further than in the plain place Uris, because of the extra summary segment.
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/province",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_PROVINCE);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/district",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/street",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_CITY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/sort_by/district",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DISTRICT);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/street",
                CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_STREET);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_MONTH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_MONTH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/sort_by/month",
                CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_MONTH);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/at/*/district/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY);
        mUriMatcher.addURI(authority,
                "cloud_image_files/summary/at/*/country/at/*/province/at/*/city/at/*/district/at/*/street/sort_by/day",
                CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY);
        mUriMatcher.addURI(authority, "cloud_image_files/summary/sort_by/city",
                CLOUD_IMAGE_FILE_SUMMARY_CITY);
        // The person Uri addresses person_table, and cloud_image_files/person addresses the
        // image-to-person link table used by onInsert and the edit builders. The parent_path and
        // server_path forms are read-only lookups.
        mUriMatcher.addURI(authority, "person", PERSON);
        mUriMatcher.addURI(authority, "person/parent_path/*",
                IMAGE_PERSON_BY_PARENT_PATH);
        mUriMatcher.addURI(authority, "person/server_path/*",
                IMAGE_PERSON_BY_SERVER_PATH);
        mUriMatcher.addURI(authority, "cloud_image_files/person",
                IMAGE_PERSON);
        // The person id is segment 2 and the folder path is segment 4, and the sort_by day and
        // month forms keep those positions.
        mUriMatcher.addURI(authority, "cloud_image_files/person/*/parent_path/*",
                CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH);
        mUriMatcher.addURI(authority, "cloud_image_files/person/*/parent_path/*/sort_by/day",
                CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_DAY);
        mUriMatcher.addURI(authority, "cloud_image_files/person/*/parent_path/*/sort_by/month",
                CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_MONTH);
        // The bare tags Uri has no case in onQuery, onInsert, onDelete or onUpdate, so those calls
        // on it end in UnsupportedOperationException. tags/tag_config addresses tags_config_table.
        mUriMatcher.addURI(authority, "tags", TAGS);
        mUriMatcher.addURI(authority, "tags/tag_config", TAGS_CONFIG);
        mUriMatcher.addURI(authority, "tags/parent_path/*",
                IMAGE_TAGS_BY_PATH);
        mUriMatcher.addURI(authority, "tags/server_path/*",
                IMAGE_TAGS_BY_SERVER_PATH);
        mUriMatcher.addURI(authority, "cloud_image_files/tags",
                IMAGE_TAGS);
        // A tag id alone at segment 2 selects images with that tag in any folder. The next pattern
        // adds a folder at segment 4.
        mUriMatcher.addURI(authority, "cloud_image_files/tags/*",
                CLOUD_IMAGE_FILE_BY_TAG);
        mUriMatcher.addURI(authority, "cloud_image_files/tags/*/parent_path/*",
                CLOUD_IMAGE_FILE_BY_TAG_AND_PATH);
        // databases is a control Uri: an update on it closes the helper, and batch hooks treat it
        // specially. differences is the only Uri besides the tables that onInsert accepts.
        mUriMatcher.addURI(authority, "databases", DATABASES);
        mUriMatcher.addURI(authority, "differences", DIFFERENCES);
    }

    /**
     * Returns null rather than failing when there is no helper (no enterprise id or no account) or
     * when the Uri's bduss differs from the current one. Each explicit case builds its own grouped
     * or raw SQL and returns at once. The default lets buildQuerySelection choose the table and
     * the filters implied by the Uri. Every cursor that comes back is registered for change
     * notifications on the requested Uri.
     */
    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DatabaseHelper databaseHelper = getOpenHelper();
        if (databaseHelper == null || !checkBduss(CloudImageContract.getBduss(uri))) {
            return null;
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = null;
        // Only the clustered day-by-path query fills this, with the column list of its joined
        // side.
        String uidStr = "";
        final int match = mUriMatcher.match(uri);
        switch (match) {
            // Gives one row per calendar day across all images. The projection is expected to use
            // aggregates such as COUNT, since SQLite fills other columns from one row of each
            // group. The caller's selection and selectionArgs are not used.
            case CLOUD_IMAGE_FILE_SUMMARY_DAY: {
                cursor = db.query("cloud_image_files", projection,
                        null, null, "year,month,day", null, sortOrder);
                if (cursor != null) {
                    // Registering the request Uri lets the cursor hear notify() for this exact
                    // Uri. By the platform's observer rules, it also hears changes notified on an
                    // ancestor such as the bare cloud_image_files Uri.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Counts inside one country, grouped by province; despite its name, uid holds the
            // country bound to country=?. appendSelection puts the caller's selection after the
            // fixed clause, but only the Uri values are bound. A caller selection here must
            // therefore carry no ? placeholders of its own.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_PROVINCE: {
                String uid = ShareCloudImageUris.getStringSegment3(uri);
                selection = appendSelection("country=? ", selection);
                cursor = db.query("cloud_image_files", projection,
                        selection, new String[] { uid }, "province", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Here uid holds the province. Country and province are bound in that order to match
            // the two placeholders.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_CITY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String uid = ShareCloudImageUris.getStringSegment6(uri);
                selection = appendSelection("country=? AND province=? ", selection);
                cursor = db.query("cloud_image_files", projection,
                        selection, new String[] { country, uid },
                        "city", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // uid holds the city, the third bound value, and the groups are districts within it.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DISTRICT: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                String uid = ShareCloudImageUris.getStringSegment9(uri);
                selection = appendSelection("country=? AND province=? AND city=? ", selection);
                cursor = db.query("cloud_image_files", projection,
                        selection, new String[] { country, province, uid },
                        "district", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // uid holds the district, and the groups are streets within it. The four values come
            // from the getters numbered 3, 6, 9 and 12, the positions after each at in the summary
            // pattern.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_STREET: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                String city = ShareCloudImageUris.getStringSegment9(uri);
                String uid = ShareCloudImageUris.getStringSegment12(uri);
                selection = appendSelection("country=? AND province=? AND city=? AND district=? ", selection);
                cursor = db.query("cloud_image_files", projection,
                        selection, new String[] { country, province, city, uid },
                        "street", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Gives one row per year over every image. The caller's selection is not used.
            case CLOUD_IMAGE_FILE_SUMMARY_YEAR: {
                cursor = db.query("cloud_image_files", projection,
                        null, null, "year", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Grouping on year and month together keeps, for example, month 3 of two different
            // years as two rows.
            case CLOUD_IMAGE_FILE_SUMMARY_MONTH: {
                cursor = db.query("cloud_image_files", projection,
                        null, null, "year,month", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Grouping by province then city keeps two same-named cities in different provinces
            // apart. The district and street variants below extend the same key one level further
            // each.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_CITY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                selection = appendSelection("country=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country },
                        "province,city", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DISTRICT: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                selection = appendSelection("country=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country },
                        "province,city,district", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_STREET: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                // The clause here has no trailing space, which makes no difference once
                // appendSelection adds " AND ".
                selection = appendSelection("country=?", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country },
                        "province,city,district,street", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Day summaries inside a province. The group key stays year,month,day at every place
            // depth, and only the WHERE clause grows.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_DAY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                selection = appendSelection("country=? AND province=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country, province },
                        "year,month,day", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_DAY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                // City is the third bound value, following country and province in placeholder
                // order.
                String City = ShareCloudImageUris.getStringSegment9(uri);
                selection = appendSelection("country=? AND province=? AND city=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country, province,
                        City }, "year,month,day", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            case CLOUD_IMAGE_FILE_SUMMARY_AT_DISTRICT_SORTBY_DAY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                String City = ShareCloudImageUris.getStringSegment9(uri);
                String District = ShareCloudImageUris.getStringSegment12(uri);
                selection = appendSelection("country=? AND province=? AND city=? AND district=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection,
                        new String[] { country, province, City, District },
                        "year,month,day", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // The deepest place filter: five values from the getters numbered 3 to 15, bound to
            // five placeholders in the same order.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_STREET_SORTBY_DAY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                String province = ShareCloudImageUris.getStringSegment6(uri);
                String City = ShareCloudImageUris.getStringSegment9(uri);
                String District = ShareCloudImageUris.getStringSegment12(uri);
                String Street = ShareCloudImageUris.getStringSegment15(uri);
                selection = appendSelection("country=? AND province=? AND city=? AND district=? AND street=? ",
                        selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] { country, province,
                        City, District, Street }, "year,month,day", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Day summaries for a whole country, with the same binding rule as the other
            // place-scoped cases.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_DAY: {
                String country = ShareCloudImageUris.getStringSegment3(uri);
                selection = appendSelection("country=?", selection);
                cursor = db.query("cloud_image_files", projection, selection, new String[] {country},
                        "year,month,day", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Month summaries within a country. The month variants mirror the day ones but group
            // on year,month.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_COUNTRY_SORTBY_MONTH: {
                String country = ShareCloudImageUris
                        .getStringSegment3(uri);
                selection = appendSelection("country=?", selection);
                cursor = db.query("cloud_image_files", projection,
                        selection, new String[] {country},
                        "year,month", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Province-level month summary: two values are bound, country then Province.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_PROVINCE_SORTBY_MONTH: {
                String country = ShareCloudImageUris
                        .getStringSegment3(uri);
                String Province = ShareCloudImageUris
                        .getStringSegment6(uri);
                selection = appendSelection("country=? AND province=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection,
                        new String[]{country, Province},
                        "year,month", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // City-level month summary: three values are bound in country, province, city order.
            case CLOUD_IMAGE_FILE_SUMMARY_AT_CITY_SORTBY_MONTH: {
                String country = ShareCloudImageUris
                        .getStringSegment3(uri);
                String Province = ShareCloudImageUris
                        .getStringSegment6(uri);
                String city = ShareCloudImageUris
                        .getStringSegment9(uri);
                selection = appendSelection("country=? AND province=? AND city=? ", selection);
                cursor = db.query("cloud_image_files", projection, selection,
                        new String[] {country, Province, city},
                        "year,month", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Lists distinct places that have both a country and a city. Grouping on
            // country,province,city keeps same-named cities in different provinces apart. No
            // arguments are bound, so any caller selection must be self-contained.
            case CLOUD_IMAGE_FILE_SUMMARY_CITY: {
                selection = appendSelection("country IS NOT NULL AND city IS NOT NULL", selection);
                cursor = db.query("cloud_image_files", projection, selection, null,
                        "country,province,city", null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // The folder comes from segment 5 and gets a trailing slash, so LIKE matches only what
            // is inside it: /a/ followed by % matches /a/b/ but not /ab/.
            // query_cluster_with_path=true switches to a join that attaches each day's newest
            // image to its count. A missing or other value parses as false.
            case CLOUD_IMAGE_FILE_SUMMARY_DAY_BY_PATH: {
                String parentPath = pathAppendSlash(uri.getPathSegments().get(5));
                boolean clusterWithPath = Boolean.parseBoolean(uri
                        .getQueryParameter("query_cluster_with_path"));
                if (clusterWithPath) {
                    // These are the columns taken from the representative image. uidStr prefixes
                    // _id and forms the select list of side b.
                    String[] columnsForget = new String[]{
                            "year", "month", "day", "date_taken", "server_path"};
                    uidStr = "_id" + "," + TextUtils.join(",", columnsForget);
                    // Side a gives, for each year,month,day, the latest date_taken and the image
                    // count, and side b keeps one row per date_taken. Joining on date_taken
                    // attaches each day's newest image to its count. Example: a day with images
                    // taken at 100, 200 and 300 yields date_taken 300, group_image_count 3 and the
                    // columns of the image taken at 300. sortOrder is prefixed with a., so it must
                    // be non-null and name a column of side a.
                    String sql = "SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,"
                            + "COUNT(*) AS group_image_count"
                            + " FROM cloud_image_files"
                            + " WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY year,month,day"
                            + ") AS a"
                            + " LEFT JOIN (SELECT " + uidStr + " FROM cloud_image_files"
                            + " WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY date_taken)"
                            + "AS b ON a.date_taken="
                            + "b.date_taken) order by a." + sortOrder;
                    cursor = db.rawQuery(sql, null);
                } else {
                    // Without clustering, the folder filter goes in as literal SQL and the
                    // caller's selection follows it. selectionArgs is passed through, so here a
                    // caller may bind its own placeholders.
                    selection = appendSelection("parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%"), selection);
                    cursor = db.query("cloud_image_files", projection, selection,
                            selectionArgs, "year,month,day", null, sortOrder);
                }
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Follows the same clustering scheme per year and month. Side b here selects every
            // column of cloud_image_files.
            case CLOUD_IMAGE_FILE_SUMMARY_MONTH_BY_PATH: {
                String parentPath = pathAppendSlash(uri.getPathSegments().get(5));
                boolean clusterWithPath = Boolean.parseBoolean(uri
                        .getQueryParameter("query_cluster_with_path"));
                if (clusterWithPath) {
                    String sql = "SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,"
                            + "COUNT(*) AS group_image_count"
                            + " FROM cloud_image_files WHERE "
                            + "parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY year,month)"
                            + " AS a LEFT JOIN (SELECT * FROM cloud_image_files"
                            + " WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY date_taken)"
                            + "AS b ON a.date_taken="
                            + "b.date_taken) order by a." + sortOrder;
                    cursor = db.rawQuery(sql, null);
                } else {
                    // The non-clustered form binds parentPath followed by % as its only argument.
                    // The caller's selection and selectionArgs are not used.
                    cursor = db.query("cloud_image_files", projection,
                            "parent_path LIKE ?",
                            new String[] { parentPath + "%" }, "year,month", null, sortOrder);
                }
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Year-level counterpart of the day and month path cases, with the same clustering
            // switch and the same sortOrder rule.
            case CLOUD_IMAGE_FILE_SUMMARY_YEAR_BY_PATH: {
                String parentPath = pathAppendSlash(uri.getPathSegments().get(5));
                String sql;
                boolean clusterWithPath = Boolean.parseBoolean(uri
                        .getQueryParameter("query_cluster_with_path"));
                if (clusterWithPath) {
                    sql = "SELECT " + TextUtils.join(",", projection)
                            + " FROM ((SELECT MAX(date_taken) AS date_taken,"
                            + "COUNT(*) AS group_image_count"
                            + " FROM cloud_image_files WHERE "
                            + "parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY year)" + " AS a"
                            + " LEFT JOIN (SELECT * FROM cloud_image_files"
                            + " WHERE parent_path LIKE "
                            + SqlUtils.concatAndEscape(parentPath, "%")
                            + " GROUP BY date_taken)"
                            + "AS b ON a.date_taken="
                            + "b.date_taken) order by a." + sortOrder;
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = db.query("cloud_image_files", projection,
                            "parent_path LIKE ?",
                            new String[]{parentPath + "%"}, "year", null, sortOrder);
                }
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Counts images per person inside a folder taken from the Uri's id segment. groupSql
            // groups image_person_table by person_id and owner_uk, so one person id under two
            // owners stays two rows.
            case IMAGE_PERSON_BY_PARENT_PATH: {
                String parentPath = pathAppendSlash(ShareCloudImageUris.getIdSegment(uri));
                String groupSql = "((SELECT person_id,fs_id,owner_uk,COUNT(_id) AS count"
                        + " FROM image_person_table"
                        + " WHERE parent_path LIKE "
                        + SqlUtils.concatAndEscape(parentPath, "%")
                        + " GROUP BY person_id,owner_uk"
                        + " ) AS group_table)";
                // relation=true returns the grouped rows alone: person_id, fs_id, owner_uk and
                // count. Otherwise they are joined to person_table on both person_id and owner_uk
                // to add person_name, cover_url, relation, uk and phone. In both forms the
                // projection may only name columns of that inner select list.
                if (uri.getBooleanQueryParameter("relation", false)) {
                    String tmpSql1 = "SELECT " + TextUtils.join(",", projection) + " FROM " + groupSql;
                    if (!TextUtils.isEmpty(sortOrder)) {
                        tmpSql1 += " ORDER BY " + sortOrder;
                    }
                    Logger2.d(TAG,"sql: " + tmpSql1);
                    cursor = db.rawQuery(tmpSql1, null);
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return cursor;
                } else {
                    // This explicit list is the whole set the outer projection can draw from.
                    // person_table.person_id is qualified because group_table has a column of the
                    // same name.
                    String personTable = "(SELECT " + TextUtils.join(",", new String[]{
                            "_id",
                            "person_table.person_id",
                            "person_name",
                            "cover_url",
                            "relation",
                            "uk",
                            "phone",
                            "group_table" + "." + "count"
                    }) + " FROM " +  groupSql + " INNER JOIN person_table ON "
                            + "group_table.person_id=person_table.person_id"
                            + " AND group_table.owner_uk=person_table.owner_uk)";
                    String tmpSql2 = "SELECT " + TextUtils.join(",", projection) + " FROM " + personTable;
                    if (!TextUtils.isEmpty(sortOrder)) {
                        tmpSql2 += " ORDER BY " + sortOrder;
                    }
                    Logger2.d(TAG,"sql: " + tmpSql2);
                    cursor = db.rawQuery(tmpSql2, null);
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                    return cursor;
                }
            }
            // Builds a tag summary for a folder; the id segment is Uri-decoded before the slash is
            // added. For each tag_id, SQLite takes the bare server_path from the row holding
            // max(date_taken), so every row carries the tag's newest image and its count.
            case IMAGE_TAGS_BY_PATH: {
                String parentPath = pathAppendSlash(Uri.decode(ShareCloudImageUris.getIdSegment(uri)));
                String imageTagsTable = "((SELECT tag_id,server_path,"
                        + "max(date_taken) AS date_taken,"
                        + "count(server_path) AS count"
                        + " FROM image_tag_table"
                        + " WHERE parent_path LIKE "
                        + SqlUtils.concatAndEscape(parentPath, "%")
                        + "GROUP BY tag_id) AS tag_group)";
                // Only tags whose config row has is_show=1 survive the inner join. The left join
                // to cloud_image_files adds the newest image's file columns, or NULLs when no file
                // row has that server_path.
                String tagsConfigTable = "(SELECT tags_config_table._id,tag_group.tag_id,tag_group.server_path,"
                        + "tag_name,is_show,count FROM " + imageTagsTable
                        + " INNER JOIN tags_config_table ON tag_group.tag_id=tags_config_table.tag_id"
                        + " AND is_show=1"
                        + " LEFT JOIN cloud_image_files ON "
                        + "tag_group.server_path=cloud_image_files.server_path)";
                String tmpSql3 = "SELECT " + TextUtils.join(",", projection) + " FROM " + tagsConfigTable;
                if (!TextUtils.isEmpty(sortOrder)) {
                    tmpSql3 += " ORDER BY " + sortOrder;
                }
                cursor = db.rawQuery(tmpSql3, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Finds the persons linked to one image. The server path segment is quoted by
            // sqlEscapeString and matched exactly, and the closing parenthesis of the IN subquery
            // sits at the end of tmpTable2.
            case IMAGE_PERSON_BY_SERVER_PATH: {
                String serverPath = DatabaseUtils.sqlEscapeString(ShareCloudImageUris.getPrimarySegment(uri));
                String tmpTable2 = "person_id FROM image_person_table"
                        + " WHERE server_path=" + serverPath + ")";
                String tmpSql4 = "SELECT " + TextUtils.join(",", projection)
                        + " FROM person_table WHERE person_id"
                        + " IN " + "(SELECT " + tmpTable2;
                if (!TextUtils.isEmpty(sortOrder)) {
                    tmpSql4 += " ORDER BY " + sortOrder;
                }
                cursor = db.rawQuery(tmpSql4, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Finds the tag config rows for one image: the last segment is decoded, then quoted.
            // Every tag id listed for that server_path in image_tag_table qualifies, whether or
            // not is_show is set.
            case IMAGE_TAGS_BY_SERVER_PATH: {
                String serverPath = DatabaseUtils.sqlEscapeString(Uri.decode(uri.getLastPathSegment()));
                String tmpTable3 = "tag_id FROM image_tag_table"
                        + " WHERE server_path=" + serverPath + ")";
                String tmpSql5 = "SELECT " + TextUtils.join(",", projection) + " FROM tags_config_table"
                        + " WHERE tag_id IN " + "(SELECT " + tmpTable3;
                if (!TextUtils.isEmpty(sortOrder)) {
                    tmpSql5 += " ORDER BY " + sortOrder;
                }
                cursor = db.rawQuery(tmpSql5, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Lists the images of one person inside a folder. For
            // cloud_image_files/person/P/parent_path/F, P is segment 2 and F is segment 4, and F
            // is not Uri-decoded here. Images link to the person through fs_id. sortOrder is
            // appended without an emptiness check, so callers supply one.
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH: {
                List<String> pathSegments = uri.getPathSegments();
                String personId = pathSegments.get(2);
                String likeParentPath = pathAppendSlash(pathSegments.get(4));
                String sql = "SELECT " + TextUtils.join(",", projection) + " FROM " +
                        "cloud_image_files WHERE fs_id"
                        + " IN  (SELECT fs_id FROM image_person_table"
                        + " WHERE person_id=" + DatabaseUtils.sqlEscapeString(personId)
                        + ") AND parent_path LIKE "
                        + SqlUtils.concatAndEscape(likeParentPath, "%")
                        + " ORDER BY " + sortOrder;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Lists images carrying one tag in any folder. EXISTS ties each file to
            // image_tag_table through server_path, so a file listed under the tag twice still
            // appears once.
            case CLOUD_IMAGE_FILE_BY_TAG: {
                String tagId = ShareCloudImageUris.getFirstSegment(uri);
                String sql = "SELECT " + TextUtils.join(",", projection)
                        + " FROM cloud_image_files"
                        + " WHERE EXISTS "
                        + " (SELECT 1 FROM image_tag_table WHERE "
                        + "tag_id=" + DatabaseUtils.sqlEscapeString(tagId) + " AND "
                        + "cloud_image_files.server_path=server_path) ORDER BY " + sortOrder;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Uses the same segment positions as the person-and-folder list. The folder segment is
            // Uri-decoded, and the tag link goes through server_path instead of fs_id.
            case CLOUD_IMAGE_FILE_BY_TAG_AND_PATH: {
                List<String> pathSegments = uri.getPathSegments();
                String tagId = pathSegments.get(2);
                String likeParentPath = pathAppendSlash(Uri.decode(pathSegments.get(4)));
                String sql = "SELECT " + TextUtils.join(",", projection) + " FROM cloud_image_files"
                        + " WHERE server_path IN "
                        + " (SELECT server_path FROM image_tag_table"
                        + " WHERE tag_id=" + DatabaseUtils.sqlEscapeString(tagId) + ") AND "
                        + "parent_path LIKE "
                        + SqlUtils.concatAndEscape(likeParentPath, "%")
                        + " ORDER BY " + sortOrder;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Applies the person-and-folder filter, then groups per day so each row stands for one
            // day. Columns outside aggregates come from one row of each group.
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_DAY: {
                List<String> pathSegments = uri.getPathSegments();
                String personId = pathSegments.get(2);
                String likeParentPath = pathAppendSlash(pathSegments.get(4));
                String sql = "SELECT " + TextUtils.join(",", projection) + " FROM "
                        + "cloud_image_files WHERE fs_id"
                        + " IN  (SELECT fs_id FROM image_person_table"
                        + " WHERE person_id=" + DatabaseUtils.sqlEscapeString(personId) + ") AND "
                        + "parent_path LIKE "
                        + SqlUtils.concatAndEscape(likeParentPath, "%")
                        + " GROUP BY year,month,day ORDER BY " + sortOrder;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // Month-level grouping of the same person-and-folder filter.
            case CLOUD_IMAGE_FILE_BY_PERSON_AND_PATH_SORT_BY_MONTH: {
                List<String> pathSegments = uri.getPathSegments();
                String personId = pathSegments.get(2);
                String likeParentPath = pathAppendSlash(pathSegments.get(4));
                String sql = "SELECT " + TextUtils.join(",", projection) + " FROM "
                        + "cloud_image_files WHERE fs_id"
                        + " IN  (SELECT fs_id FROM image_person_table"
                        + " WHERE person_id=" + DatabaseUtils.sqlEscapeString(personId) + ") AND "
                        + "parent_path LIKE "
                        + SqlUtils.concatAndEscape(likeParentPath, "%")
                        + " GROUP BY year,month ORDER BY " + sortOrder;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }
            // The plain table Uris and the date and place filters go through buildQuerySelection,
            // which throws UnsupportedOperationException for codes it does not know. The caller's
            // selection and arguments are then added with where.
            default:
                final SelectionBuilder builder = buildQuerySelection(uri, match);
                cursor = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
        }
    }

    /**
     * Returns the Uri with -1 appended when the helper is missing or the bduss differs, so callers
     * always get a Uri back. Each match writes a single table. Unmatched Uris, including every
     * date, place and summary Uri, throw UnsupportedOperationException.
     */
    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        DatabaseHelper databaseHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (databaseHelper == null || !checkBduss(bduss)) {
            return ContentUris.withAppendedId(uri, -1);
        }
        final SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String serverPath;
        long id;
        long result;
        final int match = mUriMatcher.match(uri);
        switch (match) {
            // A disk I/O failure here is only logged. The change is still notified, and the result
            // is the request Uri plus the encoded server_path from values, whether or not the row
            // was written.
            case DIFFERENCES:
                try {
                    id = database.insert("differences", null, values);
                    Logger2.d(TAG, "id:" + id);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                serverPath = values.getAsString("server_path");
                return uri.buildUpon().appendPath(Uri.encode(serverPath)).build();
            case PERSON: {
                // insertOrThrow raises on failure instead of returning -1, so the check guards the
                // notification only. The request Uri comes back unchanged, not an id Uri.
                result = database.insertOrThrow("person_table", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case IMAGE_PERSON: {
                result = database.insertOrThrow("image_person_table", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case TAGS_CONFIG: {
                result = database.insertOrThrow("tags_config_table", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case IMAGE_TAGS: {
                result = database.insertOrThrow("image_tag_table", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            // Image rows return CloudImageUris.getIdUri2 built from the new row id, and the
            // notification here is unconditional.
            case CLOUD_IMAGE_FILE:
                id = database.insertOrThrow("cloud_image_files", null, values);
                onInsertNotify(uri, values);
                return CloudImageUris.getIdUri2(id);
            default:
                Logger2.d(TAG, "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Joins the fixed clause in the first argument with the caller's selection using AND. A null
     * or empty caller selection leaves the fixed clause as it is. Example: ("country=? ",
     * "month=3") gives "country=?  AND month=3".
     */
    private String appendSelection(String oldSelection, String newSelection) {
        if (!TextUtils.isEmpty(newSelection)) {
            oldSelection = oldSelection + " AND " + newSelection;
        }
        return oldSelection;
    }

    /**
     * Returns -1 when the helper is missing or the bduss differs. buildEditSelection accepts only
     * the six table Uris, so the caller's selection is the only row filter. The change is notified
     * even when no row was removed.
     */
    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        final DatabaseHelper databaseHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (databaseHelper == null || !checkBduss(bduss)) {
            return -1;
        }
        final SQLiteDatabase database = databaseHelper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);
        final SelectionBuilder builder = buildEditSelection(uri, match);
        int result = builder.where(selection, selectionArgs).delete(database);
        onDeleteNotify(uri);
        return result;
    }

    /**
     * Maps a match code to a table plus the conditions its Uri implies, and the caller adds its
     * own selection afterwards. Date values come from # segments, so each is a number turned back
     * into text for binding.
     */
    private SelectionBuilder buildQuerySelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        String path;
        String year;
        String month;
        String day;
        String country;
        String province;
        String city;
        String district;
        String street;
        switch (match) {
            case CLOUD_IMAGE_FILE: {
                return builder.table("cloud_image_files");
            }
            case CLOUD_IMAGE_FILE_SERVER_PATH: {
                // server_path is matched by prefix after the slash is added. /a thus returns
                // everything under /a/, but not a row whose server_path is exactly /a, nor /ab.
                path = pathAppendSlash(ShareCloudImageUris.getPrimarySegment(uri));
                return builder.table("cloud_image_files").where(
                        "server_path LIKE "
                                + SqlUtils.concatAndEscape(path, "%"));
            }
            case CLOUD_IMAGE_FILE_YEAR: {
                // Appending an empty string turns the number into a bind string, so month 3
                // becomes "3".
                year = ShareCloudImageUris.getIntSegment2(uri) + "";
                return builder.table("cloud_image_files")
                        .where("year=?", year);
            }
            // Each chained where adds one condition, and all must hold.
            case CLOUD_IMAGE_FILE_MONTH: {
                year = ShareCloudImageUris.getIntSegment2(uri) + "";
                month = ShareCloudImageUris.getIntSegment5(uri) + "";
                return builder
                        .table("cloud_image_files")
                        .where("year=?", year)
                        .where("month=?", month);
            }
            case CLOUD_IMAGE_FILE_DAY: {
                year = ShareCloudImageUris.getIntSegment2(uri) + "";
                month = ShareCloudImageUris.getIntSegment5(uri) + "";
                day = ShareCloudImageUris.getIntSegment8(uri) + "";
                return builder
                        .table("cloud_image_files")
                        .where("year=?", year)
                        .where("month=?", month)
                        .where("day=?", day);
            }
            case CLOUD_IMAGE_FILE_COUNTRY: {
                country = ShareCloudImageUris.getStringSegment2(uri);
                return builder.table("cloud_image_files").where(
                        "country=?", country);
            }
            // The province, city, district and street cases bind only the deeper values. The
            // country in segment 2 is matched by the pattern but not added as a condition.
            case CLOUD_IMAGE_FILE_PROVINCE: {
                province = ShareCloudImageUris.getStringSegment5(uri);
                return builder.table("cloud_image_files").where(
                        "province=?", province);
            }
            case CLOUD_IMAGE_FILE_CITY: {
                province = ShareCloudImageUris.getStringSegment5(uri);
                city = ShareCloudImageUris.getStringSegment8(uri);
                return builder.table("cloud_image_files").where(
                        "province=?", province).where(
                        "city=?", city);
            }
            case CLOUD_IMAGE_FILE_DISTRICT: {
                province = ShareCloudImageUris.getStringSegment5(uri);
                city = ShareCloudImageUris.getStringSegment8(uri);
                district = ShareCloudImageUris.getStringSegment11(uri);
                return builder.table("cloud_image_files").where(
                        "province=?", province).where(
                        "city=?", city).where(
                        "district=?", district);
            }
            case CLOUD_IMAGE_FILE_STREET: {
                province = ShareCloudImageUris.getStringSegment5(uri);
                city = ShareCloudImageUris.getStringSegment8(uri);
                district = ShareCloudImageUris.getStringSegment11(uri);
                street = ShareCloudImageUris.getStringSegment14(uri);
                return builder.table("cloud_image_files").where(
                        "province=?", province).where(
                        "city=?", city).where(
                        "district=?", district).where(
                        "street=?", street);
            }
            // These codes map to a table only, so any filter comes from the caller's selection.
            case DIFFERENCES: {
                return builder.table("differences");
            }
            case PERSON: {
                return builder.table("person_table");
            }
            case IMAGE_PERSON: {
                return builder.table("image_person_table");
            }
            case TAGS_CONFIG: {
                return builder.table("tags_config_table");
            }
            case IMAGE_TAGS: {
                return builder.table("image_tag_table");
            }
            // Any other code, including NO_MATCH and DATABASES, ends here.
            default: {
                Logger2.d(TAG, "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Uses the same table mapping as the plain cases of buildQuerySelection, without Uri-derived
     * conditions. Delete and the default update path accept only these six table Uris.
     */
    private SelectionBuilder buildEditSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CLOUD_IMAGE_FILE: {
                return builder.table("cloud_image_files");
            }
            case DIFFERENCES: {
                return builder.table("differences");
            }
            case PERSON: {
                return builder.table("person_table");
            }
            case IMAGE_PERSON: {
                return builder.table("image_person_table");
            }
            case TAGS_CONFIG: {
                return builder.table("tags_config_table");
            }
            case IMAGE_TAGS: {
                return builder.table("image_tag_table");
            }
            default: {
                Logger2.d(TAG, "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * The databases Uri is handled before any account check. It closes the helper, notifies and
     * reports 1, so the next call reopens the database for the current enterprise and account.
     * Other Uris need a helper and a matching bduss, or they get -1.
     */
    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = mUriMatcher.match(uri);
        if (DATABASES == match) {
            close();
            onUpdateNotify(uri, values);
            return 1;
        }
        DatabaseHelper databaseHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (databaseHelper == null || !checkBduss(bduss)) {
            return -1;
        }
        final SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int updateCount = 0;
        switch (match) {
            // An update on a server_path Uri moves a folder: values must carry the new
            // parent_path, and the Uri's path is the old folder. This branch returns
            // renameParentPath's result and sends no notification.
            case CLOUD_IMAGE_FILE_SERVER_PATH:
                updateCount = renameParentPath(uri, values, database);
                break;
            default:
                // The default updates the mapped table with the caller's selection, and notifies
                // even when zero rows changed.
                final SelectionBuilder builder = buildEditSelection(uri, match);
                updateCount = builder.where(selection, selectionArgs).update(database, values);
                Logger2.d(TAG, "result:" + updateCount + "," + uri);
                onUpdateNotify(uri, values);
        }
        return updateCount;
    }

    /**
     * A change to tags_config_table, image_tag_table or cloud_image_files also notifies the Uri
     * that ShareCloudImageUris.buildParentPathUri builds for the same bduss and an empty path.
     * These are the three tables the tags-by-path query reads.
     */
    private void notifyImageTagsUri(Uri uri) {
        final int match = mUriMatcher.match(uri);
        if (match == TAGS_CONFIG || match == IMAGE_TAGS || match == CLOUD_IMAGE_FILE) {
            final Uri imageTagsUri = ShareCloudImageUris.buildParentPathUri(CloudImageContract.getBduss(uri), "");
            final ContentResolver resolver = getContext().getContentResolver();
            resolver.notifyChange(imageTagsUri, null);
        }
    }

    /**
     * 将旧目录下图片的 parent_path 和 server_path 前缀替换为新的父目录
     */
    private int renameParentPath(Uri uri, ContentValues values, SQLiteDatabase database) {
        // Precondition: values holds a non-empty parent_path. Without one it throws the same
        // exception as an unknown Uri.
        String parentPath = values.getAsString("parent_path");
        if (TextUtils.isEmpty(parentPath)) {
            Logger2.d(TAG, "Unknown uri: " + uri);
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        } else {
            // Both paths end in a slash, so the substr offset lands just after the old folder
            // prefix.
            parentPath = pathAppendSlash(parentPath);
            String oldPath = pathAppendSlash(ShareCloudImageUris.getPrimarySegment(uri));
            // Example: old folder /a/ (length 3) and new folder /b/. parent_path /a/x/ becomes /b/
            // joined to substr('/a/x/', 4), which is /b/x/, and server_path /a/x/p.jpg becomes
            // /b/x/p.jpg. Only rows whose parent_path starts with the old folder change, and
            // server_path loses the same number of leading characters.
            String sql = "UPDATE cloud_image_files"
                    + " SET parent_path=" + DatabaseUtils.sqlEscapeString(parentPath)
                    + "||substr(parent_path," + (oldPath.length() + 1) + ")" + ","
                    + "server_path=" + DatabaseUtils.sqlEscapeString(parentPath)
                    + "||substr(server_path," + (oldPath.length() + 1) + ")"
                    + " WHERE parent_path LIKE " + SqlUtils.concatAndEscape(oldPath, "%");
            Logger2.d(TAG, sql);
            database.execSQL(sql);
            // execSQL gives no row count, so this returns 0 whatever the UPDATE touched.
            return 0;
        }
    }

    /**
     * The insert, update and delete hooks all funnel into notify(uri) and ignore the values.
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
     * Receives a batch database and an operation Uri. A null database closes the helper and
     * returns without throwing. The batch goes on when an account is logged in and the Uri has no
     * bduss or the same one; unlike checkBduss, an empty Uri bduss is accepted here. In every
     * other case the open transaction is ended, the helper closed, and
     * OperationApplicationException thrown.
     */
    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            close();
            return;
        }
        String bduss = CloudImageContract.getBduss(uri);
        String currentBduss = AccountUtils.getInstance().getBduss();
        if (!TextUtils.isEmpty(currentBduss) && (TextUtils.isEmpty(bduss) || bduss.equals(currentBduss))) {
            final int match = mUriMatcher.match(uri);
            // A databases operation closes the helper once it reaches onUpdate, so its open
            // transaction is ended here for it.
            if (DATABASES == match && db.inTransaction()) {
                db.endTransaction();
            }
            return;
        }
        // The transaction is ended before close() so the helper is not closed while one is open.
        if (db.inTransaction()) {
            db.endTransaction();
        }
        close();
        throw new OperationApplicationException("user is logout");
    }

    /**
     * Returns false only for the databases Uri, whose transaction onBeforeApply has already ended.
     * Every other Uri yields true.
     */
    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        final int match = mUriMatcher.match(uri);
        return match != DATABASES;
    }

    /**
     * Sends nothing while mThreadInTransaction.get() is true. Otherwise the tag Uri is notified
     * first, then the changed Uri, with the sync-to-network flag false.
     */
    private void notify(Uri uri) {
        if (mThreadInTransaction.get()) {
            return;
        }
        notifyImageTagsUri(uri);
        final ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null, false);
    }

    /**
     * Writes every row into cloud_image_files with one multi-row INSERT, whatever the Uri matches.
     * It returns -1 for a missing helper, a differing bduss, null or empty values, or an empty
     * first row, and -2 when DbUtils.isAvailable rejects the database. In all other cases it
     * returns 0, even after a caught IllegalStateException; only values[0] is checked for
     * emptiness.
     */
    @Override
    public int onBulkInsert(Uri uri, ContentValues[] values) {
        DatabaseHelper databaseHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (databaseHelper == null || !checkBduss(bduss)) {
            return -1;
        }
        int result = 0;
        try {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (!DbUtils.isAvailable(database)) {
                result = -2;
                return result;
            } else if (database == null || values == null || values.length == 0 || values[0] == null
                    || DbUtils.isEmpty(values[0])) {
                result = -1;
                return result;
            }
            database.execSQL(buildInsertStatement(values));
        } catch (IllegalStateException e) {
            Logger2.w(TAG, "onBulkInsert", e);
        }
        // This notification runs after the write or after the caught exception, but not after the
        // early returns inside the try.
        onInsertNotify(uri, null);
        return result;
    }

    /**
     * Builds one INSERT with 23 columns and one parenthesised tuple per ContentValues, separated
     * by commas. Values inside each tuple must follow the column list exactly, since nothing ties
     * them together by name.
     */
    private String buildInsertStatement(ContentValues[] values) {
        StringBuilder insertStatement = new StringBuilder();
        insertStatement.append("INSERT INTO ");
        insertStatement.append("cloud_image_files");
        insertStatement.append(" (");
        insertStatement.append("fs_id").append(",");
        insertStatement.append("country").append(",");
        insertStatement.append("province").append(",");
        insertStatement.append("city").append(",");
        insertStatement.append("district").append(",");
        insertStatement.append("street").append(",");
        insertStatement.append("year").append(",");
        insertStatement.append("month").append(",");
        insertStatement.append("day").append(",");
        insertStatement.append("date_taken").append(",");
        insertStatement.append("latitude").append(",");
        insertStatement.append("longitude").append(",");
        insertStatement.append("image_width").append(",");
        insertStatement.append("image_height").append(",");
        insertStatement.append("client_ctime").append(",");
        insertStatement.append("client_mtime").append(",");
        insertStatement.append("file_md5").append(",");
        insertStatement.append("file_name").append(",");
        insertStatement.append("server_ctime").append(",");
        insertStatement.append("server_mtime").append(",");
        insertStatement.append("server_path").append(",");
        insertStatement.append("file_size").append(",");
        insertStatement.append("parent_path").append(")");
        insertStatement.append(" VALUES ");
        for (int i = 0; i < values.length; i++) {
            // fs_id is written as a quoted literal of the value's string form.
            insertStatement.append("(").append("'").append(values[i].get("fs_id")).append("'").append(",");

            // Text columns go through sqlEscapeString, which adds surrounding quotes and doubles
            // inner quotes. A missing key becomes the SQL keyword NULL.
            if (values[i].get("country") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String) values[i].get("country"))).append(",");
            }
            if (values[i].get("province") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("province"))).append(",");
            }
            if (values[i].get("city") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("city"))).append(",");
            }
            if (values[i].get("district") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("district"))).append(",");
            }
            if (values[i].get("street") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("street"))).append(",");
            }

            // Numeric columns are appended in their string form without quotes. A missing one
            // comes out as the text null, which SQLite reads as NULL.
            insertStatement.append(values[i].get("year")).append(",");
            insertStatement.append(values[i].get("month")).append(",");
            insertStatement.append(values[i].get("day")).append(",");
            insertStatement.append(values[i].get("date_taken")).append(",");
            insertStatement.append(values[i].get("latitude")).append(",");
            insertStatement.append(values[i].get("longitude")).append(",");
            insertStatement.append(values[i].get("image_width")).append(",");
            insertStatement.append(values[i].get("image_height")).append(",");
            insertStatement.append(values[i].get("client_ctime")).append(",");
            insertStatement.append(values[i].get("client_mtime")).append(",");
            // file_md5 is quoted the same way as fs_id.
            insertStatement.append("'").append(values[i].get("file_md5")).append("'").append(",");

            if (values[i].get("file_name") == null) {
                insertStatement.append("NULL").append(",");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("file_name"))).append(",");
            }

            insertStatement.append(values[i].get("server_ctime")).append(",");
            insertStatement.append(values[i].get("server_mtime")).append(",");

            // server_path has no null branch and always goes through sqlEscapeString.
            insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("server_path")))
                    .append(",");

            insertStatement.append(values[i].get("file_size")).append(",");

            // parent_path is the last column, so no comma follows it.
            if (values[i].get("parent_path") == null) {
                insertStatement.append("NULL");
            } else {
                insertStatement.append(DatabaseUtils.sqlEscapeString((String)values[i].get("parent_path")));
            }
            insertStatement.append(")");

            // Example with three rows: tuples 0 and 1 are followed by a comma and tuple 2 is not.
            if (i != values.length - 1) {
                insertStatement.append(",");
            }
        }
        return insertStatement.toString();
    }

    /**
     * Reports no MIME type for any Uri.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds a trailing slash so prefix matches stop at folder boundaries: /a becomes /a/, /a/ stays
     * as it is, and null or empty input comes back unchanged.
     */
    private String pathAppendSlash(String inputPath) {
        if (!TextUtils.isEmpty(inputPath)) {
            return inputPath.endsWith("/") ? inputPath : inputPath + "/";
        } else {
            return inputPath;
        }
    }

    /**
     * Opens nothing here, since the database comes from getOpenHelper on first use.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Returns null whenever the enterprise id is empty, even if a helper already exists. Otherwise
     * it builds ShareCloudImageDatabase for that enterprise once an account bduss is present. Both
     * conditions are rechecked under GET_HELPER_LOCK so two threads do not each build one. The
     * same helper is returned until close() clears it, even if the enterprise id read here later
     * differs.
     */
    @Override
    public DatabaseHelper getOpenHelper() {
        String enterprise = CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseId();
        if (TextUtils.isEmpty(enterprise)) {
            return null;
        }
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                String checkBduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(checkBduss)) {
                    mOpenHelper = new ShareCloudImageDatabase(getContext(), enterprise);
                }
            }
        }
        return mOpenHelper;
    }

    /**
     * Closing and nulling mOpenHelper makes the next getOpenHelper open a new database for the
     * enterprise and account current then. Calling it with no helper does nothing.
     */
    private void close() {
        if (mOpenHelper == null) {
            return;
        }
        mOpenHelper.close();
        mOpenHelper = null;
    }

    /**
     * 检查BDUSS是否与当前登录账号一致
     */
    private boolean checkBduss(String bduss) {
        // An empty Uri bduss is refused. Otherwise it must equal the current one exactly, and with
        // no logged-in account the comparison is false.
        if (TextUtils.isEmpty(bduss)) {
            return false;
        }
        String currentBduss = AccountUtils.getInstance().getBduss();
        return bduss.equals(currentBduss);
    }

}
