/*
 * Routes content-provider operations that a host provider has already matched to integer codes
 * onto the cloud-file SQLite tables, for query, insert, update, delete and bulkInsert.
 * addCloudFileUris fills the UriMatcher with those codes, and each operation then switches on the
 * code. Some cases build SQL with SelectionBuilder, and others concatenate whole statements,
 * including multi-row INSERTs assembled from ContentValues arrays. After a write, the notify*
 * methods funnel into notifyChangeIfNeeded. That method is silent while the injected thread-local
 * flag is true. It also schedules one delayed, de-duplicated refresh per registered recent URI
 * through a main-looper handler. Two static structures are shared by every instance:
 * refreshingPaths holds per-account in-memory refresh flags, and recentUris lists the URIs to
 * refresh.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.storage.db.searchfts.DatabaseErrorReporter;
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.common.db.base.SearchFtsConfig;
import com.baidu.netdisk.component.config.StatisticsReporter;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.android.ext.LooperHandler;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云文件业务的contentprovider，处理具体业务相关的逻辑
 */
public class CloudFileDbProvider implements IContentProvider {
    /** The database reference holder. */
    private final IOpenable openHelper;
    /**
     * Thread-local flag supplied by the constructor; notifyChangeIfNeeded reads it and sends
     * nothing on a thread whose value is true.
     */
    private final ThreadLocal<Boolean> mThreadInTransaction;

    /**
     * Keyed by a recent URI's string form; an entry means a delayed refresh message for that URI
     * is already queued. notifyChangeIfNeeded adds entries and the handler removes them. All
     * access synchronizes on this map itself, because those two run on different threads.
     */
    private Map<String, ContentResolver> pendingNotifyResolvers = new HashMap<>();

    /**
     * Bound to the main looper, so delayed recent-URI notifications are always delivered on the
     * main thread, whichever thread performed the database write.
     */
    private Handler handler = new RecentUriHandler(this, Looper.getMainLooper());

    /**
     * LooperHandler subclass that hands the owning provider to onMessage, giving it access to
     * pendingNotifyResolvers.
     */
    static class RecentUriHandler extends LooperHandler<CloudFileDbProvider> {

        public RecentUriHandler(CloudFileDbProvider outerInstance, Looper looper) {
            super(outerInstance, looper);
        }

        @Override
        protected void onMessage(CloudFileDbProvider outerInstance, Message msg) {
            // Only message code 100 is handled; notifyChangeIfNeeded posts it with the recent URI
            // as msg.obj. Removing the map entry before notifying reopens the slot, so a write
            // after this point schedules a fresh delayed refresh instead of being dropped.
            switch (msg.what) {
                //延迟时间已到，通知最近访问页面刷新
                case 100:
                    KernelLog.i("RecentlyUsed", "刷新 >> 500ms 已到，文件库变更通知recent刷新,当前时间：" + System.currentTimeMillis());
                    Uri uri = (Uri) msg.obj;
                    ContentResolver resolver;
                    synchronized (outerInstance.pendingNotifyResolvers) {
                        // The resolver stored by the first write in the window is the one used,
                        // even when later writes came through other resolvers.
                        resolver = outerInstance.pendingNotifyResolvers.remove(uri.toString());
                    }
                    // Passing a null observer notifies every registered observer, and false
                    // disables sync-to-network for this change.
                    resolver.notifyChange(uri, null, false);
                    break;
            }
        }
    }

    /**
     * Holds no resources of its own; the SQLiteDatabase is passed into every operation by the
     * caller.
     */
    public void close() {
    }

    /**
     * Keeps the caller's openable, which getOpenHelper delegates to, and the shared thread-local
     * flag; neither is copied.
     */
    public CloudFileDbProvider(IOpenable openHelper, ThreadLocal<Boolean> mThreadInTransaction) {
        this.openHelper = openHelper;
        this.mThreadInTransaction = mThreadInTransaction;
    }

    //用于判断需不需要通知，目前都通知
    public boolean shouldNotify(int match) {
        // Returns true for every code, so notification is gated only by the thread-local flag and
        // the is_notify query parameter.
        return true;
    }

    // 注册云文件相关的uri
    public static void addCloudFileUris(String authority, UriMatcher matcher) {
        // Static, and must run on the host's matcher before any codes arrive here. UriMatcher
        // treats "*" as one segment of any text and "#" as one segment of digits. So
        // "cloudfiles/filemanager_tasks/12" yields FILE_MANAGER_TASK_ID, while a non-numeric last
        // segment matches nothing.
        matcher.addURI(authority, "cloudfiles/files", FILES);
        matcher.addURI(authority, "cloudfiles/files/fsid/*", FILES_FSID);
        matcher.addURI(authority, "cloudfiles/files/serverpath/*", FILES_SERVERPATH);
        matcher.addURI(authority, "cloudfiles/files/category/#/files", FILES_CATEGORY_FILES);
        matcher.addURI(authority, "cloudfiles/files/directory/*/files", DIRECTORIES_PATH_FILES);
        matcher.addURI(authority, "cloudfiles/files/directory/*/file_image_union", DIRECTORIES_FILE_IMAGE_UNION);
        matcher.addURI(authority, "cloudfiles/files/file_image_union", FILE_IMAGE_UNION);
        matcher.addURI(authority, "cloudfiles/files/directory/*/", DIRECTORIES_DIRECTORY);
        matcher.addURI(authority, "cloudfiles/search", SEARCH);
        matcher.addURI(authority, "cloudfiles/search/audio", SEARCH_AUDIO);
        matcher.addURI(authority, "cloudfiles/search/video", SEARCH_VIDEO);
        matcher.addURI(authority, "cloudfiles/search/term", SEARCH_TERM);
        matcher.addURI(authority, "cloudfiles/search/recognitions", SEARCH_RECOGNITIONS);
        matcher.addURI(authority, "cloudfiles/search/recognitions/operators", SEARCH_RECOGNITIONS_OPERATORS);
        matcher.addURI(authority, "cloudfiles/search/cloud", SEARCH_CLOUD_FILES);
        matcher.addURI(authority, "cloudfiles/search/local", SEARCH_LOCAL_FILES);
        matcher.addURI(authority, "cloudfiles/refresh_files", REFRESH_FILES);
        matcher.addURI(authority, "cloudfiles/refresh_files/directory/*/state", REFRESH_FILES_STATE);
        matcher.addURI(authority, "cloudfiles/refresh_files/directory/*", REFRESH_FILES_PATH);
        matcher.addURI(authority, "cloudfiles/filemanager_tasks", FILE_MANAGER_TASKS);
        matcher.addURI(authority, "cloudfiles/filemanager_tasks/#", FILE_MANAGER_TASK_ID);
        matcher.addURI(authority, "cloudfiles/file_manager_failed_list", FILE_MANAGER_FAILED_FILE);
        matcher.addURI(authority, "cloudfiles/catalog_files", CATALOG_FILES);
        matcher.addURI(authority, "cloudfiles/image_number_files", IMAGE_NUMBER_FILES);
        matcher.addURI(authority, "cloudfiles/baby_type_information", BABY_TYPE_INFORMATION);
        matcher.addURI(authority, "cloudfiles/baby_type_information/fid/*", BABY_TYPE_FSID);
        matcher.addURI(authority, "cloudfiles/travel_type_information", TRAVEL_TYPE_INFORMATION);
        matcher.addURI(authority, "cloudfiles/travel_type_information/fid/*", TRAVEL_TYPE_FSID);
        matcher.addURI(authority, "cloudfiles/files/media_files", FILES_MEDIA_FILES);
        matcher.addURI(authority, "cloudfiles/search/search_files", SEARCH_SEARCH_FILES);
        matcher.addURI(authority, "cloudfiles/ext/cloud_image_files", CLOUD_IMAGE_FILES);
        matcher.addURI(authority, "cloudfiles/ext/cloud_media_file", CLOUD_MEDIA_FILE);
        matcher.addURI(authority, "cloudfiles/indices", CLOUD_FILE_INDICES);
        matcher.addURI(authority, "cloudfiles/file_permissions", FILE_PERMISSIONS);
        // The recent_frequency path is registered under FILE_PERMISSIONS_PATH; every handler for
        // that code below reads or writes the recent_frequency table.
        matcher.addURI(authority, "cloudfiles/recent_frequency", FILE_PERMISSIONS_PATH);
        matcher.addURI(authority, "cloudfiles/video_super_res", VIDEO_SUPER_RES);
    }

    /**
     * Match codes handed back by the matcher above. Each switch in this class dispatches on them,
     * so the values must stay distinct from one another.
     */
    private static final int FILES = 200;

    private static final int FILES_SERVERPATH = 201;

    private static final int FILES_CATEGORY_FILES = 202;

    private static final int DIRECTORIES_PATH_FILES = 203;

    private static final int DIRECTORIES_DIRECTORY = 204;

    private static final int FILES_FSID = 205;

    private static final int DIRECTORIES_FILE_IMAGE_UNION = 206;

    private static final int FILE_IMAGE_UNION = 207;

    private static final int SEARCH = 300;

    private static final int SEARCH_AUDIO = 301;

    private static final int SEARCH_VIDEO = 302;

    private static final int SEARCH_TERM = 303;

    private static final int SEARCH_RECOGNITIONS = 304;

    private static final int SEARCH_RECOGNITIONS_OPERATORS = 305;

    private static final int SEARCH_CLOUD_FILES = 306;

    private static final int SEARCH_LOCAL_FILES = 307;

