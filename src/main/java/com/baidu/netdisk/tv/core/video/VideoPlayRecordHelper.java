/*
 * Keeps video play records in a local content provider, with each URI built from the bduss of
 * AccountUtils and the file path, and screens incoming records by modification time. Every
 * database write runs on one lazily created single-thread executor, so tasks from
 * savePlayPosition, saveFileInfo and saveRecords run one at a time in the order they were queued.
 * Each write first queries whether a row exists for the file path, then updates it or inserts a
 * new one. putRecord, holding the singleton's lock, decides which records enter both the caller's
 * array and the process-wide recordCache. saveRecords writes an array of records as one batch.
 */
package com.baidu.netdisk.tv.core.video;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.executor.task.thread.NamedThreadFactory;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.core.model.FileViewRecord;
import com.baidu.netdisk.tv.core.video.VideoContract.VideoProjection;
import com.baidu.netdisk.tv.core.video.VideoContract.VideoRecorderColumns;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频记录帮助类
 */
public class VideoPlayRecordHelper {
    /**
     * Created on first use and replaced whenever it has been shut down; see runOnExecutor.
     */
    private ExecutorService executor;

    //缓存视频文件播放记录<fsid,FileViewRecord>
    private LongSparseArray<FileViewRecord> recordCache = new LongSparseArray<>();

    private VideoPlayRecordHelper() {}

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created then, under the JVM's class initialisation guarantees.
     */
    private static class SingletonHolder {
        private static VideoPlayRecordHelper INSTANCE = new VideoPlayRecordHelper();
    }

    public static VideoPlayRecordHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //同步播放记录到本地DB
    public void saveRecords(final Context context, final LongSparseArray<FileViewRecord> records) {
        // Filled on the executor thread and applied as one batch. The records array is read when
        // the task runs, not when saveRecords is called.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        if (records == null) return;
        final VideoProviderHelper helper = new VideoProviderHelper(AccountUtils.getInstance().getBduss());
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < records.size(); i++) {
                    FileViewRecord record = records.valueAt(i);
                    String filePath = record.getFileName();
                    // Records without a file name are skipped, because the file path is the row's
                    // lookup key.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (isRecordExist(context, filePath)) {
                            helper.addUpdateOperation(filePath, record.getViewTime(), operations);
                        } else {
                            helper.addInsertOperation(filePath, record.getViewTime(), operations);
                        }
                    }
                }
                executeBatch(context, operations);
            }
        });

    }

    /**
     * Applies all operations in one applyBatch call. Returns false for an empty list, a caught
     * exception or an empty result array. The list is cleared only after applyBatch returns;
     * exceptions other than the three caught ones propagate to the caller.
     */
    private boolean executeBatch(Context context, ArrayList<ContentProviderOperation> operationArrayList) {
        if (operationArrayList.isEmpty()) {
            return false;
        } else {
            Logger2.d("VideoPlayRecordHelper", "开始执行批量操作");
            ContentProviderResult[] results = null;
            try {
                results = context.getContentResolver().applyBatch(CloudFileContract.AUTHORITY, operationArrayList);
                operationArrayList.clear();
            } catch (RemoteException e) {
                Logger2.e("VideoPlayRecordHelper", "批量操作异常 msg : ", e);
            } catch (SQLiteException e) {
                Logger2.e("VideoPlayRecordHelper", "批量操作异常 msg : ", e);
            } catch (OperationApplicationException e) {
                Logger2.e("VideoPlayRecordHelper", "批量操作异常 msg : ", e);
            }
            if (results != null && results.length != 0) {
                Logger2.d("VideoPlayRecordHelper", "批量操作全部成功");
                return true;
            } else {
                Logger2.d("VideoPlayRecordHelper", "批量操作失败");
                return false;
            }
        }
    }

    /**
     * 保存文件的播放记录到本地数据库
     *  @param context  当前 context
     * @param filePath 文件路径
     * @param position 当前播放位置
     */
    public void savePlayPosition(final Context context, final String filePath, final long position) {
        // Empty paths are ignored before any task is queued. saveFileInfo has no such check.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Logger2.d("VideoPlayRecordHelper", "文件播放记录："+filePath);
        final VideoProviderHelper helper = new VideoProviderHelper(AccountUtils.getInstance().getBduss());
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // The check and the write run in the same executor task, so they do not interleave
                // with other queued writes from this helper.
                if (isRecordExist(context, filePath)) {
                    helper.updatePosition(context, filePath, position);
                } else {
                    helper.insertVideoRecord(context, filePath, position);
                }
            }
        });

    }

    /**
     * Stores subtitle, audio, region, quality and identity fields for a file, updating the
     * existing row for filePath or inserting one on the executor thread.
     */
    public void saveFileInfo(final Context context, final String filePath, final String localpath, final String audioLanguage, final int region,
                             final String subtitleEncoding, final String fsid, final String subtitle, final String md5, final String quality) {

        final VideoProviderHelper helper = new VideoProviderHelper(AccountUtils.getInstance().getBduss());
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (isRecordExist(context, filePath)) {
                    helper.updateSubtitleRecord(context, filePath, localpath, audioLanguage, region, subtitleEncoding, fsid, subtitle, md5, quality);
                } else {
                    helper.insertSubtitleRecord(context, filePath, localpath, audioLanguage, region, subtitleEncoding, fsid, subtitle, md5, quality);
                }
            }
        });
    }

    //查询本地数据库中是否已有该文件的记录
    private boolean isRecordExist(Context context, String filePath) {
        // Returns true only when the query yields at least one row. Any exception is logged and
        // counts as absent, which leads the caller to insert. The cursor is closed on every path.
        boolean isVideoExist = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    VideoRecorderColumns.getUriForFile(AccountUtils.getInstance().getBduss(), filePath),
                    VideoProjection.PROJECTION, null, null, null);
            if (cursor != null) {
                isVideoExist = cursor.moveToFirst();
            }
        } catch (Exception e) {
            Logger2.w("VideoPlayRecordHelper", "isLocalRecordExist", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isVideoExist;
    }

    private void runOnExecutor(Runnable runnable) {
        // The check-and-create is not itself locked, and the replacement executor starts with no
        // queued work.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("VideoPlayRecordHelper"));
        }
        executor.execute(runnable);
    }

    /**
     * Stores record in both the caller's array and recordCache only if two conditions hold. Its
     * mtime must beat the entry already in records for fsid, if one exists. It must also pass
     * isNewerRecord against recordCache. Otherwise nothing changes.
     */
    public void putRecord(long fsid, FileViewRecord record, LongSparseArray<FileViewRecord> records) {
        synchronized (this) {
            FileViewRecord oldRecord = records.get(fsid);
            if (oldRecord == null || oldRecord.getMtime() < record.getMtime()) {
                //缓存记录
                if (isNewerRecord(fsid, record)) {
                    records.put(fsid, record);
                    recordCache.put(fsid, record);
                    Logger2.d("VideoPlayRecordHelper", "put recorder fsid:" + fsid + ",fileName:" + record.getFileName() + "pos:" + record.getViewTime());
                }
            }
        }
    }

    private boolean isNewerRecord(long fsid, FileViewRecord record) {
        FileViewRecord dbRecord = recordCache.get(fsid);

        // A cached record blocks the new one unless the new mtime is greater and the view time
        // differs. With a cached entry of mtime 100 and view time 30, a record with mtime 200 and
        // view time 30 is rejected, while mtime 200 and view time 45 is accepted.
        if (dbRecord == null || (dbRecord.getMtime() < record.getMtime() && dbRecord.getViewTime() != record.getViewTime())) {
            return true;
        }
        return false;
    }
}
