/*
 * Serves the video_recorder URIs over the video_recorder_fileinfo table for a shared provider that
 * dispatches by match code and passes in the database and resolver. Queries, updates and deletes
 * are keyed by the video name in the URI path, combined with any caller selection. Insert writes
 * directly, with a conflict mode that defaults to replace. After each write, observers of the URI
 * are notified unless the shared ThreadLocal marks the current thread as inside a transaction.
 */
package com.baidu.netdisk.tv.core.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.db.SelectionBuilder;

public class VideoRecorderContentProvider implements IContentProvider {
    private final IOpenable openable;
    /**
     * Per-thread flag supplied by the caller that marks a running transaction; notifyChange reads
     * it and skips notifications while it is true.
     */
    private final ThreadLocal<Boolean> mThreadInTransaction;

    public VideoRecorderContentProvider(final IOpenable openable, final ThreadLocal<Boolean> mThreadInTransaction) {
        this.openable = openable;
        this.mThreadInTransaction = mThreadInTransaction;
    }

    public boolean shouldNotify(int match) {
        return true;
    }

    public static void addUris(final String authority, final UriMatcher matcher) {
        // 3400 is the base URI used for inserts. 3401 carries a file name as the third path
        // segment and is the only code buildSimpleSelection accepts, so delete and update on 3400
        // throw.
        matcher.addURI(authority, "video_recorder", 3400);
        matcher.addURI(authority, "video_recorder/video_filename/*", 3401);
    }

    @Override
    public Cursor query(final int match, final ContentResolver contentResolver, final SQLiteDatabase database,
                         final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                         final String sortOrder) {
        SelectionBuilder builder = new SelectionBuilder();
        // Reads the file name from the third path segment, so the URI must have the
        // video_filename/<name> form.
        final String filename = VideoContract.VideoRecorderColumns.getFilenameFromUri(uri);
        builder.table("video_recorder_fileinfo")
                .where("video_name=?", filename);
        final Cursor cursor = builder.where(selection, selectionArgs).query(database, projection, sortOrder);
        // Calling getCount makes the cursor run its query now, on this thread, rather than on the
        // caller's first access.
        if (null != cursor) {
            // 预先加载游标数据
            cursor.getCount();
            // Lets the cursor's observers react when notifyChange is sent for this URI.
            cursor.setNotificationUri(contentResolver, uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(final int match, ContentResolver resolver, final SQLiteDatabase database, final Uri uri, final ContentValues values) {
        // An optional CONFLICT query parameter holds a SQLiteDatabase conflict constant as a
        // number. It is parsed before the database null check, so a non-numeric value throws
        // NumberFormatException.
        final String conflictResolution = uri.getQueryParameter("CONFLICT");
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        if (!TextUtils.isEmpty(conflictResolution)) {
            conflictAlgorithm = Integer.parseInt(conflictResolution);
        }

        if (database == null) {
            return null;
        }
        // 插入数据
        final long id = database.insertWithOnConflict("video_recorder_fileinfo", null, values, conflictAlgorithm);
        // Runs even when insertWithOnConflict returned -1, and that -1 becomes the id in the
        // returned URI.
        notifyInsert(match, resolver, uri, values);
        // 返回新记录的 uri
        return VideoContract.VideoRecorderColumns.getUriForId(id);
    }

    @Override
    public int delete(final int match, ContentResolver resolver, final SQLiteDatabase database, final Uri uri, final String selection, final String[] selectionArgs) {
        if (database == null) {
            // -1 signals that no database was available, as distinct from 0 rows deleted.
            return -1;
        }
        // Both the path's video name condition and the caller's selection are applied to the
        // builder.
        final int count = buildSimpleSelection(uri, match)
                .where(selection, selectionArgs)
                .delete(database);
        notifyDelete(match, resolver, uri);
        return count;
    }

    @Override
    public int update(final int match, ContentResolver resolver, final SQLiteDatabase database, final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        if (database == null) {
            return -1;
        }
        final int count = buildSimpleSelection(uri, match)
                .where(selection, selectionArgs)
                .update(database, values);
        notifyUpdate(match, resolver, uri, values);
        return count;
    }

    private SelectionBuilder buildSimpleSelection(final Uri uri, final int match) {
        SelectionBuilder builder = new SelectionBuilder();

        String filename;
        switch (match) {
            case 3401:
                filename = VideoContract.VideoRecorderColumns.getFilenameFromUri(uri);
                return builder.table("video_recorder_fileinfo")
                        .where("video_name=?", filename);

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public void notifyInsert(int match, final ContentResolver resolver, final Uri uri, final ContentValues values) {
        notifyChange(match, resolver, uri);
    }

    @Override
    public void notifyUpdate(int match, final ContentResolver resolver, final Uri uri, final ContentValues values) {
        notifyChange(match, resolver, uri);
    }

    @Override
    public void notifyDelete(int match, final ContentResolver resolver, final Uri uri) {
        notifyChange(match, resolver, uri);
    }

    private void notifyChange(int match, final ContentResolver resolver, final Uri uri) {
        final Boolean isInTransaction = mThreadInTransaction.get();
        // shouldNotify always returns true, so only the transaction flag suppresses notification;
        // the false argument requests no network sync.
        if (!isInTransaction && shouldNotify(match)) {
            resolver.notifyChange(uri, null, false);
        }
    }

    @Override
    public void registerUris(final String authority, final UriMatcher matcher) {
        addUris(authority, matcher);
    }

    @Override
    public int bulkInsert(final int match, ContentResolver resolver, final SQLiteDatabase database, final Uri uri, final ContentValues[] values) {
        // Returns 0 without writing, so bulk inserts through this provider store no rows.
        return 0;
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        // Delegates to the openable passed in at construction.
        return openable.getOpenHelper();
    }

}