    private static final int REFRESH_FILES = 400;

    private static final int REFRESH_FILES_PATH = 401;

    private static final int REFRESH_FILES_STATE = 402;

    private static final int FILE_MANAGER_TASKS = 3300;

    private static final int FILE_MANAGER_TASK_ID = 3301;

    private static final int FILE_MANAGER_FAILED_FILE = 3302;

    private static final int CATALOG_FILES = 5000;

    private static final int IMAGE_NUMBER_FILES = 600;

    private static final int BABY_TYPE_INFORMATION = 700;

    private static final int BABY_TYPE_FSID = 701;

    private static final int TRAVEL_TYPE_INFORMATION = 800;

    private static final int TRAVEL_TYPE_FSID = 801;

    private static final int FILES_MEDIA_FILES = 802;

    private static final int SEARCH_SEARCH_FILES = 803;

    private static final int CLOUD_IMAGE_FILES = 860;

    private static final int CLOUD_MEDIA_FILE = 861;

    private static final int CLOUD_FILE_INDICES = 870;

    private static final int FILE_PERMISSIONS = 900;

    private static final int FILE_PERMISSIONS_PATH = 901;

    private static final int VIDEO_SUPER_RES = 862;

    // 按账号记录正在刷新的目录
    private static final HashMap<String, HashSet<String>> refreshingPaths = new HashMap<String, HashSet<String>>();

    // 文件库变更后需要延迟通知刷新的最近访问uri
    private static List<Uri> recentUris = new CopyOnWriteArrayList<Uri>();

    /**
     * Class-level lock plus contains-check keeps the list free of duplicates. Each registered URI
     * gets at most one pending refresh per delay window from notifyChangeIfNeeded.
     */
    public static synchronized void registerRecentUri(Uri uri) {
        if (!recentUris.contains(uri)) {
            recentUris.add(uri);
        }
    }

    /**
     * Unregistering stops new refreshes only; a message already queued for the URI still fires
     * when its delay expires.
     */
    public static synchronized void unregisterRecentUri(Uri uri) {
        if (recentUris.contains(uri)) {
            recentUris.remove(uri);
        }
    }

    /**
     * Intentionally left empty here; this class registers its patterns through the static
     * addCloudFileUris.
     */
    @Override
    public void registerUris(String authority, UriMatcher matcher) {

    }

