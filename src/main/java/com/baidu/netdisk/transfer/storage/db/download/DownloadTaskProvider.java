/*
 * Routes content-provider operations for download tasks to SQLite tables and views by URI match
 * code, then broadcasts change notifications. addUriPatterns registers the path patterns with a
 * UriMatcher. The host passes the matched code to insert, query, update or delete, which pick a
 * table through buildQuerySelection or buildEditSelection. Each edit then calls a notify method
 * that first notifies the request URI, skipped while the shared thread-local transaction flag is
 * true. Inserts and updates then fan out to the scheduler, list and cloud-file URIs according to
 * the written task state, and deletes always notify the cloud-file URI.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IContentProvider;
import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.transfer.storage.db.TransferContract;

/**
 * URI matching, queries, edits and change notifications for the download task tables.
 */
public class DownloadTaskProvider implements IContentProvider {

    /**
     * Each route code is one greater than the previous, starting one above this class's hash code,
     * so all seventeen stay distinct even if the addition wraps past Integer.MAX_VALUE.
     */
    private static final int MATCH_CODE = DownloadTaskProvider.class.hashCode();

    private static final int PROCESSING = MATCH_CODE + 1;
    private static final int PROCESSING_ID = PROCESSING + 1;
    private static final int FINISHED = PROCESSING_ID + 1;

    private static final int FINISHED_ID = FINISHED + 1;
    private static final int FAILED = FINISHED_ID + 1;
    private static final int FAILED_ID = FAILED + 1;

    private static final int FILES = FAILED_ID + 1;

    private static final int TASKS = FILES + 1;
    private static final int TASK_ID = TASKS + 1;

    private static final int SCHEDULER = TASK_ID + 1;
    private static final int SCHEDULER_TASK = SCHEDULER + 1;

    private static final int SMOOTH_VIDEO = SCHEDULER_TASK + 1;

    private static final int DELETED = SMOOTH_VIDEO + 1;

    private static final int DIRS = DELETED + 1;

    private static final int DIR_TASK = DIRS + 1;

    private static final int SUB_FINISHED = DIR_TASK + 1;
    private static final int SUB_FINISHED_PARENT = SUB_FINISHED + 1;

    /**
     * Overwritten by every constructor call, so it refers to the most recently built provider.
     */
    private static DownloadTaskProvider instance;
    private final IOpenable openable;
    /**
     * Per-thread flag shared with the host. While it is true for the calling thread,
     * notifyUriChanged sends nothing. It is unboxed by get(), so it must yield a non-null value.
     */
    private final ThreadLocal<Boolean> mThreadInTransaction;

    /**
     * Add uri patterns.
     *
     * @param uriMatcher the uri matcher
     * @param authority  the authority
     */
    public static void addUriPatterns(UriMatcher uriMatcher, String authority) {
        // Patterns ending in '#' match only a numeric last segment, which the selection builders
        // read as the row _id through ContentUris.parseId.
        uriMatcher.addURI(authority, "transfer/downloadtasks/processing", PROCESSING);
        uriMatcher.addURI(authority, "transfer/downloadtasks/processing/#", PROCESSING_ID);

        uriMatcher.addURI(authority, "transfer/downloadtasks/scheduler", SCHEDULER);
        uriMatcher.addURI(authority, "transfer/downloadtasks/scheduler/#", SCHEDULER_TASK);

        uriMatcher.addURI(authority, "transfer/downloadtasks/finished", FINISHED);
        uriMatcher.addURI(authority, "transfer/downloadtasks/finished/#", FINISHED_ID);
        uriMatcher.addURI(authority, "transfer/downloadtasks/failed", FAILED);
        uriMatcher.addURI(authority, "transfer/downloadtasks/failed/#", FAILED_ID);
        // 'files' is not numeric, so finished/files never matches finished/# and gets its own
        // code.
        uriMatcher.addURI(authority, "transfer/downloadtasks/finished/files", FILES);

        uriMatcher.addURI(authority, "transfer/downloadtasks", TASKS);
        uriMatcher.addURI(authority, "transfer/downloadtasks/#", TASK_ID);
        uriMatcher.addURI(authority, "transfer/downloadtasks/smoothvideo", SMOOTH_VIDEO);
        uriMatcher.addURI(authority, "transfer/downloadtasks/deleted", DELETED);
        uriMatcher.addURI(authority, "transfer/downloadtasks/dirs", DIRS);
        uriMatcher.addURI(authority, "transfer/downloadtasks/dirtask", DIR_TASK);

        uriMatcher.addURI(authority, "transfer/downloadtasks/subfinished", SUB_FINISHED);
        // '*' matches any single segment, which buildQuerySelection uses as the parent_path
        // filter.
        uriMatcher.addURI(authority, "transfer/downloadtasks/subfinished/*", SUB_FINISHED_PARENT);
    }

