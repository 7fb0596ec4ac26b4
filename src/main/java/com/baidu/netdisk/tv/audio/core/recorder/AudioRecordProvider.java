/*
 * Serves the audio record table to a shared content-provider framework, which matches the URI,
 * opens the database and passes both in. registerUris maps the collection path to code 3200 and
 * the per-name path to code 3201. query, update and delete narrow rows to the audio name in the
 * URI's third path segment, while insert writes with a chosen conflict mode and returns a record
 * URI. Each write then notifies observers of the URI unless the shared ThreadLocal marks this
 * thread as inside a transaction.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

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

public class AudioRecordProvider implements IContentProvider {

    private final IOpenable openable;

    private final ThreadLocal<Boolean> mThreadInTransaction;

    public static void addUris(String authority, UriMatcher matcher) {
        matcher.addURI(authority, "audio_recorder", 3200);
        matcher.addURI(authority, "audio_recorder/audio_filename/*", 3201);
    }

    public AudioRecordProvider(IOpenable openable, ThreadLocal<Boolean> mThreadInTransaction) {
        this.openable = openable;
        this.mThreadInTransaction = mThreadInTransaction;
    }

    @Override
    public Cursor query(int matchType, ContentResolver resolver, SQLiteDatabase db, Uri uri, String[] columns,
                        String selection, String[] args, String sortOrder) {
        SelectionBuilder builder = new SelectionBuilder();
        // query filters by name whatever matchType is; for .../audio_recorder/audio_filename/a.mp3
        // the name is a.mp3.
        String fileName = AudioRecorderContract.FileInfoUri.getFileNameFromUri(uri);
        builder.table("audio_recorder_fileinfo")
                .where("audio_name=?", fileName);
        // The caller's selection and args are added to the name filter.
        Cursor c = builder.where(selection, args).query(db, columns, sortOrder);

        if (c != null) {
            // Lets the cursor observe change notifications sent for this URI.
            c.setNotificationUri(resolver, uri);
        }
        return c;
    }


    @Override
    public Uri insert(int matchType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        String conflict = uri.getQueryParameter("CONFLICT");
        // A missing or empty CONFLICT parameter means CONFLICT_REPLACE; otherwise it must parse as
        // an int or NumberFormatException is thrown, and this happens before the null-database
        // check.
        int conflictValue = TextUtils.isEmpty(conflict) ? SQLiteDatabase.CONFLICT_REPLACE : Integer.parseInt(conflict);

        if (db == null) {
            return null;
        }
        // insertWithOnConflict returns the new row id, or -1 on failure.
        long id = db.insertWithOnConflict("audio_recorder_fileinfo", null, values, conflictValue);
        notifyInsert(matchType, resolver, uri, values);
        // Gives .../audio_recorder/<id>; the helper reads segment 1 back, so an id of -1 makes its
        // insert report false.
        return AudioRecorderContract.FileInfoUri.getRecordUri(id);
    }

    @Override
    public int bulkInsert(int matchType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] values) {
        //不支持批量插入
        return 0;
    }

    @Override
    public int delete(int matchType, ContentResolver resolver, SQLiteDatabase db, Uri uri, String selection, String[] args) {
        if (db == null) {
            return -1;
        }
        // Only code 3201 is accepted; buildSimpleSelection throws for any other URI.
        final int count = buildSimpleSelection(uri, matchType).where(selection, args).delete(db);
        notifyDelete(matchType, resolver, uri);
        return count;
    }

    @Override
    public int update(int matchType, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values,
                      String selection, String[] args) {
        // A null database returns -1, not a row count.
        if (db == null) {
            return -1;
        }
        final int count = buildSimpleSelection(uri, matchType).where(selection, args).update(db, values);
        notifyUpdate(matchType, resolver, uri, values);
        return count;
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        return openable.getOpenHelper();
    }

    public boolean isNotifiable(int matchType) {
        // Every match type is notifiable, so only the transaction flag can suppress notifications.
        return true;
    }

    @Override
    public void registerUris(String authority, UriMatcher matcher) {
        addUris(authority, matcher);
    }

    /**
     * 根据uri选择相应的条目
     */
    private SelectionBuilder buildSimpleSelection(Uri uri, int matchType) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (matchType) {
            case 3201: {
                String fileName = AudioRecorderContract.FileInfoUri.getFileNameFromUri(uri);
                return builder.table("audio_recorder_fileinfo").where("audio_name=?", fileName);
            }

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public void notifyInsert(int matchType, ContentResolver resolver, Uri uri, ContentValues values) {
        notifyChange(matchType, resolver, uri);
    }

    @Override
    public void notifyUpdate(int matchType, ContentResolver resolver, Uri uri, ContentValues values) {
        notifyChange(matchType, resolver, uri);
    }

    @Override
    public void notifyDelete(int matchType, ContentResolver resolver, Uri uri) {
        notifyChange(matchType, resolver, uri);
    }

    /**
     * notifyChange
     */
    private void notifyChange(int matchType, ContentResolver resolver, Uri uri) {
        // The false argument asks for no network sync; while this thread is in a transaction no
        // notification is sent here.
        if (!mThreadInTransaction.get() && isNotifiable(matchType)) {
            resolver.notifyChange(uri, null, false);
        }
    }
}