    /**
     * Every branch returns directly; only REFRESH_FILES_STATE uses the bduss extracted from the
     * uri. Codes with no dedicated case go to buildExpandedSelection, which throws
     * UnsupportedOperationException for anything it does not recognise. Most branches attach the
     * uri as the cursor's notification URI, so the later notifyChange on that uri triggers a
     * reload.
     */
    @Override
    public Cursor query(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        String bduss = CloudFileContract.getBdussFromUri(uri);
        switch (match) {
            // Answers from the in-memory refreshingPaths map, not from SQLite. For example, with
            // bduss "A" mapped to {"/x"}, a query for path "/x" yields one row with 1, and a query
            // for "/y" yields one row with 0.
            case REFRESH_FILES_STATE: {
                // 查询目录是否正在刷新
                boolean refresh = false;
                MatrixCursor mc = new MatrixCursor(new String[] {
                    "state_is_refreshing"
                });
                // With no account on the uri, the cursor has the column but no rows, so callers
                // must handle an empty cursor as well as 0 and 1.
                if (TextUtils.isEmpty(bduss))
                    return mc;

                MatrixCursor.RowBuilder rb = mc.newRow();
                String path = CloudFileContract.RefreshFiles.getRefreshPath(uri);
                // Same lock that updateRefreshingState takes, so a reader never sees a set while
                // it is being modified.
                synchronized (refreshingPaths) {
                    if (refreshingPaths.containsKey(bduss)) {
                        HashSet<String> paths = refreshingPaths.get(bduss);
                        if (null != paths && paths.contains(path)) {
                            refresh = true;
                        }
                    } else {
                        // An account that has never been flagged gets a 0 row immediately, without
                        // looking up the path.
                        rb.add(0);
                        return mc;
                    }
                }
                if (refresh) {
                    rb.add(1);
                } else {
                    rb.add(0);
                }
                return mc;
            }
            case DIRECTORIES_PATH_FILES: {
                // An IS_QUERY_PERMISSION=true query parameter switches to the join with
                // file_permissions, which computes an effective permission per row.
                if (uri.getBooleanQueryParameter("IS_QUERY_PERMISSION", false)) {
                    return queryWithPermissions(uri, selection, selectionArgs, projection, sortOrder, db, resolver);
                }
                SelectionBuilder builder = new SelectionBuilder();
                String directoryPath = CloudFileContract.Files.getDirectoryPath(uri);
                builder.table("v_cachefilelist");
                // COLLATE NOCASE makes the directory match case-insensitive, so a uri for "/Docs"
                // also lists rows whose parent_path is "/docs".
                builder.where("parent_path=? COLLATE NOCASE", directoryPath);
                // The caller's selection is ANDed onto the directory filter and its arguments are
                // bound after directoryPath.
                c = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            }
            case DIRECTORIES_DIRECTORY: {
                String directoryPath = CloudFileContract.Files.getDirectoryPath(uri);
                KernelLog.d("CloudFileProviderInfo", "query DIRECTORIES_DIRECTORY parentPath:" + directoryPath);
                SelectionBuilder builder = new SelectionBuilder();
                // A non-empty caller selection replaces the parent_path filter entirely and only
                // isdir=1 is kept, so a caller that still wants one directory must restrict it
                // itself; directoryPath is then used only for the log line.
                if (!TextUtils.isEmpty(selection)) {
                    builder.table("cachefilelist").where("isdir=1");
                } else {
                    builder.table("cachefilelist")
                            .where("parent_path=? COLLATE NOCASE", directoryPath)
                            .where("isdir=1");
                }
                c = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            }
            // Both codes run caller-built SQL through rawQuery with no bound arguments. Here
            // selectionArgs carries a table name and a search string, not parameters.
            case SEARCH_CLOUD_FILES:
            case SEARCH_LOCAL_FILES:
                if (KernelLog.isDebug()) {
                    KernelLog.d("CloudFileProviderInfo", "Search-Module query selection " + selection);
                    KernelLog.d("CloudFileProviderInfo", "Search-Module query selectionArgs " + Arrays.toString(selectionArgs));
                    KernelLog.d("CloudFileProviderInfo", "Search-Module query sortOrder " + sortOrder);
                    KernelLog.d("CloudFileProviderInfo", "Search-Module query projection " + Arrays.toString(projection));
                }
                boolean useFtsTable = false;

                long curentTime = System.currentTimeMillis();
                try {
                    boolean isFtsEnabled = SearchFtsConfig.isFtsEnabled();
                    // FTS is used only when the global switch is on and at least two arguments are
                    // present. Otherwise the else branch runs selection as a complete statement.
                    useFtsTable = isFtsEnabled && selectionArgs != null && selectionArgs.length >= 2;

                    String searchStr = "";
                    String table = "";
                    long ftsCost = 0;
                    long fidCost = 0;
                    if (useFtsTable) {
                        table = selectionArgs[0];
                        searchStr = selectionArgs[1];
                        String fidsResult = "";
                        // Only these two table names produce a result; any other name leaves
                        // fidsResult empty, so no query runs and the method returns null.
                        if ("cloud_file_name_fts".equals(table)) {
                            fidsResult = SearchFtsHelper.queryFileIds(BaseApplication.mContext, bduss, searchStr, sortOrder);
                        } else if ("content_recognition_fts".equals(table)) {
                            fidsResult = SearchFtsHelper.queryRecognitionClause(BaseApplication.mContext, bduss, searchStr, sortOrder);
                        }
                        long ftsTime = System.currentTimeMillis();
                        ftsCost = ftsTime - curentTime;
                        KernelLog.d("CloudFileProviderInfo", "ftsCost:" + ftsCost);

                        // When the FTS lookup yields nothing, or just the two-quote string, no SQL
                        // runs and null is returned. Otherwise String.replace substitutes every
                        // occurrence of the literal marker _?????_ in selection with fidsResult
                        // before execution.
                        if (!TextUtils.isEmpty(fidsResult) && !"''".equals(fidsResult)) {
                            String newSelection = selection.replace("_?????_", fidsResult);
                            c = db.rawQuery(newSelection, null);
                            long fidTime = System.currentTimeMillis();
                            // fidCost is the time for the main query alone, measured from the end
                            // of the FTS lookup.
                            fidCost = fidTime - ftsTime;
                            KernelLog.d("CloudFileProviderInfo", "fidCost:" + fidCost);
                        }
                    } else {
                        c = db.rawQuery(selection, null);
                    }

                    long newCurent = System.currentTimeMillis();
                    if (match == SEARCH_LOCAL_FILES) {
                        KernelLog.d("CloudFileProviderInfo", "Search-Module 本地查询搜索结果 cursor count  cost = " + (newCurent - curentTime));
                    } else {
                        KernelLog.d("CloudFileProviderInfo", "Search-Module 云端查询搜索结果 cursor count  cost = " + (newCurent - curentTime));
                    }

                    if (useFtsTable) {
                        // Reports total, FTS and main-query durations in milliseconds, tagged with
                        // "<search text>_<table>".
                        StatisticsReporter.reportEvent("SEARCH_CLOUD_FTS_COST",
                                String.valueOf(newCurent - curentTime), String.valueOf(ftsCost), String.valueOf(fidCost), searchStr + "_" + table);
                    }

                } catch (Exception e) {
                    if (c != null) {
                        c.close();
                    }
                    KernelLog.e("CloudFileProviderInfo", "search error", e);
                }
                return c;
            // Each selectionArgs element must be a complete SELECT; they are glued with UNION ALL
            // into a derived table. For example, ["S1","S2"] becomes "(S1 union all S2) as tmp ".
            // The inner query collapses rows to one per server_path, and the outer query counts
            // those per source as source_num.
            case SEARCH_TERM:
                StringBuilder sb = new StringBuilder("(");
                for (int i = 0; i < selectionArgs.length; i++) {
                    sb.append(selectionArgs[i]);
                    if (i < selectionArgs.length - 1) {
                        sb.append(" union all ");
                    }
                }
                sb.append(") as tmp ");
                final String querySql =  "SELECT source, COUNT(file_name) as source_num FROM ( SELECT " +
                        " source, weight, keyword, COUNT(file_name) as ct, file_name " +
                        " FROM " + sb.toString() +
                        " GROUP BY server_path ORDER BY ct DESC , weight DESC ) GROUP BY source";
                KernelLog.d("Search-Module", "search_term querySql " +querySql);

                c = db.rawQuery(querySql, null);
                return c;
            // Unlike the SEARCH family, no notification URI is attached, so this cursor does not
            // reload on change notifications.
            case SEARCH_RECOGNITIONS:
                c = db.query("search_recognition_result", projection, selection, selectionArgs, "", "", sortOrder);
                if (c != null) {
                    KernelLog.d("Search-Module", "query uri " + uri + " sortOrder " + sortOrder + " count " + c.getCount());
                }
                return c;
            case SEARCH:
            case SEARCH_AUDIO:
            case SEARCH_VIDEO:
                // Empty strings for groupBy and having are treated by SQLiteDatabase as absent
                // clauses.
                c = db.query("search_result", projection, selection, selectionArgs, "", "", sortOrder);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                    KernelLog.e("Search-Module", "query uri " + uri + " sortOrder " + sortOrder + " count " + c.getCount());
                }
                return c;
            case CATALOG_FILES:
                if (db == null)
                    return null;
                KernelLog.d("CloudFileProviderInfo", "selection:" + selection + " ,selectionArgs:" + selectionArgs + " ,sortOrder:" + sortOrder);
                // Grouping on parent_path, file_category and isdir returns one row per distinct
                // combination of those three values; the result has no notification URI.
                c = db.query("cachefilelist", projection, selection, selectionArgs, "parent_path,file_category,isdir", null, sortOrder, null);
                return c;
            case VIDEO_SUPER_RES:
                c = db.query("video_super_res_info", projection, selection, selectionArgs, "", "", sortOrder);
                return c;
            case SEARCH_SEARCH_FILES:
                c = db.query("cachefilelist", projection, selection, selectionArgs, "", "", sortOrder);
                return c;
            case FILE_PERMISSIONS:
                // The caller's selectionArgs are not bound here, so the selection must contain its
                // literal values.
                SelectionBuilder builder = new SelectionBuilder();
                builder.table("file_permissions")
                        .where(selection);
                c = builder.query(db, projection, sortOrder);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            case FILE_PERMISSIONS_PATH:
                // The caller's projection and selection are ignored. selectionArgs[0] is the lower
                // bound for used_timestamp, and rows come back oldest first.
                String sql = "SELECT * FROM recent_frequency WHERE used_timestamp > ? ORDER BY used_timestamp";
                c = db.rawQuery(sql, selectionArgs);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            case TRAVEL_TYPE_FSID: {
                // Three nested derived tables: filter by fid, LEFT JOIN cachefilelist on
                // cover_image_fid, then expose a fixed column set. A missing cover file leaves
                // cover_image_path NULL instead of dropping the row.
                String travelTypeFsid = CloudFileContract.TravelTypeInformation.getTravelTypeFsid(uri);
                String tmpStr = "(SELECT * FROM travel_type_information WHERE fid=?) AS travel_table_name";
                tmpStr = "( " + tmpStr + " left join cachefilelist on travel_table_name.cover_image_fid=cachefilelist.fid )";
                tmpStr = "( SELECT travel_table_name._id, travel_table_name.fid, travel_table_name.c_time, "
                        + "travel_table_name.m_time, travel_table_name.cover_image_fid, "
                        + "cachefilelist.server_path AS cover_image_path FROM " + tmpStr + " )";
                // The projection is joined verbatim, so it must be non-null and may name only the
                // inner aliases: _id, fid, c_time, m_time, cover_image_fid and cover_image_path.
                String queryStr = "SELECT " + TextUtils.join(",", projection) + " FROM " + tmpStr;
                KernelLog.d("CloudFileProviderInfo", "TRAVEL_TYPE_FSID= " + queryStr);
                c = db.rawQuery(queryStr, new String[] {travelTypeFsid});
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            }
            case BABY_TYPE_FSID: {
                // Same join shape as TRAVEL_TYPE_FSID. The inner select also exposes baby_name,
                // baby_gender, baby_birthday and baby_relationship, which the projection may name.
                String babyTypeFsid = CloudFileContract.BabyTypeInformation.getBabyTypeFsid(uri);
                String tmpStr = "(SELECT * FROM baby_type_information WHERE fid=?) AS baby_table_name";
                tmpStr = "( " + tmpStr + " left join cachefilelist on baby_table_name.cover_image_fid=cachefilelist.fid )";
                tmpStr = "( SELECT baby_table_name._id, baby_table_name.fid, baby_table_name.c_time, "
                        + "baby_table_name.m_time, baby_table_name.baby_name, baby_table_name.baby_gender, "
                        + "baby_table_name.cover_image_fid, baby_table_name.baby_birthday, "
                        + "baby_table_name.baby_relationship, cachefilelist.server_path AS cover_image_path FROM "
                        + tmpStr + " )";
                String queryStr = "SELECT " + TextUtils.join(",", projection) + " FROM " + tmpStr;
                KernelLog.d("CloudFileProviderInfo", "BABY_TYPE_FSID= " + queryStr);
                c = db.rawQuery(queryStr, new String[] {babyTypeFsid});
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
            }
            case IMAGE_NUMBER_FILES:
            default:
                if (db == null) {
                    return null;
                }
                // The table and key filters come from the uri; the caller's selection is then
                // ANDed on.
                final SelectionBuilder queryBuilder = buildExpandedSelection(uri, match);
                KernelLog.d("CloudFileProviderInfo", "builder= " + queryBuilder.toString() );
                c = queryBuilder.where(selection, selectionArgs).query(db,
                    projection, sortOrder);
                if (c != null) {
                    c.setNotificationUri(resolver, uri);
                }
                return c;
        }
    }

    /**
     * Lists one directory from v_cachefilelist LEFT JOINed to file_permissions on server_path.
     * Each row's permissions_code is replaced by the larger of its own code and the highest code
     * found on the PARENT_PATH_PERMISSION paths.
     */
    private Cursor queryWithPermissions(Uri uri, String selection, String[] selectionArgs, String[] projection,
                                        String sortOrder, SQLiteDatabase db, ContentResolver resolver){
        int parentPermission = 0;
        SelectionBuilder builder = new SelectionBuilder();
        String parentPath = CloudFileContract.Files.getDirectoryPath(uri);
        // The parameter may repeat; getQueryParameters collects every value, and the parent lookup
        // is skipped when there are none, leaving parentPermission at 0.
        List<String> parentPaths = uri.getQueryParameters("PARENT_PATH_PERMISSION");
        if (CollectionUtils.isNotEmpty(parentPaths)) {
            parentPermission = getParentPermission(parentPaths, db);
        }

        // 需要连表
        String on = "(SELECT server_path AS permissions_server_path,permissions_code,owner_uk,permissions_source"
                + " FROM file_permissions ) AS file_permissions";
        // The subquery renames server_path to permissions_server_path, so the join condition's
        // bare server_path resolves to the v_cachefilelist column.
        on += " ON (server_path=file_permissions.permissions_server_path)";
        String from = "v_cachefilelist LEFT JOIN " + on;
        builder.table(from).where("parent_path=? COLLATE NOCASE", parentPath);

        // 计算返回列中的permission权限
        String case_clause = "CASE WHEN permissions_code NOTNULL AND permissions_code > " + parentPermission +
                " THEN permissions_code ELSE " + parentPermission + " END ";

        String[] projections;
        if (projection != null && projection.length > 0){
            // A copy is handed to the builder, so the caller's array stays unchanged.
            projections = Arrays.copyOf(projection, projection.length);
        } else {
            projections = new String[] {
                    "permissions_code",
                    "file_permissions.owner_uk",
                    "v_cachefilelist.*"
            };
        }
        // Registers the CASE expression with the builder under the name permissions_code, so that
        // projection column is computed rather than read raw.
        builder.map("permissions_code", case_clause);
        Cursor cursor = builder.where(selection, selectionArgs).query(db, projections, sortOrder);

        if (cursor != null) {
            cursor.setNotificationUri(resolver, uri);
        }
        return cursor;
    }

    /**
     * 父目录权限查询
     */
    private int getParentPermission(List<String> parentPaths, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String sql = buildParentPermissionSql(parentPaths);
            cursor = db.rawQuery(sql, null);
            int permission = 0;
            if (cursor != null && cursor.moveToFirst()) {
                permission = cursor.getInt(0);
            }
            return permission;
        } catch (SQLException exception) {
            KernelLog.w("CloudFileProviderInfo", "getParentPermission", exception);
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 构造父目录权限查询语句
     */
    private String buildParentPermissionSql(List<String> parentPaths) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT MAX(permissions_code) FROM file_permissions WHERE server_path IN (");
        for (int i = 0; i < parentPaths.size(); i++) {
            sb.append(DatabaseUtils.sqlEscapeString(parentPaths.get(i)));
            if (i != parentPaths.size() - 1){
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * REFRESH_FILES_STATE, the two search-insert codes, FILE_PERMISSIONS_PATH and SEARCH are
     * handled before the account check and return from their cases. All other codes need an empty
     * bduss, or one equal to the current account's, and a table from buildSimpleSelection, which
     * throws for unsupported codes.
     */
    @Override
    public int update(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        String bduss = CloudFileContract.getBdussFromUri(uri);
        switch (match) {
            case REFRESH_FILES_STATE:
                // Changes only the in-memory refresh flags; the database is not touched and no
                // notification is sent.
                return updateRefreshingState(uri, values, bduss);
            case SEARCH_CLOUD_FILES:
            case SEARCH_LOCAL_FILES: {
                if (db == null) {
                    return -1;
                }
                final long start = System.currentTimeMillis();
                // selection is appended after the column list, so it must be a SELECT producing
                // these 20 columns in this order. The result is 1 whatever the row count, and
                // values is only forwarded to notification.
                final String insertSql = "INSERT INTO search_result(fid, state, isdir, file_size, server_ctime, "
                        + "server_mtime, client_ctime, client_mtime, server_path, file_name, file_md5, "
                        + "file_property, parent_path, file_category, is_my_shared_root_directory, "
                        + "file_is_collection, server_atime, show_priority, term_operator, content_operator)"
                        + selection;
                KernelLog.d("Search-Module", "插入数据至搜索结果表中 insertSql " + insertSql);
                db.execSQL(insertSql);
                // Elapsed milliseconds of the INSERT ... SELECT, reported under the stage name
                // "run".
                recordSearchStageCost("run", System.currentTimeMillis() - start);
                KernelLog.d("CloudFileProviderInfo", "Search-Module插入数据至搜索结果表中 cost = "
                        + (System.currentTimeMillis() - start));

                notifyInsert(match, resolver, uri, values);
                return 1;
            }
            case FILE_PERMISSIONS_PATH: {
                // Updates only the newest recent_frequency row for the fid, the one with the
                // highest used_timestamp. For example, fid 42 and duration 30 produce "UPDATE
                // recent_frequency SET duration = 30 WHERE _id = (SELECT ... WHERE fid = 42 ORDER
                // BY used_timestamp DESC LIMIT 1 ...)".
                Long fsId = values.getAsLong("fid");
                Long duration = values.getAsLong("duration");
                // A zero or negative duration writes nothing and returns 0.
                if(duration <= 0){
                    return 0;
                }
                String tempSql = "SELECT temp_table._id FROM ( SELECT _id FROM recent_frequency WHERE fid = " + fsId
                        + " ORDER BY used_timestamp DESC  LIMIT 1) AS temp_table";
                String sqlUpdate = "UPDATE recent_frequency SET duration = " + duration + " WHERE _id = (" + tempSql + ")";
                db.execSQL(sqlUpdate);
                notifyInsert(match, resolver, uri, values);
                return 1;
            }
            case SEARCH: {
                if (db == null) {
                    return -1;
                }
                // selection carries the show_priority value as decimal text; negatives clamp to 0
                // and an empty selection means 0. For example, "20" stamps every inserted row with
                // show_priority 20, and "-5" stamps 0.
                int offset = 0;
                if(!TextUtils.isEmpty(selection)){
                    offset = Math.max(Integer.parseInt(selection), 0);
                }
                StringBuilder sb = new StringBuilder("(");
                // Each selectionArgs element must be a complete SELECT; they are UNION ALLed as in
                // the SEARCH_TERM query.
                for (int i = 0; i < selectionArgs.length; i++) {
                    sb.append(selectionArgs[i]);
                    if (i < selectionArgs.length - 1) {
                        sb.append(" union all ");
                    }
                }
                sb.append(") as tmp ");
                // Rows are collapsed per server_path and ordered by match count, then weight, so
                // the INSERT runs in that order. Unlike the SEARCH_CLOUD_FILES path, term_operator
                // and content_operator are not filled.
                final String querySql = "SELECT fid, state, isdir, file_size, server_ctime, server_mtime, "
                        + "client_ctime, client_mtime, server_path, file_name, file_md5, file_property, "
                        + "parent_path, file_category, is_my_shared_root_directory, file_is_collection, "
                        + "server_atime, " + offset + " AS show_priority"
                        + " FROM  (SELECT  source, weight, keyword, COUNT(file_name) as ct, *  FROM " + sb.toString()
                        + " GROUP BY server_path ORDER BY ct DESC , weight DESC)";
                final String insertSqlNoOpe = "INSERT INTO search_result(fid, state, isdir, file_size, server_ctime, "
                        + "server_mtime, client_ctime, client_mtime, server_path, file_name, file_md5, "
                        + "file_property, parent_path, file_category, is_my_shared_root_directory, "
                        + "file_is_collection, server_atime, show_priority)"
                        + querySql;
                KernelLog.d("Search-Module", "search_term querySql " + querySql + " insertSql " + insertSqlNoOpe);
                db.execSQL(insertSqlNoOpe);
                notifyInsert(match, resolver, uri, values);
                return 1;
            }
        }
        // Rejects writes aimed at a bduss other than the current account's; a uri with no bduss
        // passes.
        if (!TextUtils.isEmpty(bduss) && !bduss.equals(CommonDBAccountProvider.getAccount().getBduss())) {
            return -1;
        }
        if (db == null) {
            return -1;
        }
        int count = 0;
        final SelectionBuilder queryBuilder = buildSimpleSelection(uri, match);

        // Keeps file_sort_name derived from file_name whenever a cachefilelist update changes the
        // name.
        if ("cachefilelist".equals(queryBuilder.getTable())) {
            fillSortName(values);
        }
        count = queryBuilder.where(selection, selectionArgs).update(db, values);
        // Notifies even when count is 0.
        notifyUpdate(match, resolver, uri, values);
        return count;
    }

    /**
     * Static and in-memory only. values must carry state_is_refreshing as a boolean. The account's
     * path set is created on first use; true adds the path and false removes it. Adding an
     * existing path or removing an absent one is harmless.
     */
    static int updateRefreshingState(Uri uri, ContentValues values, String bduss) {
        if (TextUtils.isEmpty(bduss)) {
            return -1;
        }
        boolean refreshState = values.getAsBoolean("state_is_refreshing");
        String path = CloudFileContract.RefreshFiles.getRefreshPath(uri);
        synchronized (refreshingPaths) {
            if (!refreshingPaths.containsKey(bduss)) {
                refreshingPaths.put(bduss, new HashSet<String>());
            }
            HashSet<String> paths = refreshingPaths.get(bduss);
            if (null == paths) {
                return -1;
            }
            if (refreshState) {
                paths.add(path);
            } else {
                paths.remove(path);
            }
        }
        return 1;
    }

    /**
     * A null db returns -1 before dispatch. The special cases ignore the caller's selection in
     * different ways; the rest use buildSimpleSelection, which throws
     * UnsupportedOperationException for codes it does not handle.
     */
    @Override
    public int delete(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection,
                      String[] selectionArgs) {
        if (db == null) {
            return -1;
        }
        int count = 0;
        SelectionBuilder queryBuilder = null;
        switch (match) {
            case DIRECTORIES_DIRECTORY:
                final String parenPath = CloudFileContract.Files.getDirectoryPath(uri);
                // Deletes cachefilelist rows of one directory whose server_path is missing from
                // refresh_directory_files for the same parent; the caller's selection is not used.
                // For example, with cached /d/a and /d/b and only /d/a listed as refreshed, /d/b
                // is removed.
                queryBuilder = buildSimpleSelection(uri, match).where("parent_path=? COLLATE NOCASE "
                                + "AND server_path NOT IN(SELECT server_path FROM refresh_directory_files "
                                + "WHERE parent_path=? COLLATE NOCASE)", parenPath
                        , parenPath);
                count = queryBuilder.delete(db);
                notifyDelete(match, resolver, uri);
                return count;
            case VIDEO_SUPER_RES:
                count = db.delete("video_super_res_info", selection, selectionArgs);
                // This branch notifies directly, so the thread-local flag and is_notify are not
                // consulted.
                resolver.notifyChange(uri, null, false);
                return count;
            case FILE_PERMISSIONS:
                // selectionArgs are dropped, so the selection must carry literal values.
                count = db.delete("file_permissions", selection, null);
                notifyDelete(match, resolver, uri);
                return count;
            case FILE_PERMISSIONS_PATH:
                count = db.delete("recent_frequency", selection, selectionArgs);
                notifyDelete(match, resolver, uri);
                return count;
            case CLOUD_FILE_INDICES:
                // Drops the indices instead of deleting rows; returns 0 and sends no notification.
                // The insert path with the same code recreates them.
                CloudFileDatabase.dropIndices(db);
                return 0;
            default:
                break;
        }
        queryBuilder = buildSimpleSelection(uri, match);
        count = queryBuilder.where(selection, selectionArgs).delete(db);
        notifyDelete(match, resolver, uri);
        // Only adds a log line for the search family; the deletion and notification above are the
        // same for every code.
        if (match == SEARCH
                || match == SEARCH_AUDIO
                || match == SEARCH_VIDEO
                || match == SEARCH_LOCAL_FILES
                || match == SEARCH_CLOUD_FILES
                || match == SEARCH_SEARCH_FILES
                || match == SEARCH_TERM
                || match == SEARCH_RECOGNITIONS
                || match == SEARCH_RECOGNITIONS_OPERATORS) {
            KernelLog.d("Search-Module", "delete uri " + uri + " retVal " + count);
        }

        return count;
    }

    /**
     * The CONFLICT query parameter picks the SQLiteDatabase conflict constant as a decimal number;
     * for example, "4" is CONFLICT_IGNORE. With no parameter the default is CONFLICT_REPLACE. The
     * cases below differ in which table they write, which URI they return and whether they notify.
     */
    @Override
    public Uri insert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        String bduss = CloudFileContract.getBdussFromUri(uri);
        long retVal = -1;
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        String conflictType = uri.getQueryParameter("CONFLICT");
        if (TextUtils.isEmpty(conflictType)) {
            conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        } else {
            conflictAlgorithm = Integer.parseInt(conflictType);
        }
        if (db == null) {
            return null;
        }

        switch (match) {
            case REFRESH_FILES: {
                // Inserts one refresh-list row; this list is what delete with
                // DIRECTORIES_DIRECTORY compares against when pruning stale cache rows.
                db.insertWithOnConflict("refresh_directory_files", null, values, conflictAlgorithm);
                notifyInsert(match, resolver, uri, values);
                return CloudFileContract.Files.getFilesPathUri(values.getAsString("fid"));
            }
            case DIRECTORIES_DIRECTORY: {
                // The sort name is added before insert so cachefilelist always has file_sort_name
                // derived from file_name.
                fillSortName(values);
                retVal = db.insertWithOnConflict("cachefilelist", null, values, conflictAlgorithm);
                // Notifies directly only when a row id above 0 comes back, so the thread-local
                // flag is not consulted here.
                if (retVal > 0) {
                    resolver.notifyChange(uri, null, false);
                }
                return CloudFileContract.Files.getDirectoryUri(values.getAsString(
                        "server_path"), bduss);
            }
            case CLOUD_FILE_INDICES:
                // Creates the indices and returns the request uri unchanged, with no notification.
                CloudFileDatabase.createIndices(db);
                return uri;
            case FILE_MANAGER_TASKS:
                retVal = db.insertWithOnConflict("filemanager_tasks", null, values,
                        conflictAlgorithm);
                notifyInsert(match, resolver, uri, values);
                // The returned task uri embeds the row id, which is -1 when the insert failed.
                return CloudFileContract.FileManagerTasks.getTaskUri(bduss, retVal);
            case FILE_MANAGER_FAILED_FILE:
                retVal = db.insertWithOnConflict("file_manager_failed_list", null, values,
                        conflictAlgorithm);
                notifyInsert(match, resolver, uri, values);
                return CloudFileContract.FileManagerFailedList.getFailedListUri(bduss);
            case BABY_TYPE_INFORMATION:
                // Plain insert: the CONFLICT parameter is ignored here and the default conflict
                // behaviour applies.
                db.insert("baby_type_information", null, values);
                notifyInsert(match, resolver, uri, values);
                return CloudFileContract.BabyTypeInformation.getBabyTypeUri(bduss);
            case VIDEO_SUPER_RES:
                db.insert("video_super_res_info", null, values);
                notifyInsert(match, resolver, uri, values);
                final Uri imageUnionUri = CloudFileContract.Files.getDirectoryImageUnionUri("*", bduss);
                // Also notifies the image-union uri built with "*" as the directory, so observers
                // of that uri reload.
                resolver.notifyChange(imageUnionUri, null, false);
                return uri;
            case FILE_PERMISSIONS:
                db.insert("file_permissions", null, values);
                notifyInsert(match, resolver, uri, values);
                return uri;
            case FILE_PERMISSIONS_PATH:
                db.insert("recent_frequency", null, values);
                notifyInsert(match, resolver, uri, values);
                return uri;
            case TRAVEL_TYPE_INFORMATION:
                db.insert("travel_type_information", null, values);
                notifyInsert(match, resolver, uri, values);
                return CloudFileContract.TravelTypeInformation.getTravelTypeUri(bduss);
            case SEARCH:
                retVal = db.insertWithOnConflict("search_result", null, values, conflictAlgorithm);
                KernelLog.e("Search-Module", "insert uri " + uri + " retVal " + retVal);
                notifyInsert(match, resolver, uri, values);
                return CloudFileContract.Search.getSearchUri(bduss);
            case SEARCH_RECOGNITIONS:
                retVal = db.insertWithOnConflict("search_recognition_result",
                        null, values, conflictAlgorithm);
                // Neither recognition case notifies observers.
                KernelLog.e("CloudFileProviderInfo", "insert SEARCH_RECOGNITIONS uri " + " retVal " + retVal);
                return CloudFileContract.Search.getSearchRecognitionUri(bduss);
            case SEARCH_RECOGNITIONS_OPERATORS:
                retVal = db.insertWithOnConflict("search_recognition_operator",
                        null, values, conflictAlgorithm);
                KernelLog.d("CloudFileProviderInfo", "insert SEARCH_RECOGNITIONS_OPERATORS "
                        + " retVal " + retVal + "," + values);
                return CloudFileContract.Search.getSearchOperatorUri(bduss);
            case CLOUD_MEDIA_FILE:
            case CLOUD_IMAGE_FILES:
                Object fileName = values.get("file_name");
                // A missing file_name is sorted as the text "NULL"; a present value must be a
                // String for the cast to succeed.
                String fileNameStr = fileName != null ? (String) fileName : "NULL";
                SortNameHelper sortNameHelper = new SortNameHelper();
                values.put("file_sort_name", sortNameHelper.toSortName(fileNameStr));
                long id;
                // This case uses its own flag instead of CONFLICT: any non-empty
                // on_conflict_ignore value keeps an existing row, and otherwise the row is
                // replaced.
                if (!TextUtils.isEmpty(uri.getQueryParameter("on_conflict_ignore"))) {
                    id = db.insertWithOnConflict("cloud_file_ext", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    id = db.insertWithOnConflict("cloud_file_ext", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                notifyInsert(match, resolver, uri, values);
                KernelLog.d("CloudFileProviderInfo", "兼容TV版插入数据：" + uri);
                return CloudFileContract.Files.getCloudImageFileByIdUri(id);
            default:
                // Any unmatched code writes to cachefilelist. SQLiteDiskIOException is logged and
                // swallowed, so notification and the returned uri still follow; other exceptions
                // propagate.
                try {
                    fillSortName(values);
                    retVal = db.insertWithOnConflict("cachefilelist", null, values, conflictAlgorithm);
                } catch (SQLiteDiskIOException e) {
                    KernelLog.e("CloudFileProviderInfo", "insert match" + match, e);
                }

        }

        // Reached only from the default case; every other case returns inside the switch.
        notifyInsert(match, resolver, uri, values);
        return CloudFileContract.Files.getFilesPathUri(values.getAsString("fid"));
    }

    @Override
    public void notifyInsert(int match, ContentResolver resolver, Uri uri, ContentValues values) {
        // All three notify hooks ignore values and delegate to the same gate.
        notifyChangeIfNeeded(match, resolver, uri);
    }

    @Override
    public void notifyUpdate(int match, ContentResolver resolver, Uri uri, ContentValues values) {
        notifyChangeIfNeeded(match, resolver, uri);
    }

    @Override
    public void notifyDelete(int match, ContentResolver resolver, Uri uri) {
        notifyChangeIfNeeded(match, resolver, uri);
    }

    /**
     * Skips everything while the thread-local flag is true. Otherwise it notifies the uri at once
     * and queues one refresh per registered recent URI 500 ms later. Writes inside that window are
     * absorbed: writes at 0, 100 and 300 ms give one refresh near 500 ms.
     */
    private void notifyChangeIfNeeded(int match, ContentResolver resolver, Uri uri) {
        if (mThreadInTransaction.get() || !shouldNotify(match)) {
            return;
        }
        // Only the exact text "false" suppresses notification; values such as "0" or "False" do
        // not.
        if (String.valueOf(false).equals(uri.getQueryParameter("is_notify"))){
            return;
        }
        resolver.notifyChange(uri, null, false);
        //这里进行通知最近访问页面刷新
        if (recentUris.size() > 0){
            // CopyOnWriteArrayList iterates over a snapshot, so registering or unregistering
            // during the loop does not disturb it.
            Iterator<Uri> iterator = recentUris.iterator();
            while (iterator.hasNext()) {
                Uri recentUri = iterator.next();
                synchronized (pendingNotifyResolvers) {
                    if (pendingNotifyResolvers.containsKey(recentUri.toString())) {
                        // A refresh for this URI is already queued, so this write is covered by it
                        // and none is added.
                        KernelLog.w("RecentlyUsed", "阻止 >> 文件库变更通知recent刷新,当前时间：" + System.currentTimeMillis());
                        continue;
                    }
                    // The map entry is made under the lock before the message is sent, so a racing
                    // caller sees it and skips scheduling a second message.
                    pendingNotifyResolvers.put(recentUri.toString(), resolver);
                }
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = recentUri;
                handler.sendMessageDelayed(msg, 500);
                KernelLog.i("RecentlyUsed", "通知 >> 文件库变更通知recent 500ms 后刷新,当前时间：" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Used by update and delete: it names the writable table and adds key filters taken from the
     * uri. Any code not listed throws UnsupportedOperationException, which propagates to the
     * caller.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case FILES: {
                return builder.table("cachefilelist");
            }
            case DIRECTORIES_DIRECTORY: {
                return builder.table("cachefilelist");
            }
            case REFRESH_FILES_PATH: {
                // The directory is read from the refresh uri by the same path helper used for file
                // uris.
                final String directoryPath = CloudFileContract.Files.getDirectoryPath(uri);
                return builder.table("refresh_directory_files").where("parent_path"
                        + "=? COLLATE NOCASE", directoryPath);
            }
            case SEARCH: {
                return builder.table("search_result");
            }
            case SEARCH_RECOGNITIONS:
                return builder.table("search_recognition_result");
            case SEARCH_RECOGNITIONS_OPERATORS:
                return builder.table("search_recognition_operator");
            case FILE_MANAGER_TASK_ID: {
                // The task id is bound as a parameter, so a filemanager_tasks row matches only on
                // an exact task_id.
                final String taskId = CloudFileContract.FileManagerTasks.getTaskId(uri);
                return builder.table("filemanager_tasks").where(
                        "task_id=?", taskId);
            }
            case FILE_MANAGER_FAILED_FILE: {
                return builder.table("file_manager_failed_list");
            }
            case BABY_TYPE_INFORMATION: {
                KernelLog.d("CloudFileProviderInfo", "delete or update  BABY_TYPE_INFORMATION");
                return builder.table("baby_type_information");
            }
            case TRAVEL_TYPE_INFORMATION:{
                KernelLog.d("CloudFileProviderInfo", "delete or update  TRAVEL_TYPE_INFORMATION");
                return builder.table("travel_type_information");
            }
            case CLOUD_IMAGE_FILES:
            case CLOUD_MEDIA_FILE: {
                KernelLog.d("CloudFileProviderInfo", "delete or update  CLOUD_FILE_EXT");
                return builder.table("cloud_file_ext");
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Used by query: file listings read the views v_cachefilelist and v_cloud_file_ext rather than
     * base tables, with filters derived from the uri. Unknown codes are logged and throw
     * UnsupportedOperationException.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        KernelLog.d("CloudFileProviderInfo", "buildExpandedSelection----uri-->" + uri + "------match-->" + match);
        switch (match) {
            case FILES: {
                return builder.table("v_cachefilelist");
            }
            case FILES_FSID: {
                // Path segments exclude the authority. For "cloudfiles/files/fsid/123" the
                // segments are [cloudfiles, files, fsid, 123], so index 3 is the fid.
                final String directoryPath = uri.getPathSegments().get(3);
                return builder.table("v_cachefilelist").where("fid=?", directoryPath);
            }
            case FILES_SERVERPATH: {
                final String serverPath = CloudFileContract.Files.getServerPath(uri);
                KernelLog.d("CloudFileProviderInfo", "query FILES_SERVERPATH path:" + serverPath);
                return builder.table("v_cachefilelist").where("server_path"
                        + "=? COLLATE NOCASE", serverPath);
            }
            case FILES_CATEGORY_FILES: {
                // The category id from the uri is bound as text and the result is limited to
                // non-directory rows.
                final int category = CloudFileContract.Files.getFileIdFromUri(uri);
                KernelLog.d("CloudFileProviderInfo", "query FILES_CATEGORY_FILES categoryId:" + category);
                return builder.table("v_cachefilelist").where("file_category"
                        + "=?" , String.valueOf(category)).where("isdir=0");
            }
            case FILES_MEDIA_FILES: {
                // Accepts rows in either category 3 or category 1, both bound as parameters, and
                // again only non-directories.
                return builder.table("v_cachefilelist").where("file_category"
                        + "=? OR " + "file_category" + "=?" , String.valueOf(3),
                        String.valueOf(1)).where("isdir=0");
            }
            case DIRECTORIES_PATH_FILES: {
                final String directoryPath = CloudFileContract.Files.getDirectoryPath(uri);
                KernelLog.d("CloudFileProviderInfo", "query DIRECTORIES_PATH_FILES path:" + directoryPath);
                builder.table("v_cachefilelist");
                return builder.where("parent_path=? COLLATE NOCASE",
                        directoryPath);
            }
            case FILE_MANAGER_FAILED_FILE: {
                return builder.table("file_manager_failed_list");
            }
            case FILE_MANAGER_TASK_ID: {
                String taskId = CloudFileContract.FileManagerTasks.getTaskId(uri);
                return builder.table("filemanager_tasks").where("task_id=?",
                        taskId);
            }
            case FILE_IMAGE_UNION: {
                return builder.table("v_cloud_file_ext");
            }
            case DIRECTORIES_FILE_IMAGE_UNION: {
                final String directoryPath = CloudFileContract.Files.getDirectoryPath(uri);
                KernelLog.d("CloudFileProviderInfo", "query DIRECTORIES_PATH_FILES path:" + directoryPath);
                builder.table("v_cloud_file_ext");
                return builder.where("parent_path=? COLLATE NOCASE",
                        directoryPath);
            }
            default: {
                KernelLog.d("CloudFileProviderInfo", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /** 数据库批量操作中，插入文件信息数据 */
    private static final String CLOUD_FILE_SQL = "CLOUD_FILE_SQL";

    /**
     * Return codes: -2 when DbUtils reports the database unavailable, and 0 for nothing to insert
     * or for most handled cases. FILES returns 1, SEARCH returns -1 on any failure, and unknown
     * codes return 0. An SQLException is reported and swallowed, except from the CLOUD_FILE_SQL
     * path, where it is rethrown after reporting.
     */
    @Override
    public int bulkInsert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri,
                          ContentValues[] values) {
        if (!DbUtils.isAvailable(db)) {
            return -2;
        }
        if (db == null && match == FILES && values != null && values.length == 1
                && values[0].containsKey(CLOUD_FILE_SQL)) {
            return -1;
        }
        if (db == null || uri == null || values == null || values.length == 0) {
            return 0;
        }
        // Only the first entry is checked for emptiness; later entries are used as given.
        if (DbUtils.isEmpty(values[0])) {
            return 0;
        }
        CloudFileContract.getBdussFromUri(uri);

        int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        String conflictType = uri.getQueryParameter("CONFLICT");
        // 是否需要把异常继续抛出
        boolean rethrow = false;
        if (TextUtils.isEmpty(conflictType)) {
            conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        } else {
            try {
                // Unlike insert, a non-numeric CONFLICT value is caught here and falls back to
                // CONFLICT_NONE, which appendConflictType renders as a plain INSERT.
                conflictAlgorithm = Integer.parseInt(conflictType);
            } catch (NumberFormatException e) {
                KernelLog.e("CloudFileProviderInfo", "numberFormatException in bulkInsert()", e);
                conflictAlgorithm = SQLiteDatabase.CONFLICT_NONE;
            }
        }
        KernelLog.d("CloudFileProviderInfo", "bulkInsert----uri----->" + uri + "----match------>" + match);
        try {
            switch (match) {
                case REFRESH_FILES:
                    // One multi-row INSERT for the whole array; the notification uses only
                    // values[0].
                    db.execSQL(buildInsertRefreshFileStatement(values, conflictAlgorithm));
                    notifyInsert(match, resolver, uri, values[0]);
                    return 0;
                case FILES:
                    // A single entry carrying CLOUD_FILE_SQL holds pre-built VALUES tuples for
                    // insertCloudFileSql. Setting rethrow before rethrowing makes the outer catch
                    // report the error and then propagate it.
                    if (values.length == 1 && values[0].containsKey(CLOUD_FILE_SQL)) {
                        long cost;
                        try {
                            cost = insertCloudFileSql(match, resolver, db, uri, values);
                            // cost is elapsed milliseconds and stays 0 when the CLOUD_FILE_SQL
                            // value is null, in which case no notification is sent.
                            if (cost > 0) {
                                notifyChangeIfNeeded(match, resolver, uri);
                            }
                        } catch (SQLException exception) {
                            rethrow = true;
                            throw exception;
                        }
                        // Durations of at least 3,000,000 ms are recorded in whole minutes by
                        // integer division; for example, 3,600,000 ms is reported as "60".
                        if (cost >= 3000000L) {
                            CommonDBStatisticsProvider.getStatistics()
                                    .recordEventValues("bulk_insert_cost2", String.valueOf(cost / 60000L));
                        }
                    } else {
                        // The generic path builds one INSERT from every entry with the chosen
                        // conflict clause.
                        db.execSQL(buildInsertCachefileStatement(values, conflictAlgorithm));
                        notifyInsert(match, resolver, uri, values[0]);
                    }
                    return 1;
                case FILE_PERMISSIONS:
                    db.execSQL(buildInsertPermissionsStatement(values, conflictAlgorithm));
                    notifyInsert(match, resolver, uri, values[0]);
                    return 0;
                case CLOUD_MEDIA_FILE:
                case CLOUD_IMAGE_FILES:
                    KernelLog.d("CloudFileProviderInfo", "批量插入TV版云文件扩展数据");
                    // Always a plain INSERT with no conflict clause and no notification.
                    db.execSQL(buildInsertImageStatement(values));
                    return 0;
                case SEARCH_RECOGNITIONS:
                    final String recognitionSql = buildInsertRecognitionStatement(values, conflictAlgorithm);
                    KernelLog.d("CloudFileProviderInfo", "sql:" + recognitionSql);
                    db.execSQL(recognitionSql);
                    KernelLog.d("CloudFileProviderInfo", "sql success");
                    return 0;
                case SEARCH:
                    int searchBulkResult = -1;

                    DatabaseHelper dbHelper = getOpenHelper();
                    boolean inTransaction = true;
                    try {
                        // Opens a transaction only when none is active; inside an outer
                        // transaction the commit is left to its owner.
                        inTransaction = db.inTransaction();
                        if (!inTransaction) {
                            // Uses a non-exclusive (IMMEDIATE) transaction when supported,
                            // otherwise an exclusive one.
                            if (DbUtils.supportsNonExclusiveTransaction(db)) {
                                db.beginTransactionNonExclusive();
                            } else {
                                db.beginTransaction();
                            }
                        }
                        final long start = SystemClock.elapsedRealtime();
                        final String insertSql = buildInsertSearchResultStatement(values, conflictAlgorithm);
                        KernelLog.d("CloudFileProviderInfo", "Search-Module 插入云端搜索结果 insertSql " + insertSql);
                        db.execSQL(insertSql);
                        if (!inTransaction) {
                            // Marked successful only for a transaction opened here; an exception
                            // before this line leaves it unmarked, so endTransaction rolls it
                            // back.
                            db.setTransactionSuccessful();
                        }

                        searchBulkResult = 0;
                        long countLong = SystemClock.elapsedRealtime() - start;
                        KernelLog.d("CloudFileProviderInfo", "Search-Module 插入云端搜索结果 cost = " + countLong);
                    } catch (Exception exception) {
                        // Any failure, not just SQLException, is logged and turns into the -1
                        // result.
                        KernelLog.w("CloudFileProviderInfo", "bulkInsert", exception);
                    } finally {
                        if (!inTransaction) {
                            db.endTransaction();
                        }
                    }
                    return searchBulkResult;
                default:
                    return 0;
            }
        } catch (SQLException exception) {
            // Every SQLException from the switch ends up here and is reported with the key
            // "match_<code>".
            KernelLog.w("CloudFileProviderInfo", "bulkInsert", exception);

            String key = "match_" + match;
            DatabaseErrorReporter.reportDatabaseErrorSimple(exception, false, key, "bulkinsert");

            //仅云文件表写入异常继续抛出
            if (rethrow) {
                KernelLog.w("QuickDiffer", "bulkInsert", exception);
                throw exception;
            }
        }
        return 0;
    }

    /**
     * Returns the insert's elapsed milliseconds, or 0 when the CLOUD_FILE_SQL value is null. It
     * throws SQLException when the account's uid is non-empty and differs from its space uid,
     * which bulkInsert then rethrows.
     */
    private long insertCloudFileSql(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri,
            ContentValues[] values) {
        long cost = 0;
        final String uk = CommonDBAccountProvider.getAccount().getUid();
        // 检测切换工作空间后对文件的写操作
        if (!TextUtils.isEmpty(uk)) {
            if (!uk.equals(CommonDBAccountProvider.getAccount().getSpaceUid())) {
                KernelLog.w("CloudFileProviderInfo", "用户切换空间，停止写数据");
                throw new SQLException("用户切换空间，停止写数据");
            }
        }
        String cloudFileSql = values[0].getAsString(CLOUD_FILE_SQL);
        if (cloudFileSql != null) {
            final long start = SystemClock.elapsedRealtime();
            // Always INSERT OR REPLACE, whatever CONFLICT was passed. The string must be tuples
            // such as "(...),(...)" holding these 21 columns in this order.
            db.execSQL("INSERT OR REPLACE INTO cachefilelist("
                    + "fid,file_name,server_path,parent_path,file_sort_name,file_md5,file_size,file_category,"
                    + "server_ctime,server_mtime,client_ctime,client_mtime,isdir,file_property,"
                    + "is_my_shared_root_directory,file_is_collection,server_atime,wp_file,pl,"
                    + "tkbind_id,real_category) VALUES "
                    + cloudFileSql);
            cost = SystemClock.elapsedRealtime() - start;
        }

        return cost;
    }

    /**
     * 大批量插入搜索结果用
     */
    private String buildInsertSearchResultStatement(ContentValues[] contentValues, int insertionType) {
        StringBuilder searchStrBuilder = new StringBuilder();
        searchStrBuilder.append("INSERT ");
        appendConflictType(insertionType, searchStrBuilder);
        searchStrBuilder.append("INTO ");
        searchStrBuilder.append("search_result");
        searchStrBuilder.append(" (");
        searchStrBuilder.append("fid");
        searchStrBuilder.append(",");
        searchStrBuilder.append("server_path");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_name");
        searchStrBuilder.append(",");
        searchStrBuilder.append("isdir");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_category");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_property");
        searchStrBuilder.append(",");
        searchStrBuilder.append("parent_path");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_md5");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_size");
        searchStrBuilder.append(",");
        searchStrBuilder.append("server_ctime");
        searchStrBuilder.append(",");
        searchStrBuilder.append("server_mtime");
        searchStrBuilder.append(",");
        searchStrBuilder.append("client_ctime");
        searchStrBuilder.append(",");
        searchStrBuilder.append("is_my_shared_root_directory");
        searchStrBuilder.append(",");
        searchStrBuilder.append("file_is_collection");
        searchStrBuilder.append(",");
        searchStrBuilder.append("server_atime");
        searchStrBuilder.append(",");
        searchStrBuilder.append("client_mtime");
        searchStrBuilder.append(") VALUES ");
        for (int postion = 0; postion < contentValues.length; postion++) {
            searchStrBuilder.append("(");
            // quote turns a missing value into the quoted text 'null', while numeric columns
            // appended directly become the bare word null, which SQLite reads as NULL.
            searchStrBuilder.append(quote(contentValues[postion].get("fid")));
            searchStrBuilder.append(",");

            searchStrBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("server_path")));
            searchStrBuilder.append(",");

            searchStrBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("file_name")));
            searchStrBuilder.append(",");

            // Numeric values go in unquoted via StringBuilder.append(Object), so they must already
            // be numbers or numeric text.
            searchStrBuilder.append(contentValues[postion].get("isdir"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("file_category"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("file_property"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("parent_path")));
            searchStrBuilder.append(",");

            searchStrBuilder.append(quote(contentValues[postion].get("file_md5")));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("file_size"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("server_ctime"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("server_mtime"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("client_ctime"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("is_my_shared_root_directory"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("file_is_collection"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("server_atime"));
            searchStrBuilder.append(",");

            searchStrBuilder.append(contentValues[postion].get("client_mtime"));

            searchStrBuilder.append(")");
            if (postion != contentValues.length - 1) {
                searchStrBuilder.append(",");
            }
        }
        return searchStrBuilder.toString();
    }

    /**
     * Three-column multi-row INSERT, using the same tuple and comma layout as the search
     * statement.
     */
    private String buildInsertRefreshFileStatement(ContentValues[] contentValues, int insertionType) {
        StringBuilder refreshStrBuilder = new StringBuilder();
        refreshStrBuilder.append("INSERT ");
        appendConflictType(insertionType, refreshStrBuilder);
        refreshStrBuilder.append("INTO ");
        refreshStrBuilder.append("refresh_directory_files");
        refreshStrBuilder.append(" (");
        refreshStrBuilder.append("fid");
        refreshStrBuilder.append(",");
        refreshStrBuilder.append("server_path");
        refreshStrBuilder.append(",");
        refreshStrBuilder.append("parent_path");
        refreshStrBuilder.append(") VALUES ");
        for (int postion = 0; postion < contentValues.length; postion++) {
            refreshStrBuilder.append("(");
            refreshStrBuilder.append(quote(contentValues[postion].get("fid")));
            refreshStrBuilder.append(",");

            refreshStrBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("server_path")));
            refreshStrBuilder.append(",");

            refreshStrBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("parent_path")));

            refreshStrBuilder.append(")");

            if (postion != contentValues.length - 1) {
                refreshStrBuilder.append(",");
            }
        }

        return refreshStrBuilder.toString();

    }

    /**
     * Never adds a conflict clause, so an existing key fails under SQLite's default ABORT
     * behaviour.
     */
    private String buildInsertImageStatement(ContentValues[] contentValues) {
        StringBuilder imageStrBuilder = new StringBuilder();
        imageStrBuilder.append("INSERT INTO ");
        imageStrBuilder.append("cloud_file_ext");
        imageStrBuilder.append(" (");
        imageStrBuilder.append("fs_id").append(",");
        imageStrBuilder.append("image_width").append(",");
        imageStrBuilder.append("image_height").append(",");
        imageStrBuilder.append("file_md5").append(",");
        imageStrBuilder.append("file_name").append(",");
        imageStrBuilder.append("server_path").append(",");
        imageStrBuilder.append("file_category").append(",");
        imageStrBuilder.append("duration").append(",");
        imageStrBuilder.append("image_orientation");
        imageStrBuilder.append(") VALUES ");
        for (int position = 0; position < contentValues.length; position++) {
            imageStrBuilder.append("(")
                    .append(quote(contentValues[position].get("fs_id"))).append(",");

            imageStrBuilder.append(contentValues[position].get("image_width")).append(",")
                    .append(contentValues[position].get("image_height")).append(",")

                    .append(quote(contentValues[position].get("file_md5"))).append(",");

            Object fileName = contentValues[position].get("file_name");
            // A missing file name is stored as the quoted text 'NULL', whereas a missing
            // server_path or image_orientation below becomes SQL NULL.
            String fileNameStr = fileName != null ? (String) fileName : "NULL";
            imageStrBuilder.append(DatabaseUtils.sqlEscapeString(fileNameStr)).append(",");

            if (contentValues[position].get("server_path") == null) {
                imageStrBuilder.append("NULL").append(",");
            } else {
                imageStrBuilder.append(DatabaseUtils.
                        sqlEscapeString((String)contentValues[position].get("server_path"))).append(",");
            }

            imageStrBuilder.append(contentValues[position].get("file_category")).append(",")

                    .append(contentValues[position].get("duration")).append(",");
            if (contentValues[position].get("image_orientation") == null) {
                imageStrBuilder.append("NULL").append(")");
            } else {
                imageStrBuilder.append(DatabaseUtils.sqlEscapeString((String) contentValues[position].
                        get("image_orientation"))).append(")");
            }

            if (position != contentValues.length - 1) {
                imageStrBuilder.append(",");
            }
        }
        return imageStrBuilder.toString();
    }

    private String buildInsertRecognitionStatement(ContentValues[] contentValues, int insertionType) {
        StringBuilder recognitionStrBuilder = new StringBuilder();
        recognitionStrBuilder.append("INSERT ");
        appendConflictType(insertionType, recognitionStrBuilder);
        recognitionStrBuilder.append("INTO ");
        recognitionStrBuilder.append("search_recognition_result");
        recognitionStrBuilder.append(" (");
        recognitionStrBuilder.append("fid").append(",");
        recognitionStrBuilder.append("operator_id").append(",");
        recognitionStrBuilder.append("recognition_result");
        recognitionStrBuilder.append(") VALUES ");
        for (int position = 0; position < contentValues.length; position++) {
            recognitionStrBuilder.append("(");
            recognitionStrBuilder.append(quote(contentValues[position].getAsString("fid")))
                    .append(",");
            // getAsInteger converts numeric text; when the key is missing, the appended null
            // becomes SQL NULL.
            recognitionStrBuilder.append(contentValues[position].getAsInteger("operator_id"))
                    .append(",");
            recognitionStrBuilder.append(DatabaseUtils.
                            sqlEscapeString((String) contentValues[position].get("recognition_result")))
                    .append(")");

            if (position != contentValues.length - 1) {
                recognitionStrBuilder.append(",");
            }
        }
        return recognitionStrBuilder.toString();
    }

    /**
     * Builds a six-column multi-row INSERT into file_permissions; the conflict clause comes from
     * the caller.
     */
    private String buildInsertPermissionsStatement(ContentValues[] contentValues,
                                                   int insertionType) {
        StringBuilder permissionsBuilder = new StringBuilder();
        permissionsBuilder.append("INSERT ");
        appendConflictType(insertionType, permissionsBuilder);
        permissionsBuilder.append("INTO ");
        permissionsBuilder.append("file_permissions");
        permissionsBuilder.append(" (");
        permissionsBuilder.append("fid").append(",");
        permissionsBuilder.append("server_path").append(",");
        permissionsBuilder.append("permissions_code").append(",");
        permissionsBuilder.append("permissions_source").append(",");
        permissionsBuilder.append("permissions_priority").append(",");
        permissionsBuilder.append("owner_uk");
        permissionsBuilder.append(") VALUES ");
        for (int position = 0; position < contentValues.length; position++) {
            permissionsBuilder.append("(");
            permissionsBuilder.append(quote(contentValues[position].get("fid"))).append(",");

            permissionsBuilder.append(DatabaseUtils.sqlEscapeString((String) contentValues[position].
                    get("server_path"))).append(",");

            permissionsBuilder.append(contentValues[position].get("permissions_code")).append(",");

            permissionsBuilder.append(contentValues[position].get("permissions_source")).append(",");

            // A missing or unconvertible priority defaults to 0 instead of NULL.
            Object priority = contentValues[position].getAsInteger("permissions_priority");
            if (priority == null){
                priority = "0";
            }
            permissionsBuilder.append(priority).append(",");

            permissionsBuilder.append(contentValues[position].get("owner_uk")).append(")");

            if (position != contentValues.length - 1) {
                permissionsBuilder.append(",");
            }
        }

        return permissionsBuilder.toString();
    }

    /**
     * 大批量插入云文件的语句
     */
    private String buildInsertCachefileStatement(ContentValues[] contentValues,
            int insertionType) {
        StringBuilder cacheFileBuilder = new StringBuilder();
        cacheFileBuilder.append("INSERT ");
        appendConflictType(insertionType, cacheFileBuilder);
        cacheFileBuilder.append("INTO ");
        cacheFileBuilder.append("cachefilelist");
        cacheFileBuilder.append(" (");
        cacheFileBuilder.append("fid");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("server_path");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_name");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_sort_name");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("isdir");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_category");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_property");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("parent_path");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_md5");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_size");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("server_ctime");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("server_mtime");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("client_ctime");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("is_my_shared_root_directory");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("file_is_collection");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("server_atime");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("client_mtime");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("wp_file");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("pl");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("tkbind_id");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("real_category");
        cacheFileBuilder.append(",");
        cacheFileBuilder.append("extent_tinyint7");
        cacheFileBuilder.append(") VALUES ");
        for (int postion = 0; postion < contentValues.length; postion++) {
            cacheFileBuilder.append("(");
            cacheFileBuilder.append(quote(contentValues[postion].get("fid")));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("server_path")));
            cacheFileBuilder.append(",");
            // String.valueOf turns a missing file name into "null", and both the name and its sort
            // name are built from that text.
            String fileName = String.valueOf(contentValues[postion].get("file_name"));
            cacheFileBuilder
                    .append(DatabaseUtils.sqlEscapeString(fileName));
            cacheFileBuilder.append(",");

            SortNameHelper sortNameHelper = new SortNameHelper();
            // escapeSortName's output is appended as given, with no further quoting here.
            cacheFileBuilder.append(sortNameHelper.escapeSortName(fileName));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("isdir"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("file_category"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("file_property"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(DatabaseUtils
                    .sqlEscapeString((String) contentValues[postion].get("parent_path")));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(quote(contentValues[postion].get("file_md5")));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("file_size"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("server_ctime"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("server_mtime"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("client_ctime"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("is_my_shared_root_directory"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("file_is_collection"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("server_atime"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("client_mtime"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("wp_file"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("pl"));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("tkbind_id"));
            cacheFileBuilder.append(",");

            // A missing or empty real_category is stored as the empty string '', never NULL.
            String realCategory = (String) contentValues[postion].get("real_category");
            if (TextUtils.isEmpty(realCategory)){
                realCategory = "";
            }
            cacheFileBuilder.append(DatabaseUtils.sqlEscapeString(realCategory));
            cacheFileBuilder.append(",");

            cacheFileBuilder.append(contentValues[postion].get("extent_tinyint7"));

            cacheFileBuilder.append(")");
            if (postion != contentValues.length - 1) {
                cacheFileBuilder.append(",");
            }
        }

        return cacheFileBuilder.toString();

    }

    /**
     * For example, 123L becomes '123' and null becomes 'null', with embedded single quotes
     * doubled.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * CONFLICT_NONE and any unlisted value append nothing, leaving a plain INSERT that follows
     * SQLite's default ABORT behaviour.
     */
    private void appendConflictType(int insertionType, StringBuilder builder) {
        switch (insertionType) {
            case SQLiteDatabase.CONFLICT_ROLLBACK:
                builder.append("OR ROLLBACK ");
                break;
            case SQLiteDatabase.CONFLICT_ABORT:
                builder.append("OR ABORT ");
                break;
            case SQLiteDatabase.CONFLICT_FAIL:
                builder.append("OR FAIL ");
                break;
            case SQLiteDatabase.CONFLICT_IGNORE:
                builder.append("OR IGNORE ");
                break;
            case SQLiteDatabase.CONFLICT_REPLACE:
                builder.append("OR REPLACE ");
                break;
        }
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        // Delegates to the openable passed to the constructor; nothing is cached here.
        return openHelper.getOpenHelper();
    }

    /**
     * Recomputed whenever file_name is present, overwriting any file_sort_name the caller
     * supplied. A null file_name is sorted as the text "null".
     */
    private void fillSortName(ContentValues cv) {
        if (cv != null && cv.containsKey("file_name")) {
            String fileName = String.valueOf(cv.get("file_name"));
            cv.put("file_sort_name", new SortNameHelper().toSortName(fileName));
        }
    }


    /**
     * 记录云端搜索耗时操作
     */
    private void recordSearchStageCost(String stage, long cost) {
        KernelLog.d("CloudFileProviderInfo", "Search-Module staticsSearchStageCostTime start");
        JSONObject object = new JSONObject();
        try {
            object.put(stage, cost);
            KernelLog.d("CloudFileProviderInfo", "Search-Module >>>>>>>> staticsSearchStageCostTime end stage = " + stage + ", cost = " + cost);
        } catch (JSONException e) {
            KernelLog.e("CloudFileProviderInfo", e.getMessage(), e);
        }
        try {
            CommonDBStatisticsProvider.getStatistics().recordEvent("2627", "index", "srhevent", "", "", "home_page", object);
        } catch (Exception e){
            KernelLog.d("CloudFileProviderInfo", e.getMessage());
        }
    }
}