    /**
     * Instantiates a new Download task provider.
     *
     * @param openable            the openable
     * @param threadInTransaction the thread in transaction
     */
    public DownloadTaskProvider(IOpenable openable, ThreadLocal<Boolean> threadInTransaction) {
        this.openable = openable;
        mThreadInTransaction = threadInTransaction;
        // Publishes this object in the static field before the constructor returns.
        instance = DownloadTaskProvider.this;
    }

    @Override
    public void notifyInsert(int matchCode, ContentResolver resolver, Uri uri, ContentValues values) {
        // An is_notify parameter other than 'true' (case-insensitive) suppresses every notice,
        // while an absent or empty one allows them. For example, '?is_notify=false' returns here
        // and '?is_notify=TRUE' continues.
        final String isNotify = uri.getQueryParameter("is_notify");
        if (!TextUtils.isEmpty(isNotify)) {
            if (!Boolean.parseBoolean(isNotify)) {
                return;
            }
        }

        // When the request URI was not notified, for example inside a transaction, the scheduler
        // notice is skipped too.
        if (!notifyUriChanged(matchCode, resolver, uri)) {
            return;
        }

        // Only inserts on the task routes check the state, and a new task with state 100 wakes
        // observers of the scheduler URI.
        if ((PROCESSING == matchCode || FINISHED == matchCode || TASKS == matchCode)) {
            if (values.containsKey("state")) {
                int state =
                        values.getAsInteger("state");
                // 100: 等待中
                if (100 == state) {
                    resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                }
            }
        }
    }

    @Override
    public void notifyUpdate(int matchCode, ContentResolver resolver, Uri uri, ContentValues values) {
        // Same transaction gate as inserts, but there is no is_notify check here.
        if (!notifyUriChanged(matchCode, resolver, uri)) {
            return;
        }

        // Each known state notifies the scheduler URI plus the lists it affects; for example, an
        // update to 110 notifies the finished list, the scheduler and the cloud-file list. Updates
        // without 'state', or with another value, send only the request URI notice.
        if (values.containsKey("state")) {
            int state =
                    values.getAsInteger("state");
            // 100 等待，104 运行，106 失败，110 完成，105 暂停
            if (100 == state) {
                // State 100 notifies the failed list and the scheduler but, unlike 104, 106 and
                // 110, not the cloud-file list. State 105 notifies no task list.
                resolver.notifyChange(TransferContract.DownloadTasks.FAILED_URI, null, false);
                resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                KernelLog.d("DownloadTaskProviderInfo", "STATE_PENDING()");

            } else if (104 == state) {
                resolver.notifyChange(TransferContract.DownloadTasks.PROCESSING_URI, null, false);
                resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                resolver.notifyChange(CloudFileContract.Files.CONTENT_URI, null, false);
                KernelLog.d("DownloadTaskProviderInfo", "STATE_RUNNING()");

            } else if (106 == state) {
                resolver.notifyChange(TransferContract.DownloadTasks.FAILED_URI, null, false);
                resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                resolver.notifyChange(CloudFileContract.Files.CONTENT_URI, null, false);
                KernelLog.d("DownloadTaskProviderInfo", "STATE_FAILED()");

            } else if (110 == state) {
                resolver.notifyChange(TransferContract.DownloadTasks.FINISHED_URI, null, false);
                resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                resolver.notifyChange(CloudFileContract.Files.CONTENT_URI, null, false);
                KernelLog.d("DownloadTaskProviderInfo", "STATE_FINISHED()");

            } else if (105 == state) {
                resolver.notifyChange(TransferContract.DownloadTasks.SCHEDULER_URI, null, false);
                resolver.notifyChange(CloudFileContract.Files.CONTENT_URI, null, false);
                KernelLog.d("DownloadTaskProviderInfo", "STATE_PAUSE()");
            }
        }
    }

