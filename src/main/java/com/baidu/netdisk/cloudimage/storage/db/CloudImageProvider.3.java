package com.baidu.netdisk.cloudimage.storage.db;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.DatabaseUtils;

/**
 * 云相册数据查询provider
 */

public class CloudImageProvider extends BaseContentProvider {

    private UriMatcher mUriMatcher;

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DatabaseHelper dbHelper = getOpenHelper();
        if (dbHelper == null) {
            return null;
        }
        String bduss = CloudImageContract.getBduss(uri);
        if (!checkBduss(bduss)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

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
            case 5202:
                return queryVideoRecentByFsid(db, uri, getContext().getContentResolver(), 9);

            case 5203:
                return queryVideoRecentByFsid(db, uri, getContext().getContentResolver(), 20);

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

            case 4201: {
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

                if (" ORDER BY action_year DESC, action_month DESC, action_day DESC, (CASE WHEN action_type='1' THEN 1 WHEN action_type='2' THEN 3 WHEN action_type='3' THEN 2 ELSE 10 END) ASC, date_taken DESC "
                        .equals(sortOrder)) {
                    queryCloudHQL.append(sortOrder);
                } else if (sortOrder.contains("LIMIT")) {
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

            case 4307: {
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

            case 5115: {
                Cursor cacheCursor = db.query("cloud_image_files_cache", projection, null, null,
                        "year,month,day", null, sortOrder);
                if (cacheCursor != null) {
                    cacheCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cacheCursor;
            }

            case 6002: {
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

            case 6005: {
                String tagName = uri.getPathSegments().get(2);
                Cursor searchCs = buildSearchTagCursor(db, tagName);
                return searchCs;
            }

            case 6006: {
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

            case 6007: {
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

            case 6008: {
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

            case 6009: {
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

            case 6010: {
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

            case 6011: {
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

            case 6012: {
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

            case 6013: {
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

            case 6014: {
                String fileMd5 = uri.getPathSegments().get(3);
                StringBuilder personTagFidCountSQL = new StringBuilder();
                String fileMd5WhereSql = "SELECT person_id,fs_id FROM image_person_table WHERE fs_id IN (" +
                        "SELECT fs_id FROM image_tag_table WHERE tag_id=" + DatabaseUtils.sqlEscapeString(fileMd5)
                        + ") ORDER BY person_id";
                personTagFidCountSQL.append(fileMd5WhereSql);
                Cursor personCursor = db.rawQuery(personTagFidCountSQL.toString(), null);
                return personCursor;
            }

            case 6015: {
                String fid = uri.getPathSegments().get(3);
                String subTagFidSql = "SELECT fs_id FROM image_person_table WHERE person_id="
                        + DatabaseUtils.sqlEscapeString(fid);
                StringBuilder imageListSql = new StringBuilder();
                imageListSql.append("SELECT fs_id FROM image_filter")
                        .append(" WHERE fs_id IN (").append(subTagFidSql)
                        .append(") AND ").append(selection);
                Cursor cursor1 = db.rawQuery(imageListSql.toString(), null);
                return cursor1;
            }

            case 6016: {
                //按数量取前10个标签，“其它”标签排在最后
                String query = buildTagQuery(null);
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ")
                        .append(TextUtils.join(",", projection))
                        .append(" FROM ")
                        .append(query)
                        .append(" WHERE is_show=1 ORDER BY (CASE WHEN tag_name='其它' THEN 0 ELSE 1 END) DESC,count DESC ")
                        .append(" LIMIT 10");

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

            case 6017: {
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

            case 6018: {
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

            case 6019: {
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

            case 6020: {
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

            case 6021: {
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

            case 6022: {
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

            case 6023: {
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

            case 6024: {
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

            case 9004: {
                String sql1 = "SELECT local_media_similarity_files.file_md5, local_media_similarity_files.is_optimal FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.file_md5 = cloud_image_files.file_md5";
                Logger2.d("CloudImageProvider", "【本地聚类】查询已上传到云端的数据 SQL " + sql1);
                return db.rawQuery(sql1, null);
            }

            case 9005: {
                String sql5 = "SELECT * FROM ready_upload_similarity_files";
                return db.rawQuery(sql5, null);
            }

            case 9101: {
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

            case 9102: {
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

            case 4109: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province", null, sortOrder);
                if (countryCursor != null) {
                    countryCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryCursor;
            }

            case 4110: {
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

            case 4111: {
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

            case 4112: {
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

            case 4113: {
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
                    yearCursor = db.query("image_filter", projection, selection, selectionArgs, "year", null,
                            sortOrder);
                }
                if (yearCursor != null) {
                    yearCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return yearCursor;
            }

            case 4114: {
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

            case 4115: {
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

            case 4116: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryCityCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country}, "province,city",
                        null, sortOrder);
                if (countryCityCursor != null) {
                    countryCityCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryCityCursor;
            }

            case 4117: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryDistrictCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province,city,district", null, sortOrder);
                if (countryDistrictCursor != null) {
                    countryDistrictCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryDistrictCursor;
            }

            case 4118: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryStreetCursor = db.query("image_filter", projection,
                        appendSelection("country=? ", selection), new String[]{country},
                        "province,city,district,street", null, sortOrder);
                if (countryStreetCursor != null) {
                    countryStreetCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryStreetCursor;
            }

            case 4119: {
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

            case 4120: {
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

            case 4121: {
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

            case 4122: {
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

            case 4123: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryDayCursor = db.query("image_filter", projection,
                        appendSelection("country=?", selection), new String[]{country}, "year,month,day",
                        null, sortOrder);
                if (countryDayCursor != null) {
                    countryDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryDayCursor;
            }

            case 4124: {
                Cursor locationCursor = db.query("image_filter", projection,
                        appendSelection("country IS NOT NULL AND city IS NOT NULL", selection), null,
                        "country,province,city", null, sortOrder);
                if (locationCursor != null) {
                    locationCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return locationCursor;
            }

            case 4126: {
                Cursor pathCursor = db.query("image_filter", projection,
                        "parent_path LIKE "
                                + SqlUtils.concatAndEscape(pathAppendSlash(uri.getPathSegments().get(6)), "%"),
                        null, "year,month,day", null, sortOrder);
                if (pathCursor != null) {
                    pathCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return pathCursor;
            }

            case 4127: {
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

            case 4128: {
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

            case 4129: {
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

            case 4130: {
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

            case 4131: {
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

            case 4132: {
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

            case 4133: {
                String country = CloudImageContract.CloudImageUris.getStringSegment4(uri);
                Cursor countryMonthCursor = db.query("image_filter", projection,
                        appendSelection("country=?", selection), new String[]{country}, "year,month",
                        null, sortOrder);
                if (countryMonthCursor != null) {
                    countryMonthCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return countryMonthCursor;
            }

            case 4300: {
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

            case 4301: {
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

            case 4302: {
                String sql = "SELECT cloud_image_files.fs_id, cloud_image_files.fgid FROM cloud_image_files WHERE fgid in (SELECT cloud_image_files.fgid FROM cloud_image_files GROUP BY cloud_image_files.fgid HAVING cloud_image_files.fgid > 0)";
                Logger2.d("CloudImageProvider", "【云图】查询有fgid数据 SQL " + sql);
                return db.rawQuery(sql, null);
            }

            case 4303: {
                String sql3 = "SELECT cloud_image_files.file_md5, cloud_image_files.fs_id, local_media_similarity_files.mgid FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.file_md5 = cloud_image_files.file_md5 AND cloud_image_files.fgid is NULL";
                Logger2.d("CloudImageProvider", "【云图】查询无fgid数据 SQL " + sql3);
                return db.rawQuery(sql3, null);
            }

            case 4304: {
                String sql2 = "SELECT a.tag, b.face, a.fs_id FROM (SELECT count(image_tag_table.fs_id) as tag, image_tag_table.fs_id FROM image_tag_table GROUP BY image_tag_table.fs_id) as a,(SELECT count(image_person_table.fs_id) as face, image_person_table.fs_id FROM image_person_table GROUP BY image_person_table.fs_id) as b WHERE a.fs_id = b.fs_id AND a.fs_id in ("
                        + selection + ") ORDER BY a.tag DESC,b.face DESC";
                Logger2.d("CloudImageProvider", "【云图】查询云图tag、face数据 SQL " + sql2);
                return db.rawQuery(sql2, null);
            }

            case 6026: {
                Cursor poiCursor = db.query("cloud_image_files,image_poi", projection, selection, selectionArgs,
                        null, null, sortOrder);
                if (poiCursor != null) {
                    poiCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return poiCursor;
            }

            case 6027: {
                String personIds = "(" + uri.getPathSegments().get(2) + ")";
                Cursor personCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                        + " FROM person_table WHERE person_id IN " + personIds, null);
                if (personCursor != null) {
                    personCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCursor;
            }

            case 6028: {
                String serverPaths = "(" + uri.getPathSegments().get(2) + ")";
                Cursor serverPathCursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                        + " FROM cloud_image_files WHERE server_path IN " + serverPaths, null);
                if (serverPathCursor != null) {
                    serverPathCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return serverPathCursor;
            }

            case 6029: {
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
                boolean isCountryValid = !TextUtils.isEmpty(yearCountry) && !"null".equals(yearCountry) && !"''".equals(yearCountry);
                boolean isProvinceValid = !TextUtils.isEmpty(yearProvince) && !"null".equals(yearProvince) && !"''".equals(yearProvince);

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

                boolean isTimeValid = !TextUtils.isEmpty(yearBeginTime) && !"'null'".equals(yearBeginTime) && !"null".equals(yearBeginTime) &&
                        !TextUtils.isEmpty(yearEndTime) && !"'null'".equals(yearEndTime) && !"null".equals(yearEndTime);
                if (isTimeValid) {
                    yearDateTakenItems.add(" date_taken BETWEEN " + yearBeginTime + " AND " + yearEndTime + " ");
                }

                String mSearchYMY = TextUtils.join(" AND ", yearDateTakenItems);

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

            case 6030: {
                Cursor personCoverCursor = db.rawQuery("SELECT person_table.person_id,person_table.cover_url FROM image_person_table INNER JOIN person_table WHERE fs_id IN ("
                        + uri.getPathSegments().get(2)
                        + ") AND image_person_table.person_id=person_table.person_id", null);
                if (personCoverCursor != null) {
                    personCoverCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return personCoverCursor;
            }

            case 6031: {
                Cursor tagNameCursor = db.rawQuery("SELECT tags_config_table.tag_id,tags_config_table.tag_name FROM image_tag_table INNER JOIN tags_config_table WHERE fs_id IN ("
                        + uri.getPathSegments().get(2)
                        + ") AND image_tag_table.tag_id=tags_config_table.tag_id", null);
                if (tagNameCursor != null) {
                    tagNameCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return tagNameCursor;
            }

            case 6032: {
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

            case 6033: {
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

            case 7503: {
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

            case 7504: {
                Cursor cloudDayCursor = db.query("cloud_image_files", projection, null, null,
                        "year,month,day", null, sortOrder);
                if (cloudDayCursor != null) {
                    cloudDayCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cloudDayCursor;
            }

            case 7505: {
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

            case 7506: {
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
            case 8000: {
                String tableName = "story_table";
                Cursor storyCursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                Logger2.d("StoryDB", "查询故事， cursor : " + (storyCursor == null ? 0 : storyCursor.getCount()));
                if (storyCursor != null) {
                    storyCursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return storyCursor;
            }

            case 8001: {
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

            case 8002: {
                String queryStoryId = uri.getPathSegments().get(3);
                Logger2.d("CloudImageProvider", "storyId:" + queryStoryId);
                String storyTable = "((SELECT photo_id FROM story_photo_table WHERE story_id="
                        + queryStoryId + ") AS temp_story_photo_table)";
                Logger2.d("CloudImageProvider", "select story person storyTable:" + storyTable);
                String photoPersonTable = "(SELECT photo_id,person_id,fs_id,COUNT(*) AS count FROM ("
                        + storyTable
                        + " INNER JOIN image_person_table) WHERE photo_id=fs_id GROUP BY person_id) AS temp_table";
                Logger2.d("CloudImageProvider", "select story person photoPersonTable:" + photoPersonTable);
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

            case 8003: {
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

            case 8005: {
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

            case 8006:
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

            case 8007: {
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

            case 9000: {
                if (projection == null) {
                    String SQL = "SELECT local_media_files.local_url FROM local_media_files";
                    Logger2.d("CloudImageProvider", "【本地local】查询图片地址 SQL " + SQL);
                    return db.rawQuery(SQL, null);
                }
                Cursor localListCursor;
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

            case 9001:
                return db.rawQuery("SELECT local_media_similarity_files.file_md5, local_media_similarity_files.is_optimal FROM local_media_similarity_files",
                        null);

            case 9002: {
                String sql6 = "SELECT DISTINCT local_media_similarity_files.mgid, cloud_image_files.fs_id FROM local_media_similarity_files , cloud_image_files WHERE local_media_similarity_files.mgid = cloud_image_files.file_md5 AND cloud_image_files.fgid is NULL";
                Logger2.d("CloudImageProvider", "【本地聚类】查询mgids->fgids SQL " + sql6);
                return db.rawQuery(sql6, null);
            }

            default: {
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

}
