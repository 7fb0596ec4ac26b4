/*
 * Serves the recent-record tables to a shared content provider: addUris maps path segments to
 * integer codes, and query, insert, delete, update and bulkInsert switch on the code the caller
 * passes in. Reads either query one table or build SQL that joins recent_file or
 * video_service_recent with cachefilelist, some of it excluding paths under the directory returned
 * by getSafeBoxDir. Writes report changes through notifyUriChanged, which records the URI in
 * pendingNotifyResolvers and posts a message that RecentHandler handles 500 ms later, collapsing
 * repeated changes to one URI within that window into a single notifyChange. tv_recent_file gets
 * its duration column added lazily, the first time one of its paths is used.
 */
package com.baidu.netdisk.tv.recent.storage.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.kernel.android.ext.WeakReferenceHandler;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecentProvider implements IContentProvider {

    /**
     * Codes returned by the UriMatcher for each registered path; each value must stay distinct,
     * because every CRUD switch dispatches on the code alone.
     */
    private static final int FILTER_TV = 912;

    private static final int FILTER_CLOUDFILE = 902;

    private static final int FILTER_TV_CLOUDFILE = 913;

    private static final int FILTER_LOCAL_FSID = 911;

    private static final int FILTER_FSIDS = 907;

    private static final int FILTER_ELEMENTS = 900;

    private static final int FILTER_VIDEOS = 906;

    private static final int FILTER_RECENT_BY_FIDS = 908;

    private static final int VIDEO_RECENT_BY_FSIDS_NINE = 909;
    private static final int VIDEO_RECENT_BY_FSIDS_TWENTY = 910;

    private static final int FILTER_AUDIOS = 903;

    private static final int FILTER_IMAGE = 904;
    private static final int FILTER_TV_FSID = 914;

    /**
     * Supplies the DatabaseHelper that getOpenHelper returns.
     */
    private final IOpenable openable;

    /**
     * compareAndSet lets only the first caller on this instance run the table_info check; later
     * calls return at once, even while that first check is still running.
     */
    private final AtomicBoolean tvTableMigrated = new AtomicBoolean(false);

    /**
     * Keyed by URI string; a present key means a notification is already scheduled for that URI,
     * and RecentHandler removes the key when the message fires.
     */
    private Map<String, ContentResolver> pendingNotifyResolvers =
            Collections.synchronizedMap(new HashMap<String, ContentResolver>());
    private Handler handler = new RecentHandler(this);

    /**
     * 延期刷新处理器
     */
    static class RecentHandler extends WeakReferenceHandler<RecentProvider> {
        public RecentHandler(RecentProvider provider) {
            super(provider);
        }

        @Override
        protected void handleMessage(RecentProvider provider, Message msg) {
            // Only what == 100 is handled; obj is the URI string used as the map key, so remove
            // returns the resolver that notifyUriChanged stored.
            switch (msg.what) {
                case 100:
                    //有变化 500毫秒 后进行 通知变更
                    String url = (String) msg.obj;
                    Logger2.w("RecentlyUsed", "刷新 >> 500毫秒已到 ，通知刷新 >> " + url);
                    // Removing the entry before notifying reopens the URI, so writes after this
                    // point schedule a new 500 ms notification instead of being dropped by the
                    // early return.
                    provider.pendingNotifyResolvers.remove(url).notifyChange(Uri.parse(url), null, false);
                    break;
            }
        }
    }

    /**
     * Per-thread flag shared with the caller; while it reads true, notifyUriChanged schedules
     * nothing.
     */
    private final ThreadLocal<Boolean> mThreadInTransaction;

    public RecentProvider(IOpenable openable, ThreadLocal<Boolean> mThreadInTransaction) {
        this.openable = openable;
        this.mThreadInTransaction = mThreadInTransaction;
    }

    @Override
    public void registerUris(String authority, UriMatcher uriMatcher) {
        addUris(authority, uriMatcher);
    }

    /**
     * Static so that registration can run without an instance. Paths differ only by segment:
     * recent_record/record maps to FILTER_ELEMENTS, while recent_record/records/fsids maps to
     * FILTER_FSIDS.
     */
    public static void addUris(String authority, UriMatcher uriMatcher) {
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD,
                FILTER_ELEMENTS);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.CLOUDFILE,
                FILTER_CLOUDFILE);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.CLOUDFILE_AUDIO,
                FILTER_AUDIOS);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.CLOUDFILE_IMAGE,
                FILTER_IMAGE);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.CLOUDFILE_VIDEO,
                FILTER_VIDEOS);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORDS + "/" + Tables.FSIDS,
                FILTER_FSIDS);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.CLOUDFILES_BY_FIDS,
                FILTER_RECENT_BY_FIDS);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.VIDEO_RECENT_BY_FSIDS + "/" + Tables.NINE,
                VIDEO_RECENT_BY_FSIDS_NINE);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORD + "/" + Tables.VIDEO_RECENT_BY_FSIDS + "/" + Tables.TWENTY,
                VIDEO_RECENT_BY_FSIDS_TWENTY);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.RECORDS + "/" + Tables.LOCAL_FSIDS,
                FILTER_LOCAL_FSID);
        // TV paths use tv_record for the record table and its cloudfile child, and tv_records for
        // fsids.
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.TV_RECORD,
                FILTER_TV);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.TV_RECORD + "/" + Tables.CLOUDFILE,
                FILTER_TV_CLOUDFILE);
        uriMatcher.addURI(authority, Tables.RECENT_RECORD + "/" + Tables.TV_RECORDS + "/" + Tables.FSIDS,
                FILTER_TV_FSID);
    }

    @Override
    public Cursor query(int uriCode, ContentResolver resolver, SQLiteDatabase db, Uri uri
            , String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriCode) {

            case FILTER_ELEMENTS:
                // The LIMIT comes from getDisplayCount, a config string that defaults to 100, so
                // at most that many record rows are returned.
                cursor = db.query(Tables.RECENT_RECORD, projection, selection, selectionArgs, null,
                        null, sortOrder, String.valueOf(getDisplayCount()));
                if (null != cursor) {
                    cursor.setNotificationUri(resolver, uri);
                }
                break;
            case FILTER_TV:
                cursor = db.query(Tables.TV_RECENT_RECORD, projection, selection, selectionArgs, null,
                        null, sortOrder, String.valueOf(getDisplayCount()));
                if (null != cursor) {
                    Logger2.d("RecentlyUsed", "查询记录表，已挂载监听 uri : " + uri);
                    cursor.setNotificationUri(resolver, uri);
                }
                break;
            case FILTER_TV_FSID:
                // Ensures the duration column exists before tv_recent_file is read, so a
                // projection naming duration finds it even on an older table.
                migrateTvTableIfNeeded(db);
                cursor = db.query(Tables.TV_RECENT_FILE, projection, selection, selectionArgs, null,
                        null, sortOrder, null);
                break;
            case FILTER_VIDEOS:
                // Runs in two steps: queryFsidsFromRecentFile collects column index 1 of the
                // caller's projection from recent_file, so that column must be the fsid;
                // queryVideoCloudFiles then looks those ids up in cachefilelist.
                cursor = queryVideoCloudFiles(queryFsidsFromRecentFile(db, uri, resolver, projection, selection, selectionArgs, sortOrder), db);
                if (null != cursor) {
                    cursor.setNotificationUri(resolver, uri);
                }
                break;

            case FILTER_CLOUDFILE:
                cursor = queryRecentFileByRecordIds(resolver, uri, db, selectionArgs);
                break;
            //音乐、图片、视频查询
            case FILTER_AUDIOS:
                cursor = queryMusicCloudFiles(queryFsidsFromRecentFile(db, uri, resolver, projection, selection, selectionArgs, sortOrder), db);
                if (null != cursor) {
                    cursor.setNotificationUri(resolver, uri);
                }
                break;
            case FILTER_IMAGE:
                cursor = queryImageCloudFiles(queryFsidsFromRecentFile(db, uri, resolver, projection, selection, selectionArgs, sortOrder), db);
                if (null != cursor) {
                    cursor.setNotificationUri(resolver, uri);
                }
                break;
            case FILTER_FSIDS:
                cursor = db.query(Tables.RECENT_FILE, projection, selection, selectionArgs,
                        null, null, sortOrder, null);
                break;
            case FILTER_RECENT_BY_FIDS:
                // Builds the fid list inline: selectionArgs must be non-null and become quoted
                // literals after escapeQuotes, e.g. {"12","3'4"} gives IN ( '12','3''4' ); rows
                // under the getSafeBoxDir directory are excluded and no bind arguments are passed.
                String sql = "SELECT " + TextUtils.join(",", projection) +
                        " FROM "
                        + Tables.VIDEO_CLOUDFILE + " WHERE fid"
                        + " IN ( '" + TextUtils.join("','", escapeQuotes(selectionArgs)) + "' )"
                        + " AND server_path NOT"
                        + " LIKE '/" + new SecondPwdInfoCatchHelper().getSafeBoxDir()
                        + "/%'";

                cursor = db.rawQuery(sql, null);
                break;
            case VIDEO_RECENT_BY_FSIDS_NINE:
                // Both video codes share queryVideoRecentByFsid and differ only in the limit, 9 or
                // 20.
                cursor = queryVideoRecentByFsid(db, uri, resolver, 9);
                break;
            case VIDEO_RECENT_BY_FSIDS_TWENTY:
                cursor = queryVideoRecentByFsid(db, uri, resolver, 20);
                break;
            case FILTER_LOCAL_FSID:
                // Returns up to 100 rows of records with is_local=1 and deleted other than 1,
                // joined to their files; sortOrder is pasted after order by, so an empty string
                // leaves an invalid clause.
                cursor = db.rawQuery("SELECT " + TextUtils.join(",", projection)
                        + " FROM " + Tables.RECENT_RECORD + " INNER JOIN " + Tables.RECENT_FILE
                        + " ON " + Tables.RECENT_RECORD + ".record_id"
                        + "=" + Tables.RECENT_FILE + ".record_id"
                        + " WHERE " + Tables.RECENT_RECORD + ".is_local"
                        + "=1" + " AND " + Tables.RECENT_RECORD + ".deleted"
                        + "!=1" + " order by " + sortOrder
                        + " limit 100", null);
                break;
            default:
                break;
        }

        return cursor;
    }

    @Override
    public Uri insert(int uriCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues initialValues) {
        if (db == null) {
            return null;
        }
        switch (uriCode) {
            case FILTER_ELEMENTS:
                // CONFLICT_REPLACE makes a row that collides on a unique key replace the old row
                // instead of failing.
                db.insertWithOnConflict(Tables.RECENT_RECORD, null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
                notifyInsert(uriCode, resolver, uri, initialValues);
                return uri;
            case FILTER_TV:
                db.insertWithOnConflict(Tables.TV_RECENT_RECORD, null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
                notifyInsert(uriCode, resolver, uri, initialValues);
                return uri;
            case FILTER_CLOUDFILE:
                db.insertWithOnConflict(Tables.RECENT_FILE, null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
                notifyInsert(uriCode, resolver, uri, initialValues);
                return uri;
            case FILTER_TV_CLOUDFILE:
                // TV file inserts migrate first, so values carrying duration fit the table.
                migrateTvTableIfNeeded(db);
                db.insertWithOnConflict(Tables.TV_RECENT_FILE, null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
                notifyInsert(uriCode, resolver, uri, initialValues);
                return uri;
            default:
                return null;
        }

    }

    @Override
    public int delete(int uriCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection
            , String[] selectionArgs) {
        // TV record and TV file deletes return their counts without notifying, while the other
        // handled codes notify; unhandled codes touch nothing and return 0.
        switch (uriCode) {
            case FILTER_ELEMENTS:
                int count = db.delete(Tables.RECENT_RECORD, selection, selectionArgs);
                notifyDelete(uriCode, resolver, uri);
                return count;
            case FILTER_TV:
                return db.delete(Tables.TV_RECENT_RECORD, selection, selectionArgs);
            case FILTER_CLOUDFILE:
                int deleteCount = db.delete(Tables.RECENT_FILE, selection, selectionArgs);
                notifyDelete(uriCode, resolver, uri);
                return deleteCount;
            // Deleting video_service_recent through the twenty URI also notifies the nine URI,
            // since both video queries read that table.
            case VIDEO_RECENT_BY_FSIDS_TWENTY:
                int deleteNum = db.delete(Tables.VIDEO_SERVICE_RECENT, selection, selectionArgs);
                notifyDelete(uriCode, resolver, uri);
                notifyDelete(uriCode, resolver, RecentContract.VideoRecentUri.getVideoRecentUri(9));
                return deleteNum;
            case FILTER_TV_CLOUDFILE:
                return db.delete(Tables.TV_RECENT_FILE, selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public int update(int uriCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values
            , String selection, String[] selectionArgs) {
        // Only recent_record accepts updates; any other code returns 0 without touching the
        // database.
        switch (uriCode) {
            case FILTER_ELEMENTS:
                int count = db.update(Tables.RECENT_RECORD, values, selection, selectionArgs);
                notifyUpdate(uriCode, resolver, uri, values);
                return count;
            default:
                return 0;
        }
    }

    @Override
    public int bulkInsert(int uriCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values) {
        if(null == db){
            return 0;
        }
        switch (uriCode) {
            case VIDEO_RECENT_BY_FSIDS_NINE:
                db.execSQL(" DELETE FROM " + Tables.VIDEO_SERVICE_RECENT);
                db.execSQL(buildInsertStatement(values));
                notifyInsert(uriCode, resolver, uri, null);
                return 0;
            default:
                return 0;
        }
    }

    /**
     * The string is passed straight in as the LIMIT argument; when the key is absent it is "100".
     */
    private String getDisplayCount() {
        return AppConfig.getInstance().getString("key_recent_displaycount", "100");

    }

    /**
     * Returns true for every code, so only the transaction flag and is_notify decide whether a
     * notification is scheduled.
     */
    public boolean shouldNotify(int uriCode) {
        return true;
    }

    @Override
    public void notifyInsert(int uriCode, ContentResolver resolver, Uri uri, ContentValues values) {
        notifyUriChanged(uriCode, resolver, uri);
    }

    @Override
    public void notifyDelete(int uriCode, ContentResolver resolver, Uri uri) {
        notifyUriChanged(uriCode, resolver, uri);
    }

    @Override
    public void notifyUpdate(int uriCode, ContentResolver resolver, Uri uri, ContentValues values) {
        notifyUriChanged(uriCode, resolver, uri);
    }

    /**
     * Debounces per URI string: the first change stores the resolver and posts message 100 with a
     * 500 ms delay, and later changes to the same string return early until it fires; e.g. three
     * inserts within 500 ms produce one notifyChange. Different query strings count as different
     * keys.
     */
    private void notifyUriChanged(int uriCode, ContentResolver resolver, Uri uri) {
        if (pendingNotifyResolvers.get(uri.toString()) != null) {
            return;
        }
        // Inside a transaction nothing is scheduled, so changes made there are not reported by
        // this method.
        if (!mThreadInTransaction.get() && shouldNotify(uriCode)) {
            Logger2.d("RecentlyUsed", "notify:" + uri.toString());
            String isNotify = uri.getQueryParameter("is_notify");
            if (String.valueOf(false).equals(isNotify)) {
                Logger2.d("RecentlyUsed", "not notify");
                return;
            }
            // The second lookup runs under the map's own lock, which synchronizedMap also uses, so
            // two threads cannot both post for one URI between the unlocked check and the put.
            synchronized (pendingNotifyResolvers) {
                if (pendingNotifyResolvers.get(uri.toString()) != null) {
                    return;
                }
                pendingNotifyResolvers.put(uri.toString(), resolver);
            }

            Logger2.w("RecentlyUsed","通知 >> 最近记录数据库变更，500毫秒后刷新 >> " + uri.toString());
            Message message = Message.obtain();
            message.what = 100;
            message.obj = uri.toString();
            handler.sendMessageDelayed(message, 500);

        }
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        return openable.getOpenHelper();
    }

    /**
     * 若 tv_recent_file 缺少 duration 列则补上；失败时允许下次重试。
     */
    private void migrateTvTableIfNeeded(SQLiteDatabase db) {
        if (!tvTableMigrated.compareAndSet(false, true)) {
            return;
        }
        Cursor c = null;
        try {
            // table_info returns one row per column, with the name at index 1; the loop stops at
            // the first row named duration.
            c = db.rawQuery("PRAGMA table_info(" + Tables.TV_RECENT_FILE + ")", null);
            boolean hasDuration = false;
            while (c != null && c.moveToNext()) {
                if ("duration".equals(c.getString(1))) {
                    hasDuration = true;
                    break;
                }
            }
            if (!hasDuration) {
                // The DEFAULT 0 is required so that SQLite can add a NOT NULL column to a table
                // that already has rows.
                db.execSQL("ALTER TABLE " + Tables.TV_RECENT_FILE
                        + " ADD COLUMN duration BIGINT NOT NULL DEFAULT 0");
                Logger2.i("RecentlyUsed", "migrateTvTableIfNeeded: added duration column to tv_recent_file");
            }
        } catch (final Exception e) {
            Logger2.e("RecentlyUsed", "migrateTvTableIfNeeded failed", e);
            tvTableMigrated.set(false);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Joins recent_file to cachefilelist on fsid = fid, keeps files outside the getSafeBoxDir
     * directory, and exposes recent_file's record_id, its _id as order_id, and view_time next to
     * the file columns.
     */
    private Cursor queryRecentFileByRecordIds(ContentResolver resolver, Uri uri, SQLiteDatabase db, String[] selectionArgs) {
        Cursor cursor;
        String sql = "SELECT "
                + "cachefilelist._id,cachefilelist.fid,cachefilelist.state,cachefilelist.isdir,cachefilelist.file_size"
                + ",cachefilelist.server_ctime,cachefilelist.server_mtime,cachefilelist.client_ctime"
                + ",cachefilelist.client_mtime,cachefilelist.server_path,cachefilelist.file_name,cachefilelist.file_md5"
                + ",cachefilelist.file_property,cachefilelist.parent_path,cachefilelist.file_category"
                + ",cachefilelist.is_my_shared_root_directory,cachefilelist.file_is_collection"
                + "," + Tables.RECENT_FILE + ".record_id AS record_id"
                + "," + Tables.RECENT_FILE + "._id AS order_id"
                + "," + Tables.RECENT_FILE + ".view_time AS view_time"
                + " FROM "
                + Tables.RECENT_FILE + " INNER JOIN "
                + Tables.CLOUD_FILE_LIST
                + " ON "
                + Tables.RECENT_FILE + ".fsid"
                + " = "
                + Tables.CLOUD_FILE_LIST + ".fid"
                + " AND ("
                + Tables.CLOUD_FILE_LIST + ".server_path"
                + " NOT LIKE '/" + new SecondPwdInfoCatchHelper().getSafeBoxDir()
                + "/%') ";

        // Wraps the join and keeps rows whose record_id is among selectionArgs, ordered by
        // recent_file._id ascending; e.g. {"r1","r2"} yields IN ('r1','r2').
        String finalSql = String.format("SELECT * FROM (%s) AS T1 WHERE EXISTS (SELECT 1 FROM %s WHERE T1.%s == %s.%s AND %s.%s " +
                        "IN ('%s')) ORDER BY order_id ASC ",
                sql,
                Tables.RECENT_FILE,
                "record_id",
                Tables.RECENT_FILE,
                "record_id",
                Tables.RECENT_FILE,
                "record_id",
                TextUtils.join("','", escapeQuotes(selectionArgs)));

        cursor = db.rawQuery(finalSql, null);

        if (null != cursor) {
            cursor.setNotificationUri(resolver, uri);
        }
        return cursor;
    }

    // 转义单引号，防止拼接进 SQL 字面量的参数改变语句
    private static String[] escapeQuotes(String[] args) {
        String[] escaped = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            escaped[i] = args[i] == null ? null : args[i].replace("'", "''");
        }
        return escaped;
    }

    /**
     * Runs the caller's query on recent_file and returns column 1 of each row as a decimal string,
     * in cursor order; a null or empty cursor gives an empty list, which makes the later fid IN ()
     * match no rows.
     */
    private List<String> queryFsidsFromRecentFile(SQLiteDatabase db, Uri uri, ContentResolver resolver, String[] projection,
                                                  String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(Tables.RECENT_FILE, projection,
                selection, selectionArgs, null, null, sortOrder);
        List<String> fsids = new ArrayList<>();
        if (null != cursor && cursor.moveToFirst()) {
            do {
                fsids.add(cursor.getLong(1) + "");
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.setNotificationUri(resolver, uri);
        }
        if (null != cursor) {
            cursor.close();
        }
        return fsids;
    }

    private Cursor queryMusicCloudFiles(List<String> fsids, SQLiteDatabase db) {
        Cursor cursor;
        // The ids are joined unquoted, which works because they come from getLong; the audio
        // suffix filter on server_path comes from FileType.getFileSelection.
        cursor = db.query(Tables.CLOUD_FILE_LIST, CloudFileContract.Query.queryColumns,
                "fid IN (" + TextUtils.join(",", fsids) + ") AND (" + FileType.getFileSelection("server_path",
                        FileType.MUSIC_SUFFIX) + ")",
                null, null, null, null);
        return cursor;
    }

    private Cursor queryImageCloudFiles(List<String> fsids, SQLiteDatabase db) {
        Cursor cursor;
        // Filters on file_category = 3 rather than on a server_path suffix, unlike the audio and
        // video lookups.
        cursor = db.query(Tables.CLOUD_FILE_LIST, CloudFileContract.Query.queryColumns,
                "fid IN (" + TextUtils.join(",", fsids) + ") AND " +
                        "file_category = 3",
                null, null, null, null);
        return cursor;
    }

    private Cursor queryVideoCloudFiles(List<String> fsids, SQLiteDatabase db) {
        Cursor cursor;
        cursor = db.query(Tables.CLOUD_FILE_LIST, CloudFileContract.Query.queryColumns,
                "(fid IN (" + TextUtils.join(",", fsids)
                        + ")) AND (" + FileType.getFileSelection("server_path"
                        , FileType.VIDEO_SUFFIX) + ")",
                null, null, null, null);
        return cursor;
    }

    private Cursor queryVideoRecentByFsid(SQLiteDatabase db, Uri uri, ContentResolver resolver, int displayCount) {
        // Joins video_service_recent to cachefilelist on fs_id = fid, keeps only video-suffix
        // paths, and returns the first displayCount rows in ascending video_service_recent._id
        // order.
        Cursor cursor = db.rawQuery(" select "
                + Tables.VIDEO_SERVICE_RECENT + "._id,"
                + Tables.VIDEO_SERVICE_RECENT + ".fs_id,"
                + Tables.VIDEO_SERVICE_RECENT + ".record,"
                + Tables.CLOUD_FILE_LIST + ".file_name,"
                + Tables.CLOUD_FILE_LIST + ".file_md5,"
                + Tables.CLOUD_FILE_LIST + ".server_path,"
                + Tables.CLOUD_FILE_LIST + ".parent_path,"
                + Tables.CLOUD_FILE_LIST + ".file_size,"
                + Tables.CLOUD_FILE_LIST + ".server_mtime,"
                + Tables.CLOUD_FILE_LIST + ".file_is_collection"
                + " from "
                + Tables.VIDEO_SERVICE_RECENT
                + " inner join "
                + Tables.CLOUD_FILE_LIST
                + " on (" + Tables.VIDEO_SERVICE_RECENT + ".fs_id"
                + " = " + Tables.CLOUD_FILE_LIST + ".fid"
                + ") where " + FileType.getFileSelection("server_path",
                FileType.VIDEO_SUFFIX) + " order by " + Tables.VIDEO_SERVICE_RECENT
                + "._id"
                + " ASC limit " + displayCount, null);
        if (null != cursor) {
            cursor.setNotificationUri(resolver, uri);
        }
        return cursor;
    }

    /**
     * Builds one INSERT with a row for each value, writing 0 for a missing fs_id or record; e.g.
     * {fs_id=5, record=7} and {fs_id=9} give VALUES (5,7),(9,0). Values are appended through
     * toString without quoting, so they must be numeric.
     */
    private String buildInsertStatement(ContentValues[] values) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(Tables.VIDEO_SERVICE_RECENT);
        builder.append(" (");
        builder.append("fs_id");
        builder.append(",");
        builder.append("record");
        builder.append(") VALUES ");
        for (int i = 0; i < values.length; i++) {
            builder.append("(");
            if (null == values[i].get("fs_id")) {
                builder.append(0);
            } else {
                builder.append(values[i].get("fs_id"));
            }
            builder.append(",");
            if (null == values[i].get("record")) {
                builder.append(0);
            } else {
                builder.append(values[i].get("record"));
            }
            builder.append(")");
            if (i != values.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