    @Override
    public void notifyDelete(int matchCode, ContentResolver resolver, Uri uri) {
        // Unlike insert and update, the cloud-file notice below goes out even when this call
        // declined because of an open transaction.
        notifyUriChanged(matchCode, resolver, uri);
        resolver.notifyChange(CloudFileContract.Files.CONTENT_URI, null, false);
        KernelLog.d("DownloadTaskProviderInfo", "onDeleteNotify()");
    }

    /**
     * Returns whether the request URI was notified. This is true only when the calling thread is
     * outside a transaction and shouldNotify allows the code, and callers use false to skip their
     * follow-up notices.
     */
    private boolean notifyUriChanged(int matchCode, ContentResolver resolver, Uri uri) {
        if (!mThreadInTransaction.get() && shouldNotify(matchCode)) {
            resolver.notifyChange(uri, null, false);
            return true;
        }
        return false;
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        return openable.getOpenHelper();
    }

    /**
     * Returns the request URI with the new row id appended. A null database gives id -1. An
     * SQLiteDiskIOException is logged and gives id 0. A code without an insert table returns null
     * and sends no notice.
     */
    @Override
    public Uri insert(int matchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        if (db == null) {
            return ContentUris.withAppendedId(uri, -1);
        }
        // Stays 0 when the insert throws, which distinguishes a disk I/O failure from db.insert's
        // own -1 result.
        long rowId = 0;
        Uri withId = null;
        if (FILES == matchCode) {
            try {
                rowId = db.insert("download_task_files", null, values);
            } catch (SQLiteDiskIOException e) {
                KernelLog.e("DownloadTaskProviderInfo", "insert match" + matchCode, e);
            }
            notifyInsert(matchCode, resolver, uri, values);
            withId = ContentUris.withAppendedId(uri, rowId);
        } else if (PROCESSING == matchCode
                || FINISHED == matchCode
                || TASKS == matchCode) {

            //处理新加入的文件夹类型下载任务
            try {
                KernelLog.d("DownloadTaskProviderInfo", "insert任务表values = " + values);
                String sourceDirPath = values.getAsString("source_dir_path");
                String parentPath = values.getAsString("parent_path");
                // Counts as a folder download only when both source_dir_path and parent_path are
                // non-empty; if just one is set, both keys stay in values for the download_tasks
                // insert.
                boolean isDirDownload = !TextUtils.isEmpty(sourceDirPath) && !TextUtils.isEmpty(parentPath);
                if (isDirDownload) { //下载类型为文件夹类型
                    // Removing the keys mutates the caller's ContentValues, so notifyInsert and
                    // the caller later see values without them.
                    values.remove("source_dir_path");
                    values.remove("parent_path");
                }
                rowId = db.insert("download_tasks", null, values);
                // The row id is narrowed to int before it is stored as the folder record's
                // task_id.
                int taskId = (int) rowId;
                KernelLog.d("DownloadTaskProviderInfo", "insert任务表task_id = " + taskId);

                if (isDirDownload) { //下载类型为文件夹类型
                    ContentValues cv = new ContentValues();
                    cv.put("task_id", taskId);
                    cv.put("source_dir_path", sourceDirPath);
                    cv.put("parent_path", parentPath);
                    db.insert("download_dir_tasks", null, cv);
                    KernelLog.d("DownloadTaskProviderInfo", "额外信息插入成功，cv = " + cv);
                }

            } catch (SQLiteDiskIOException e) {
                KernelLog.e("DownloadTaskProviderInfo", "insert match" + matchCode, e);
            }
            // Notification uses the trimmed values, which still carry 'state', so a state of 100
            // reaches the scheduler URI.
            notifyInsert(matchCode, resolver, uri, values);
            withId = ContentUris.withAppendedId(uri, rowId);
        } else if (SMOOTH_VIDEO == matchCode) {
            try {
                rowId = db.insert("smooth_video_task_info", null, values);
            } catch (SQLiteDiskIOException e) {
                KernelLog.e("DownloadTaskProviderInfo", "insert match" + matchCode, e);
            }
            notifyInsert(matchCode, resolver, uri, values);
            withId = ContentUris.withAppendedId(uri, rowId);
        } else if (DIRS == matchCode) {
            try {
                KernelLog.d("DownloadTaskProviderInfo", "insert文件夹表values = " + values);
                rowId = db.insert("task_dirs", null, values);
            } catch (SQLiteDiskIOException e) {
                KernelLog.e("DownloadTaskProviderInfo", "insert match" + matchCode, e);
            }
            notifyInsert(matchCode, resolver, uri, values);
            withId = ContentUris.withAppendedId(uri, rowId);
        } else if (DIR_TASK == matchCode) {
            try {
                KernelLog.d("DownloadTaskProviderInfo", "insert文件夹任务表values = " + values);
                rowId = db.insert("download_dir_tasks", null, values);
            } catch (SQLiteDiskIOException e) {
                KernelLog.e("DownloadTaskProviderInfo", "insert match" + matchCode, e);
            }
            notifyInsert(matchCode, resolver, uri, values);
            withId = ContentUris.withAppendedId(uri, rowId);
        } else {
            KernelLog.e("DownloadTaskProviderInfo", "insert not match " + matchCode);
        }
        return withId;
    }

