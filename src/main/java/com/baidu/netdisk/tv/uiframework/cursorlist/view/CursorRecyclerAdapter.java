/*
 * Adapts an Android Cursor to a RecyclerView adapter. Subclasses bind each row through bindCursor,
 * and item ids come from the "_id" column. A ContentObserver and a DataSetObserver are kept on
 * whichever cursor the adapter holds, and swapCursor moves them to the new one. Cursor changes and
 * invalidation become RecyclerView notifications plus onDataChanged calls, while mDataValid gates
 * counting and binding. On view attach and detach, a GifDrawable in the ImageView returned by
 * getImageView is started or stopped.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;
    /**
     * True while the held cursor may be read; while false, getItemCount reports 0 and
     * onBindViewHolder throws.
     */
    private boolean mDataValid;
    /**
     * Index of the "_id" column in the current cursor, or -1 when there is no cursor.
     */
    private int mRowIDColumn;
    private CursorRecyclerAdapter<VH>.CursorContentObserver contentObserver;
    private DataSetObserver mDataSetObserver;

    public CursorRecyclerAdapter(final Cursor c) {
        initCursor(c);
    }

    private void initCursor(final Cursor c) {
        final boolean cursorPresent = c != null;
        mCursor = c;
        mDataValid = cursorPresent;
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so any
        // cursor given here must include "_id".
        mRowIDColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;

        // Both observers are created even without a cursor, so swapCursor can register them on a
        // later one.
        contentObserver = new CursorContentObserver();
        mDataSetObserver = new CursorDataSetObserver();

        if (!cursorPresent) {
            return;
        }

        if (null != contentObserver) {
            c.registerContentObserver(contentObserver);
        }

        if (null != mDataSetObserver) {
            c.registerDataSetObserver(mDataSetObserver);
        }

    }

    @Override
    public void onViewAttachedToWindow(final VH holder) {
        Logger2.d("RecyclerCursorAdapter", "onViewAttachedToWindow");
        super.onViewAttachedToWindow(holder);
        if (holder instanceof RecyclerView.ViewHolder) {
            // The base getImageView returns null, so GIFs are started and stopped only in
            // subclasses that override it.
            final ImageView imageView = getImageView(holder);
            if (imageView != null) {
                final Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof GifDrawable) {
                    // A failing start() is logged, and the attach carries on.
                    try {
                        ((GifDrawable) drawable).start();
                    } catch (final Exception exception) {
                        Logger2.d("TimelineListAdapter", exception.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(final VH holder) {
        Logger2.d("RecyclerCursorAdapter", "onViewDetachedFromWindow");
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecyclerView.ViewHolder) {
            final ImageView imageView = getImageView(holder);
            if (imageView != null) {
                final Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).stop();
                }
            }
        }
    }

    @Override
    public void onViewRecycled(final VH holder) {
        super.onViewRecycled(holder);
        Logger2.d("RecyclerCursorAdapter", "onViewRecycled");
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // moveToPosition returns false outside 0..count-1; for example, position 5 on a 5-row
        // cursor throws here.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindCursor(holder, mCursor);
    }

    /**
     * Receives the shared cursor already moved to the row for this holder.
     */
    public abstract void bindCursor(VH holder, final Cursor cursor);

    @Override
    public int getItemCount() {
        if (!mDataValid || mCursor == null) {
            return 0;
        }
        return mCursor.getCount();
    }

    @Override
    public long getItemId(final int position) {
        // This moves the shared cursor. It returns 0 when there is no valid cursor or the position
        // cannot be reached.
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                return mCursor.getLong(mRowIDColumn);
            }
        }
        return 0;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public Cursor swapCursor(final Cursor newCursor) {
        // Passing the current cursor returns null, not that cursor, and leaves observers and state
        // unchanged.
        if (newCursor == mCursor) {
            return null;
        }
        final Cursor oldCursor = mCursor;
        // Unregistering an observer that is not registered can throw; that failure is logged and
        // the swap continues.
        try {
            if (oldCursor != null) {
                if (null != contentObserver) {
                    oldCursor.unregisterContentObserver(contentObserver);
                }
                if (null != mDataSetObserver) {
                    oldCursor.unregisterDataSetObserver(mDataSetObserver);
                }
            }
        } catch (final Exception e) {
            Logger2.d("TVRecyclerCursorAdapter", "unregister Observer failed");
        }
        // The count is read while the old cursor is still held. With 10 old rows and a null new
        // cursor, items 0 to 9 are reported removed.
        final int oldItemCount = getItemCount();
        mCursor = newCursor;
        if (newCursor != null) {
            try {
                if (null != contentObserver) {
                    newCursor.registerContentObserver(contentObserver);
                }
                if (null != mDataSetObserver) {
                    newCursor.registerDataSetObserver(mDataSetObserver);
                }
            } catch (final Exception e) {
                Logger2.d("TVRecyclerCursorAdapter", "register Observer failed");
            }
            mRowIDColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            mRowIDColumn = -1;
            mDataValid = false;
            // notify the recycler view about the item count change
            notifyItemRangeRemoved(0, oldItemCount);
        }
        onDataChanged();

        // The old cursor is handed back without being closed; closing it is left to the caller.
        return oldCursor;
    }

    private class CursorDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A change on a cursor marks the data readable again and triggers a full refresh.
            mDataValid = true;
            notifyDataSetChanged();
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            final int oldItemCount = getItemCount();
            mDataValid = false;
            // As in swapCursor, the count is taken before mDataValid is cleared, so the removed
            // range covers the rows that were shown.
            notifyItemRangeRemoved(0, oldItemCount);
            onDataChanged();
        }
    }

    private class CursorContentObserver extends ContentObserver {
        public CursorContentObserver() {
            // Handler() binds to the constructing thread's Looper, so onChange runs on that
            // thread, and construction needs a thread with a Looper.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes the cursor reports about itself also reach onChange.
            return true;
        }

        @Override
        public void onChange(final boolean selfChange) {
            // A content change sends no RecyclerView notification here; it only runs the two
            // hooks.
            onContentChanged();
            onDataChanged();
        }
    }

    public ImageView getImageView(final VH holder) {
        return null;
    }

    /**
     * Runs on each content change, before onDataChanged; it does nothing by default.
     */
    protected void onContentChanged() {
    }

    /**
     * Runs after every swap, data set change, invalidation and content change.
     */
    protected void onDataChanged() {
    }

}
