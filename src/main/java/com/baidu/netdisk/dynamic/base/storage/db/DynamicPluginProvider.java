/*
 * Serves the download_tasks and plugins tables of DynamicPluginDatabase as a content provider.
 * attachInfo registers the URI patterns. Each query, insert, update and delete then maps its URI
 * to a table, plus an optional _id filter, and runs on the helper's database. After each write,
 * observers of the written URI are notified. Writes whose values set state or offset_size also
 * notify the scheduler and processing URIs, unless the inherited per-thread transaction flag is
 * set.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

/**
 *  插件下载任务provider
 *
 *
 */
public class DynamicPluginProvider extends BaseContentProvider {

    private static final int PLUGINS = 0;

    private static final int PLUGIN = 1;

    private static final int DOWNLOAD_TASKS = 2;

    private static final int DOWNLOAD_TASK = 3;

    private static final int SCHEDULER = 4;

    private static final int SCHEDULER_TASK = 5;

    private static final int PROCESSING = 6;

    private UriMatcher mUriMatcher;

    private DatabaseHelper mOpenHelper;
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // super.attachInfo runs onCreate, so the database helper exists first and the matcher is
        // built right after it.
        super.attachInfo(context, info);

        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        /**
         * 下载任务
         */
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY, "download_tasks",
                DOWNLOAD_TASKS);
        // # matches only numeric segments, so download_tasks/scheduler and
        // download_tasks/processing do not collide with this pattern.
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY, "download_tasks/#",
                DOWNLOAD_TASK);
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY,
                "download_tasks/scheduler",
                SCHEDULER);
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY,
                "download_tasks/scheduler/#",
                SCHEDULER_TASK);

        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY,
                "download_tasks/processing",
                PROCESSING);
        /**
         * 下载插件
         */
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY, "plugins",
                PLUGINS);
        // * matches any single segment, but PLUGIN has no case in onInsert or in either selection
        // builder, so such URIs reach the default branch and throw UnsupportedOperationException.
        mUriMatcher.addURI(DynamicPluginContract.AUTHORITY, "plugins/*",
                PLUGIN);

    }

    @Override
    public boolean onCreate() {
        // Any failure while building the database helper is reported and turned into a false
        // return, leaving mOpenHelper null.
        try {
            mOpenHelper = new DynamicPluginDatabase(getContext());
            return true;
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
        return false;
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final SelectionBuilder builder = buildQuerySelection(uri);
        Cursor cursor = builder.where(selection,
                selectionArgs).query(db, projection, sortOrder);
        // Registering the query URI lets this cursor's observers hear the notifyChange calls that
        // later writes to the same URI make.
        if(cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {

        Uri newUri = null;
        long id = 0;
        // SCHEDULER, SCHEDULER_TASK and PLUGIN are not insert targets and fall to the default. An
        // id in a DOWNLOAD_TASK URI is ignored, because the row comes only from values.
        switch(mUriMatcher.match(uri)){
            case PLUGINS:
                id = mOpenHelper.getWritableDatabase().insert(
                        "plugins", null, values);
                break;
            case DOWNLOAD_TASKS:
            case DOWNLOAD_TASK:
            case PROCESSING:
                id = mOpenHelper.getWritableDatabase().insert(
                        "download_tasks", null, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri:" + uri);
        }

        // Observers are notified even when insert returned -1, which SQLiteDatabase.insert gives
        // on failure.
        onInsertNotify(uri, values);
        // A positive row id is appended, so an insert into .../download_tasks that yields row 12
        // returns .../download_tasks/12. On failure the caller gets the unchanged URI back.
        if (id > 0) {
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            newUri = uri;
        }

        return newUri;

    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildEditSelection(uri);
        int deleteNum = builder.where(selection, selectionArgs).delete(db);
        // onDeleteNotify passes null values, so a delete notifies only the URI itself, never the
        // scheduler or processing URIs.
        onDeleteNotify(uri);
        return deleteNum;
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildEditSelection(uri);
        int updateNum = builder.where(selection, selectionArgs).update(db, values);

        // Notification depends on which keys values contains, not on how many rows changed, so an
        // update that matches zero rows still notifies.
        onUpdateNotify(uri, values);

        return updateNum;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri)
            throws OperationApplicationException {
        return;
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return true;
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        return mOpenHelper;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        notify(uri, values);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        notify(uri, values);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        notify(uri,null);
    }

    private void notify(Uri uri, ContentValues values) {
        if (mThreadInTransaction.get()) {
            return;
        }

        // Passing false for syncToNetwork means these changes do not request a sync.
        getContext().getContentResolver().notifyChange(uri, null, false);

        if (null == values) {
            return;
        }

        // A state change notifies both derived URIs. offset_size alone notifies only
        // PROCESSING_URI, so scheduler observers hear only about state changes.
        if (values.containsKey("state")) {
            getContext().getContentResolver().notifyChange(
                    DynamicPluginContract.DownloadTasks.SCHEDULER_URI, null, false);
            getContext().getContentResolver().notifyChange(
                    DynamicPluginContract.DownloadTasks.PROCESSING_URI, null, false);
        }
        if (values.containsKey("offset_size")) {
            getContext().getContentResolver().notifyChange(
                    DynamicPluginContract.DownloadTasks.PROCESSING_URI, null, false);
        }
    }

    /**
     * Maps a URI to its table and row filter for reads. SCHEDULER and PROCESSING read the whole
     * download_tasks table and differ from DOWNLOAD_TASKS only in the URI the cursor registers for
     * notifications.
     */
    private SelectionBuilder buildQuerySelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();

        switch (mUriMatcher.match(uri)) {
            case PLUGINS:
                if (uri.getPathSegments().size() >= 2) {
                    return builder.table("plugins").
                            where("plugin_id=?", String.valueOf(ContentUris.parseId(uri)));
                } else {
                    return builder.table("plugins");
                }
            case DOWNLOAD_TASKS:
            case SCHEDULER:
            case PROCESSING:
                return builder.table("download_tasks");
            case DOWNLOAD_TASK:
            case SCHEDULER_TASK:
                // parseId reads the last path segment, so .../download_tasks/scheduler/7 becomes
                // _id=? with the argument "7".
                return builder.table("download_tasks").
                        where("_id=?", String.valueOf(ContentUris.parseId(uri)));
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Uses the same table mapping as buildQuerySelection for deletes and updates. PLUGINS never
     * adds a plugin_id filter here, so a delete or update on plugins with no selection affects
     * every row.
     */
    private SelectionBuilder buildEditSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();

        switch (mUriMatcher.match(uri)) {
            case PLUGINS:
                return builder.table("plugins");
            case DOWNLOAD_TASKS:
            case SCHEDULER:
            case PROCESSING:
                return builder.table("download_tasks");
            case DOWNLOAD_TASK:
            case SCHEDULER_TASK:
                return builder.table("download_tasks").
                        where("_id=?", String.valueOf(ContentUris.parseId(uri)));
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
}