    /**
     * Returns -1 when the code has no edit table or the database is null; otherwise it returns the
     * number of deleted rows.
     */
    @Override
    public int delete(int matchCode, ContentResolver resolver, SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs) {
        final SelectionBuilder selectionBuilder = buildEditSelection(uri, matchCode);
        if (selectionBuilder == null || database == null) {
            return -1;
        } else {
            int deleted = selectionBuilder.where(selection, selectionArgs).delete(database);
            // For the task route, when rows were deleted and the URI requests file deletion, the
            // same selection marks matching deleted_download_tasks rows with is_delete_file = 1.
            // The selection is reused as given, so it must name columns present in that table.
            if (TASKS == matchCode) {
                //同时在deleted表中把对应记录标记为需要删除文件
                if (deleted > 0 && TransferContract.Tasks.isDeleteFile(uri)) {
                    final ContentValues deleteValue = new ContentValues(1);
                    deleteValue.put("is_delete_file", 1);
                    new SelectionBuilder()
                            .table("deleted_download_tasks")
                            .where(selection, selectionArgs)
                            .update(database, deleteValue);
                }
            }
            // Notification runs even when no row was deleted.
            notifyDelete(matchCode, resolver, uri);
            return deleted;
        }
    }

    /**
     * Returns null for codes without a read table, such as FINISHED_ID or FAILED_ID. The cursor
     * watches the request URI, so the notifyChange calls in the notify methods refresh it.
     */
    @Override
    public Cursor query(int matchCode, ContentResolver resolver, SQLiteDatabase database, Uri uri, String[] projection, String selection,
                         String[] selectionArgs, String sortOrder) {

        SelectionBuilder selectionBuilder = buildQuerySelection(uri, matchCode);
        if (selectionBuilder == null) {
            return null;
        }
        Cursor query = selectionBuilder.where(selection, selectionArgs)
                .query(database, projection, sortOrder);
        if (query != null) {
            query.setNotificationUri(resolver, uri);
        }
        return query;
    }

    /**
     * Returns -1 when no edit table matches or the database is null; otherwise it returns the row
     * count after notifyUpdate has run with the written values.
     */
    @Override
    public int update(int matchCode, ContentResolver resolver, SQLiteDatabase database, Uri uri, ContentValues values, String selection,
                       String[] selectionArgs) {

        SelectionBuilder selectionBuilder = buildEditSelection(uri, matchCode);
        if (selectionBuilder == null || database == null) {
            return -1;
        }

        int result = selectionBuilder.where(selection, selectionArgs)
                .update(database, values);
        // Notices are sent even if no row changed.
        notifyUpdate(matchCode, resolver, uri, values);
        return result;
    }

