/*
 * Exposes the priority-dialog SQLite table through a single content URI and rejects any other URI
 * with null or -1. Query, delete and update wrap the caller's selection in a SelectionBuilder on
 * that table. Bulk insert writes rows in batched statements inside one transaction. Change
 * notifications are controlled by URI query parameters, and every database access goes through the
 * one helper built in onCreate.
 */
package com.baidu.netdisk.prioritydialog.data;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.baidu.netdisk.prioritydialog.model.PriorityDialogDatabaseInfoContract;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.torsavio.kotlin.database.SelectionBuilder;
import com.torsavio.kotlin.database.Table;

import java.util.Arrays;

public final class ContentProvider extends android.content.ContentProvider {

    private static final int PRIORITYDIALOG_CONTENT = 1;

    private PriorityDialogDatabaseHelper mOpenHelper;

    /**
     * Returning false on any construction failure reports the provider as not started; mOpenHelper
     * then stays null.
     */
    @Override
    public boolean onCreate() {
        try {
            mOpenHelper = new PriorityDialogDatabaseHelper(getContext());
            return true;
        } catch (Throwable t) {
            GaeaExceptionCatcher.handler(t);
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null builder means the URI did not match, so no query runs and the caller gets null.
        SelectionBuilder builder = buildQuerySelection(uri);
        if (builder == null) {
            return null;
        }

        // Group-by, having and limit have no slot in the query signature, so callers pass them as
        // URI query parameters; an absent parameter is null and leaves that clause out.
        String groupby = uri.getQueryParameter("__groupby__");
        String having = uri.getQueryParameter("__having__");
        String limit = uri.getQueryParameter("__limit__");
        Cursor cursor = builder
                .where(selection, selectionArgs)
                .query(getDatabase(uri).getReadableDatabase(), projection, groupby, having, sortOrder, limit);
        if (cursor != null) {
            // Registering the URI lets observers of it be told of later changes through notify.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    @Deprecated
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SelectionBuilder builder = buildQuerySelection(uri);
        if (builder == null) {
            return -1;
        }
        int delete = builder
                .where(selection, selectionArgs)
                .delete(getDatabase(uri).getWritableDatabase());
        notify(uri, delete);
        return delete;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SelectionBuilder builder = buildQuerySelection(uri);
        if (builder == null) {
            return -1;
        }
        int update = builder.where(selection, selectionArgs)
                .update(getDatabase(uri).getWritableDatabase(), values);
        notify(uri, update);
        return update;
    }

    /**
     * Tries one multi-row INSERT first. Only an SQLite error whose message contains "too many
     * terms" triggers a retry with the smaller statements from bulkInsertGroup. Every other error
     * is rethrown, and so is any failure in the retry, which ends the caller's transaction without
     * success.
     */
    private void insert(Table table, int onConflict, SQLiteDatabase db, ContentValues[] contentValues) {
        String sql = table.bulkInsert(contentValues, onConflict);
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            String s = e.getMessage();
            // too many terms in one statement: retry in smaller groups
            if (s != null && s.toLowerCase().contains("too many terms")) {
                for (String eachSql : table.bulkInsertGroup(contentValues, onConflict)) {
                    db.execSQL(eachSql);
                }
            } else {
                throw e;
            }
        }

    }

    /**
     * Returns whether notifications were sent. They are sent when __notify__ is absent or empty,
     * or when it is DISABLE_EMPTY and at least one row changed; any other value suppresses them.
     * For example, DISABLE_EMPTY with 0 rows sends nothing. __map__ can list extra URIs separated
     * by "@@@", and empty entries are skipped.
     */
    private boolean notify(Uri uri, int updateCount) {
        String notify = uri.getQueryParameter("__notify__");
        if (notify == null || "".equals(notify) || "DISABLE_EMPTY".equals(notify) && updateCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
            String map = uri.getQueryParameter("__map__");
            if (map != null && !"".equals(map)) {
                String[] maps = map.split("@@@");
                for (String eachUri : maps) {
                    if (eachUri == null || "".equals(eachUri)) {
                        continue;
                    }
                    getContext().getContentResolver().notifyChange(Uri.parse(eachUri), null, false);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        int length = values.length;
        Table table = getBulkInsertTable(uri);
        if (table == null || length <= 0) {
            return -1;
        }
        String onConflictString = uri.getQueryParameter("__onconflict__");
        int onConflict = onConflictString == null ? 0 : Integer.parseInt(onConflictString);
        SQLiteDatabase db = getDatabase(uri).getWritableDatabase();
        // A single non-exclusive transaction covers every chunk, so all chunks commit together or,
        // on an exception, none do.
        db.beginTransactionNonExclusive();
        int idx = 0;
        int startedSize = 0;
        try {
            // insert in chunks of 500 rows
            for (int start = idx * 500; start < length; start = idx * 500) {
                int end = Math.min(start + 500, length);
                if (start < end) {
                    insert(table, onConflict, db, Arrays.copyOfRange(values, start, end));
                    idx += 1;
                    startedSize = end;
                }
            }
            // The loop always runs through to length, so startedSize equals length afterwards and
            // this tail insert does not run.
            if (startedSize < length) {
                insert(table, onConflict, db, Arrays.copyOfRange(values, startedSize, length));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies with the number of rows supplied, not the number actually stored, which can
        // differ under the conflict mode.
        notify(uri, values.length);
        return 0;
    }

    private Table getBulkInsertTable(Uri uri) {
        switch (MATCHER.match(uri)) {
            case PRIORITYDIALOG_CONTENT:
                return PriorityDialogDatabaseInfoContract.priorityDialogTable;
            default:
                return null;
        }
    }

    private SelectionBuilder buildQuerySelection(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (MATCHER.match(uri)) {
            case PRIORITYDIALOG_CONTENT:
                builder.table(PriorityDialogDatabaseInfoContract.priorityDialogTable);
                break;
            default:
                return null;
        }
        return builder;
    }

    /**
     * The URI is ignored; every table is served from the same helper.
     */
    private PriorityDialogDatabaseHelper getDatabase(Uri uri) {
        return mOpenHelper;
    }

    /**
     * Only the one authority and path map to PRIORITYDIALOG_CONTENT; every other URI matches
     * NO_MATCH and falls to the null branches above.
     */
    private final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH) {
        {
            addURI("com.baidu.netdisk.tv.prioritydialog.data", "prioritydialog/content", PRIORITYDIALOG_CONTENT);
        }
    };
}
