/*
 * Base for content providers that runs every write under one lock on the provider. It tracks
 * waiting writers for optional queue-length and slow-write monitors, and turns SQLite and state
 * errors in queries and writes into logged fallback results. Subclasses do the work in onQuery,
 * onInsert, onDelete and onUpdate. applyBatch runs its operations in chunked transactions and
 * marks the thread as in a transaction so nested writes skip the lock. It keeps one change record
 * per uri and type to notify after each commit.
 */
package com.baidu.netdisk.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * provider 基类：写操作在本对象上串行执行；applyBatch 在一个事务里执行全部操作（每 50 条提交一次），
 * 事务期间本线程的 mThreadInTransaction 为 true，子类据此不逐条通知，变化在提交后合并通知。
 */
public abstract class BaseContentProvider extends ContentProvider implements IOpenable, OnNotifyListener {

    private static final String TAG = "BaseContentProvider";

    /**
     * Kinds of operation that notify matches against the int read from each operation's mType
     * field.
     */
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_DELETE = 3;

    /**
     * The check is i % 50 == 0 with i > 0, so the first commit comes after the 51st operation
     * (index 50) and later commits every 50 operations.
     */
    private static final int COMMIT_INTERVAL = 50;

    /**
     * 本线程是否正处在 applyBatch 打开的事务中
     */
    protected final ThreadLocal<Boolean> mThreadInTransaction = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            // Starting at false means get never returns null, so the boolean unboxing in the write
            // methods always has a value.
            return false;
        }
    };

    /**
     * Writers that have arrived but not yet taken the lock. They are added before synchronized and
     * removed in startWriter, so the monitor counts callers that are blocked on the lock.
     */
    private final ConcurrentLinkedQueue<DbWriter> mWaitingWriters = new ConcurrentLinkedQueue<DbWriter>();
    /**
     * enqueueWriter reads this on other threads without the lock, hence volatile.
     */
    private volatile DbWriter mRunningWriter;
    private ISlowWriteMonitorable mSlowWriteMonitor;
    private IWaitingWriteQueueMonitorable mWaitingWriteQueueMonitor;

    /**
     * 一次变化的记录，用于事务提交后的通知
     */
    public static class ChangeRecord {
        public final Uri uri;
        public final int type;
        public final ContentValues values;

        public ChangeRecord(Uri uri, int type, ContentValues values) {
            this.uri = uri;
            this.type = type;
            this.values = values;
        }
    }

    /**
     * Either monitor may be null, and its checks are then skipped.
     */
    protected void initMonitors(ISlowWriteMonitorable slowWriteMonitor,
                                IWaitingWriteQueueMonitorable waitingWriteQueueMonitor) {
        mSlowWriteMonitor = slowWriteMonitor;
        mWaitingWriteQueueMonitor = waitingWriteQueueMonitor;
    }

    protected abstract Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                      String sortOrder);

    protected abstract Uri onInsert(Uri uri, ContentValues values);

    protected abstract int onDelete(Uri uri, String selection, String[] selectionArgs);

    protected abstract int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    /**
     * 默认逐条 onInsert，返回插入的条数
     */
    protected int onBulkInsert(Uri uri, ContentValues[] values) {
        // A null array inserts nothing, and a row counts only when onInsert returns a non-null
        // uri.
        if (values == null) {
            return 0;
        }
        int count = 0;
        for (ContentValues value : values) {
            if (onInsert(uri, value) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * applyBatch 中每个操作执行前调用，db 为 null 表示数据库不可用；抛出异常则整个批量操作中止
     */
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
    }

    /**
     * applyBatch 中每个操作执行后调用，返回 false 则不再执行后面的操作
     */
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        Cursor cursor = null;
        try {
            // On success the open cursor is handed to the caller.
            cursor = onQuery(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // 在这里执行查询，让 sqlite 的错误在此被捕获
                cursor.getCount();
            }
            return cursor;
        } catch (SQLiteException e) {
            Log.w(TAG, "query", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "query", e);
        }
        // Reached only after a caught error: the half-built cursor is closed and null is returned.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        try {
            // The flag is per thread. Inside applyBatch this thread already holds the lock and a
            // transaction, so the write runs directly without queueing, while other threads still
            // wait for the lock.
            if (mThreadInTransaction.get()) {
                return onInsert(uri, values);
            }
            // The writer is queued before waiting on the lock so that queue monitoring counts
            // callers that are still blocked.
            final DbWriter writer = enqueueWriter("insert", uri);
            synchronized (this) {
                startWriter(writer);
                try {
                    return onInsert(uri, values);
                } finally {
                    endWriter(writer);
                }
            }
        } catch (SQLiteException e) {
            Log.w(TAG, "insert", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "insert", e);
        }
        // After a caught error the caller gets the uri with id 0 rather than null.
        return ContentUris.withAppendedId(uri, 0);
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            if (mThreadInTransaction.get()) {
                return onBulkInsert(uri, values);
            }
            final DbWriter writer = enqueueWriter("bulkInsert", uri);
            synchronized (this) {
                startWriter(writer);
                try {
                    return onBulkInsert(uri, values);
                } finally {
                    endWriter(writer);
                }
            }
        } catch (SQLiteException e) {
            Log.w(TAG, "bulkInsert", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "bulkInsert", e);
        }
        // -1 marks a failed bulk insert, whereas delete and update report 0 rows.
        return -1;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            if (mThreadInTransaction.get()) {
                return onDelete(uri, selection, selectionArgs);
            }
            final DbWriter writer = enqueueWriter("delete", uri);
            synchronized (this) {
                startWriter(writer);
                try {
                    return onDelete(uri, selection, selectionArgs);
                } finally {
                    endWriter(writer);
                }
            }
        } catch (SQLiteException e) {
            Log.w(TAG, "delete", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "delete", e);
        }
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            if (mThreadInTransaction.get()) {
                return onUpdate(uri, values, selection, selectionArgs);
            }
            final DbWriter writer = enqueueWriter("update", uri);
            synchronized (this) {
                startWriter(writer);
                try {
                    return onUpdate(uri, values, selection, selectionArgs);
                } finally {
                    endWriter(writer);
                }
            }
        } catch (SQLiteException e) {
            Log.w(TAG, "update", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "update", e);
        }
        return 0;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The whole batch, all of its chunks included, runs under one hold of the lock.
        final DbWriter writer = enqueueWriter("applyBatch", null);
        synchronized (this) {
            startWriter(writer);
            try {
                return applyBatchLocked(operations);
            } finally {
                endWriter(writer);
            }
        }
    }

    private ContentProviderResult[] applyBatchLocked(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final DatabaseHelper openHelper = getOpenHelper();
        final SQLiteDatabase db = openHelper == null ? null : openHelper.getWritableDatabase();
        if (db == null) {
            // With no writable database the subclass hook sees null for both arguments and may
            // throw to fail the batch; otherwise an empty result array is returned.
            onBeforeApply(null, null);
            return new ContentProviderResult[0];
        }
        // When WAL is on, transactions begin non-exclusively so readers are not blocked.
        final boolean isWriteAheadEnabled = db.isWriteAheadLoggingEnabled();
        beginTransaction(db, isWriteAheadEnabled);

        final int size = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[size];
        final HashMap<Integer, ChangeRecord> notifyMap = new HashMap<Integer, ChangeRecord>();
        // operation.apply calls back into insert, update or delete on this provider, and the flag
        // sends those calls down the direct path.
        mThreadInTransaction.set(true);
        try {
            for (int i = 0; i < size; i++) {
                final ContentProviderOperation operation = operations.get(i);
                final Uri uri = operation.getUri();
                onBeforeApply(db, uri);
                results[i] = operation.apply(this, results, i);

                // For example, two updates on the same uri share the key uri.hashCode() + 2, so
                // only the first is recorded, with its back-references resolved against the
                // earlier results.
                final int type = getFieldValue(operation, "mType");
                final int key = uri.hashCode() + type;
                if (!notifyMap.containsKey(key)) {
                    notifyMap.put(key, new ChangeRecord(uri, type, operation.resolveValueBackReferences(results, i)));
                }
                // Stopping early still commits the operations already applied, and the later slots
                // of results stay null.
                if (!onAfterApply(db, uri)) {
                    break;
                }
                // Commits the chunk so far, notifies its changes with the flag off, then opens a
                // new transaction; a later failure rolls back only the current chunk.
                if (i > 0 && i % COMMIT_INTERVAL == 0 && db.inTransaction()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    mThreadInTransaction.set(false);
                    notify(notifyMap);
                    notifyMap.clear();
                    beginTransaction(db, isWriteAheadEnabled);
                    mThreadInTransaction.set(true);
                }
            }
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }
            return results;
        } finally {
            try {
                // Without setTransactionSuccessful, ending here rolls back the open chunk. The
                // isOpen check and the catch keep this cleanup from throwing over the first
                // exception.
                if (db.isOpen() && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "applyBatch", e);
            }
            mThreadInTransaction.set(false);
            // Runs on both normal and exceptional exit, using whatever records the last chunk
            // gathered.
            notify(notifyMap);
        }
    }

    private static void beginTransaction(SQLiteDatabase db, boolean nonExclusive) {
        if (nonExclusive) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    /**
     * Records come in HashMap order, not operation order, and unknown types such as the 0 from a
     * failed field read are skipped.
     */
    private void notify(HashMap<Integer, ChangeRecord> notifyMap) {
        for (ChangeRecord r : notifyMap.values()) {
            if (TYPE_INSERT == r.type) {
                onInsertNotify(r.uri, r.values);
            } else if (TYPE_UPDATE == r.type) {
                onUpdateNotify(r.uri, r.values);
            } else if (TYPE_DELETE == r.type) {
                onDeleteNotify(r.uri);
            }
        }
    }

    /**
     * 读取对象的 int 字段（如 ContentProviderOperation 的 mType），读不到时为 0
     */
    public static int getFieldValue(Object object, String fieldName) {
        // Looks for the declared field in the class and then in each superclass; any other
        // reflection error is logged and gives 0.
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                final Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.getInt(object);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                Log.w(TAG, "getFieldValue " + fieldName, e);
                return 0;
            }
        }
        return 0;
    }

    private DbWriter enqueueWriter(String operation, Uri uri) {
        final DbWriter writer = new DbWriter(operation, uri);
        mWaitingWriters.add(writer);
        final IWaitingWriteQueueMonitorable monitor = mWaitingWriteQueueMonitor;
        if (monitor != null) {
            final int queueSize = mWaitingWriters.size();
            final DbWriter running = mRunningWriter;
            final DbWriter head = mWaitingWriters.peek();
            final long waitingTime = head == null ? 0 : head.waiting();
            // Logs when the queue reaches the critical size, or reaches the warn size while its
            // oldest waiter has waited at least the timeout. For example, with critical 20, warn 5
            // and a 3000 ms timeout, 5 to 19 waiters are logged only if the head has waited 3 s.
            if (queueSize >= monitor.getCriticalQueueSize()
                    || (queueSize >= monitor.getWarnQueueSize() && waitingTime >= monitor.getWaitTimeoutMs())) {
                monitor.logQueueTooLong(mWaitingWriters, running, waitingTime);
            }
        }
        return writer;
    }

    private void startWriter(DbWriter writer) {
        mWaitingWriters.remove(writer);
        writer.start();
        mRunningWriter = writer;
    }

    private void endWriter(DbWriter writer) {
        writer.end();
        mRunningWriter = null;
        final ISlowWriteMonitorable monitor = mSlowWriteMonitor;
        // A threshold of 0 skips the check and avoids dividing by zero; for example, an interval
        // of 1000 ms and a threshold of 5 flag any write taking 200 ms or more.
        if (monitor != null && monitor.getSlowCountThreshold() > 0
                && writer.cost() >= monitor.getSlowWriteIntervalMs() / monitor.getSlowCountThreshold()) {
            monitor.logSlowWrite(writer);
        }
    }
}