    /**
     * The processing, finished, failed and sub-finished lists read views, while edits on the
     * processing, finished and failed routes write download_tasks through buildEditSelection. Id
     * routes add an _id filter parsed from the last path segment.
     */
    private SelectionBuilder buildQuerySelection(Uri uri, int matchCode) {
        final SelectionBuilder selectionBuilder = new SelectionBuilder();
        if (FILES == matchCode) {
            return selectionBuilder.table("download_task_files");
        } else if (PROCESSING == matchCode) {
            return selectionBuilder.table("v_download_processing_tasks");
        } else if (SCHEDULER == matchCode) {
            return selectionBuilder.table("download_tasks");
        } else if (TASKS == matchCode) {
            return selectionBuilder.table("download_tasks");
        } else if (SCHEDULER_TASK == matchCode || TASK_ID == matchCode || PROCESSING_ID == matchCode) {
            // PROCESSING_ID reads download_tasks directly, not the processing view.
            return selectionBuilder.table("download_tasks")
                    .where("_id=?", String.valueOf(ContentUris.parseId(uri)));
        } else if (FINISHED == matchCode) {
            return selectionBuilder.table("v_download_finished_tasks");
        } else if (FAILED == matchCode) {
            return selectionBuilder.table("v_download_failed_tasks");
        } else if (SMOOTH_VIDEO == matchCode) {
            return selectionBuilder.table("smooth_video_task_info");
        } else if (DELETED == matchCode) {
            return selectionBuilder.table("deleted_download_tasks");
        } else if (DIRS == matchCode) {
            return selectionBuilder.table("task_dirs");
        } else if (DIR_TASK == matchCode) {
            KernelLog.e("DownloadTaskProviderInfo", "查询文件夹任务表匹配 " + matchCode);
            return selectionBuilder.table("download_dir_tasks");
        } else if (SUB_FINISHED == matchCode) {
            return selectionBuilder.table("v_download_sub_finished_tasks");
        } else if (SUB_FINISHED_PARENT == matchCode) {
            // getLastPathSegment decodes the segment, so .../subfinished/%2Fdocs filters on
            // parent_path '/docs'.
            final String parentPath = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(parentPath)) {
                return selectionBuilder.table("v_download_sub_finished_tasks")
                        .where("parent_path=?", parentPath);
            } else {
                return selectionBuilder.table("v_download_sub_finished_tasks");
            }
        }
        return null;
    }

    /**
     * List routes edit download_tasks as a whole, so the caller's selection alone picks the rows.
     * TASK_ID, SUB_FINISHED and SUB_FINISHED_PARENT have no edit table, so update and delete
     * return -1 for them.
     */
    private SelectionBuilder buildEditSelection(Uri uri, int matchCode) {
        final SelectionBuilder selectionBuilder = new SelectionBuilder();
        if (FILES == matchCode) {
            return selectionBuilder.table("download_task_files");
        } else if (PROCESSING_ID == matchCode
                || FINISHED_ID == matchCode
                || FAILED_ID == matchCode
                || SCHEDULER_TASK == matchCode) {
            return selectionBuilder.table("download_tasks")
                    .where("_id=?", String.valueOf(ContentUris.parseId(uri)));
        } else if (PROCESSING == matchCode
                || FINISHED == matchCode
                || FAILED == matchCode
                || TASKS == matchCode
                || SCHEDULER == matchCode) {
            return selectionBuilder.table("download_tasks");
        } else if (DELETED == matchCode) {
            return selectionBuilder.table("deleted_download_tasks");
        } else if (SMOOTH_VIDEO == matchCode) {
            return selectionBuilder.table("smooth_video_task_info");
        } else if (DIRS == matchCode) {
            KernelLog.e("DownloadTaskProviderInfo", "更新/删除文件夹表匹配 " + matchCode);
            return selectionBuilder.table("task_dirs");
        } else if (DIR_TASK == matchCode) {
            return selectionBuilder.table("download_dir_tasks");
        }
        return null;
    }

    /**
     * Every bulk insert throws; rows go in one call at a time through insert.
     */
    @Override
    public int bulkInsert(int matchCode, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues[] valuesArray) {

        throw new UnsupportedOperationException();
    }

    /**
     * Registers the same patterns as addUriPatterns under the given authority.
     */
    @Override
    public void registerUris(String authority, UriMatcher mUriMatcher) {

        addUriPatterns(mUriMatcher, authority);
    }

    /**
     * Returns true for every code, so only the transaction flag decides notifyUriChanged; as a
     * public, non-final method it can be overridden in a subclass.
     */
    public boolean shouldNotify(int matchCode) {

        return true;
    }
}
