/*
 * Runs a content resolver query on a background thread and hands the result to the loader
 * framework, wrapped as a CloudFileCursor. The cursor is registered with a
 * ForceLoadContentObserver, so a change to its data triggers a new load. The loader keeps the last
 * delivered cursor. Restarting the loader delivers that cursor again, and each new delivery or a
 * reset closes the previous one.
 */
package com.baidu.netdisk.db.cursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

/**
 * 查询内容提供者并把结果包装成 CloudFileCursor 的加载器，数据变化时重新加载
 */
public class CursorListLoader<T> extends AsyncTaskLoader<CloudFileCursor<T>> {

    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    private final Uri mUri;
    private final String[] mProjection;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private final String mSortOrder;
    private final ICursorCreator<T> mCreator;
    private CloudFileCursor<T> mCursor;

    public CursorListLoader(Context context, Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder, ICursorCreator<T> creator) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
        mCreator = creator;
    }

    @Override
    public CloudFileCursor<T> loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(mUri, mProjection, mSelection,
                mSelectionArgs, mSortOrder);
        if (cursor == null) {
            return null;
        }
        // Forces the query to run here on the background thread, not later when a consumer first
        // reads the cursor.
        cursor.getCount();
        cursor.registerContentObserver(mObserver);
        return new CloudFileCursor<T>(cursor, mCreator);
    }

    @Override
    public void deliverResult(CloudFileCursor<T> cursor) {
        // A load that finishes after a reset has no receiver, so its cursor is closed right here.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        CloudFileCursor<T> old = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, so a consumer does not
        // hold a closed cursor in between. The identity check keeps a second delivery of the same
        // cursor from closing it.
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // A new query starts if a change arrived while the loader was stopped, or if there is no
        // cursor yet.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(CloudFileCursor<T> cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
