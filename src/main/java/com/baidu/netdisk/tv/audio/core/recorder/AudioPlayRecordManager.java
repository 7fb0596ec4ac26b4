/*
 * Saves per-file playback positions and subtitle choices for audio in the background. Each save
 * reads the current account's bduss, builds an AudioProviderHelper for it and queues a task on one
 * lazily created single-thread executor. The task asks isLocalRecordExist whether a row for the
 * name exists, then updates that row or inserts a new one. Because every task runs on that one
 * thread, saves run one at a time in the order they were queued. executeBatch runs a prepared list
 * of provider operations in one call.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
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
import com.baidu.netdisk.tv.audio.core.model.FileViewRecord;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放记录处理类，针对于Audio业务 批量同步
 * @see #getInstance()
 * @see #savePlayRecord(android.content.Context, String, long)
 * @see #saveSubtitleRecord(android.content.Context, String, String, String, int, String, String, String, String, String)
 * @see #executeBatch(android.content.Context, java.util.ArrayList)
 * @see #executeTask(Runnable)
 * @see #isLocalRecordExist(android.content.Context, String)
 */
public class AudioPlayRecordManager {

    /**
     * 线程池调度器
     */
    private ExecutorService executor;

    /**
     * 播放记录
     */
    private LongSparseArray<FileViewRecord> viewRecords = new LongSparseArray<>();

    /**
     * Private so that InstanceHolder's field is the only instance.
     */
    private AudioPlayRecordManager(){}

    /**
     * 单例模式下的实例持有者
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, on the first getInstance call; class
         * initialisation makes this happen once even across threads.
         */
        private static AudioPlayRecordManager INSTANCE = new AudioPlayRecordManager();
    }

    /**
     * 单例模式 获取实例
     *
     * @return 单例
     */
    public static AudioPlayRecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 批量执行数据库操作
     *
     * @param context 应用上下文
     * @param ops     批量操作集合
     *
     * @see com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
     */
    final boolean executeBatch(Context context, ArrayList<ContentProviderOperation> ops) {
        // An empty list returns false without touching the resolver.
        if (ops.isEmpty()) {
            return false;
        }
        Logger2.d("AudioPlayRecordHelper", "\u5f00\u59cb\u6267\u884c\u6279\u91cf\u64cd\u4f5c");
        ContentProviderResult[] result = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            // All operations go to one authority in a single applyBatch call; only
            // RemoteException, SQLiteException and OperationApplicationException are caught here,
            // and any other exception reaches the caller.
            result = resolver.applyBatch(CloudFileContract.AUTHORITY, ops);
            // The list is cleared only after applyBatch returns, so after a caught exception the
            // caller still holds every operation.
            ops.clear();
        } catch (RemoteException e) {
            Logger2.e("AudioPlayRecordHelper", "\u6279\u91cf\u64cd\u4f5c\u5f02\u5e38 msg : ", e);
        } catch (SQLiteException e) {
            Logger2.e("AudioPlayRecordHelper", "\u6279\u91cf\u64cd\u4f5c\u5f02\u5e38 msg : ", e);
        } catch (OperationApplicationException e) {
            Logger2.e("AudioPlayRecordHelper", "\u6279\u91cf\u64cd\u4f5c\u5f02\u5e38 msg : ", e);
        }

        // result stays null when one of the caught exceptions occurs, so success means applyBatch
        // returned a non-empty array.
        boolean success = (null != result && result.length != 0) ? true : false;
        if (success) {
            Logger2.d("AudioPlayRecordHelper", "\u6279\u91cf\u64cd\u4f5c\u5168\u90e8\u6210\u529f");
        } else {
            Logger2.d("AudioPlayRecordHelper", "\u6279\u91cf\u64cd\u4f5c\u5931\u8d25");
        }
        return success;
    }


    /**
     * 记录播放位置
     *
     * @param context  应用上下文
     * @param fileName 播放文件名
     * @param position 播放位置
     */
    public void savePlayRecord(final Context context, final String fileName, final long position) {
        // A null or empty name returns at once, so no task is queued.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Logger2.d("AudioPlayRecordHelper", "\u6587\u4ef6\u64ad\u653e\u8bb0\u5f55\uff1a" + fileName);
        // The account is read here on the calling thread, so the task writes under the account
        // that was current at call time.
        final AudioProviderHelper providerHelper = new AudioProviderHelper(AccountUtils.getInstance().getBduss());
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Check and write run inside one task, so no other task of this executor can run
                // between them.
                if (isLocalRecordExist(context, fileName)) {
                    providerHelper.updatePosition(context, fileName, position);
                } else {
                    providerHelper.insertRecord(context, fileName, position);
                }
            }
        });
    }

    /**
     * 保存字幕
     *
     * @param context            应用上下文
     * @param audioName          音频展示名
     * @param subtitleId         字幕ID
     * @param subtitleFilePath   字幕服务器地址
     * @param adjust             时间偏移量
     * @param subtitleDisplayName 字幕展示名
     * @param subtitleName       字幕名
     * @param localPath          字幕本地地址
     * @param md5                字幕MD5
     * @param callBack           回调标识
     */
    public void saveSubtitleRecord(final Context context, final String audioName, final String subtitleId,
                                final String subtitleFilePath, final int adjust, final String subtitleName, final String subtitleDisplayName,
                                final String localPath, final String md5, final String callBack) {
        // Unlike savePlayRecord, no empty-name check is made; the insert path stores position 0
        // along with the subtitle fields.
        final AudioProviderHelper providerHelper = new AudioProviderHelper(AccountUtils.getInstance().getBduss());
        executeTask(new Runnable() {
            @Override
            public void run() {
                if (isLocalRecordExist(context, audioName)) {
                   providerHelper.updateSubtitle(context, audioName, subtitleId, subtitleFilePath, adjust, subtitleName,
                            subtitleDisplayName, localPath, md5, callBack);
                } else {
                    providerHelper.insertSubtitle(context, audioName, subtitleId, subtitleFilePath, adjust, subtitleName,
                            subtitleDisplayName, localPath, md5, callBack);
                }
            }
        });
    }

    /**
     * 判断指定Uri的本地音频文件记录是否存在
     *
     * @param context  应用上下文
     * @param fileName 音频文件名
     *
     * @return 记录是否存在
     */
    final boolean isLocalRecordExist(Context context, String fileName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(AudioRecorderContract.FileInfoUri.getFileUri(AccountUtils.getInstance().getBduss(), fileName),
                            AudioRecorderContract.Projection.PROJECTION, null, null, null);

            // moveToFirst is true when at least one row matches the name in the URI.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            Logger2.w("AudioPlayRecordHelper", "isLocalRecordExist", e);
            // Any failure counts as no record, so callers take the insert path; the table's
            // REPLACE rule then swaps any existing row with the same name for the new one.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 线程任务执行
     */
    private void executeTask(Runnable task) {
        // A missing or shut-down executor is replaced by a new single-thread one named
        // AudioPlayRecordHelper.
        if (null == executor || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AudioPlayRecordHelper"));
        }
        executor.execute(task);
    }
}
