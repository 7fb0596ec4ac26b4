/*
 * Collects the server paths of image and video rows from cursors, asks the share directory service
 * for their thumbnail data in batches, and stores the result for each path. Each cache call adds
 * pending (null) entries to the map and then calls sync, which posts a handler message either at
 * once or with a 2-second delay. The handler runs requestThumbnails, which sends every pending
 * path in slices of 100 to one shared receiver. The receiver counts down the slices, writes the
 * returned thumbs into the map and notifies listeners. When the count reaches zero, it starts
 * another run if more runs were requested in the meantime.
 */
package com.baidu.netdisk.cloudfile.cache;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.cloudfile.io.model.Thumbs;
import com.baidu.netdisk.cloudfile.shared.service.IShareDirectoryService;
import com.baidu.netdisk.db.cursor.IThumbUrlCacheable;
import com.baidu.netdisk.db.cursor.IThumbUrlGetable;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.android.ext.WeakRefResultReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches thumbnail URLs of image and video files, requesting the missing ones
 * from the share directory service in batches of 100 paths.
 */
/* package */ final class ThumbnailUrlCache implements Handler.Callback, IThumbUrlCacheable {
    private static final String TAG = "ThumbnailUrlCache";

    private Context mContext;

    private String bduss;

    private IShareDirectoryService shareDirectoryService;

    /**
     * Maps each server path to its Thumbs, where a null value marks a path still waiting for data.
     * Loops over the entries hold the map's own lock, as synchronizedMap requires.
     */
    private final Map<String, Thumbs> thumbsByPath = Collections
            .synchronizedMap(new HashMap<String, Thumbs>());

    /**
     * Holds the listeners told through onFinish when a batch brings thumbs. Iteration locks the
     * set itself.
     */
    private final Set<IThumbUrlGetable> listeners = Collections
            .synchronizedSet(new HashSet<IThumbUrlGetable>());

    private ResultReceiver mResultReceiver;

    /**
     * Built with Handler(Callback), so it runs on the looper of the thread that creates the cache.
     * Message what 0 is the only message posted.
     */
    private final Handler mHandler = new Handler(this);

    /**
     * Counts handler runs not yet accounted for. Each handleMessage adds one, and a run that finds
     * nothing to send, or finishes all its batches, takes one off. A value above zero after that
     * decrement means runs were asked for during an active one, so another run follows.
     */
    private final AtomicInteger syncRequestCounter = new AtomicInteger();

    /**
     * True from the moment batches are sent until the receiver has seen a result for every one of
     * them.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);

    @Override
    public void cache(Cursor cursor) {
        int count;
        // getCount may throw, for example on a closed cursor. Any exception is logged and the
        // whole call is skipped.
        try {
            count = cursor.getCount();
        } catch (Exception e) {
            KernelLog.w(TAG, "cache", e);
            return;
        }
        if (count == 0) {
            return;
        }
        KernelLog.d(TAG, "cache cursor");
        fillFromCursor(cursor);
        sync();
    }

    @Override
    public void registerListener(IThumbUrlGetable listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(IThumbUrlGetable listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        KernelLog.d(TAG, "handleMessage:" + syncRequestCounter.incrementAndGet());
        requestThumbnails();
        return true;
    }

    public void sync() {
        if (shareDirectoryService == null) {
            return;
        }
        // Acts as a debounce: while a run is active or queued, or more than one is counted, the
        // pending message is replaced by one delayed 2000 ms. A burst of calls therefore yields a
        // single later run.
        if (syncRequestCounter.get() > 1 || syncing.get() || mHandler.hasMessages(0)) {
            KernelLog.d(TAG, "delay send");
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        KernelLog.d(TAG, "send now");
        mHandler.sendEmptyMessage(0);
    }

    private void fillFromCursor(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            do {
                // Column indices are looked up on every row. If the isdir or file_name column is
                // absent, the row passes that filter unchecked.
                int isDirIndex = cursor.getColumnIndex("isdir");
                if (isDirIndex >= 0
                        && Integer.valueOf(1).equals(cursor.getInt(isDirIndex))) {
                    continue;
                }
                int displayNameIndex = cursor.getColumnIndex("file_name");
                if (displayNameIndex >= 0
                        && !FileType.isImageOrVideo(cursor.getString(displayNameIndex))) {
                    continue;
                }
                int serverPathIndex = cursor.getColumnIndex("server_path");
                // Falls back to cover_image_path. If neither column exists, the whole cursor is
                // abandoned, not just the row.
                if (serverPathIndex < 0) {
                    serverPathIndex = cursor.getColumnIndex("cover_image_path");
                    if (serverPathIndex < 0) {
                        KernelLog.w(TAG, "\u6ca1\u6709serverPath");
                        return;
                    }
                }
                String serverPath = cursor.getString(serverPathIndex);
                if (TextUtils.isEmpty(serverPath)) {
                    continue;
                }
                // Existing entries are kept, so a path whose thumbs are already known is not reset
                // to pending.
                if (!thumbsByPath.containsKey(serverPath)) {
                    thumbsByPath.put(serverPath, null);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            KernelLog.w(TAG, "cache", e);
        }
    }

    private void requestThumbnails() {
        bduss = AccountUtils.getInstance().getBduss();
        // With no session token the counter is reset to 0, which drops all queued runs.
        if (TextUtils.isEmpty(bduss)) {
            syncRequestCounter.set(0);
            KernelLog.d(TAG, "\u9000\u51fa\u767b\u5f55\u6216\u6ca1\u6709\u6570\u636e\uff0c\u53d6\u6d88\u83b7\u53d6\u7f29\u7565\u56fe\u8bf7\u6c42");
            return;
        }
        // An empty map only takes this run off the counter and leaves syncing untouched.
        if (thumbsByPath.isEmpty()) {
            syncRequestCounter.decrementAndGet();
            return;
        }
        KernelLog.d(TAG, "mIsSyncing:" + syncing);
        // Only one run proceeds at a time. A call made while syncing keeps its counter increment,
        // which syncSuccessor later sees and turns into another run.
        if (syncing.compareAndSet(false, true)) {
            KernelLog.d(TAG, "\u8bf7\u6c42\u6240\u6709\u6587\u4ef6\uff1a" + thumbsByPath.size() + "\u4e2a");
            final String uid = AccountUtils.getInstance().getUid();
            final List<String> arr = new ArrayList<String>();
            synchronized (thumbsByPath) {
                for (Map.Entry<String, Thumbs> entry : thumbsByPath.entrySet()) {
                    if (entry.getValue() == null) {
                        String path = entry.getKey();
                        arr.add(path);
                    }
                }
            }
            if (arr.isEmpty()) {
                syncRequestCounter.decrementAndGet();
                KernelLog.d(TAG, "\u6ca1\u6709\u9700\u8981\u83b7\u53d6\u7f29\u7565\u56fe\u5730\u5740\u7684\u5171\u4eab\u56fe\u7247");
                syncing.set(false);
                return;
            }
            int size = arr.size();
            // For example, 250 pending paths give ceil(2.5) = 3 batches: 0–99, 100–199 and
            // 200–249.
            int counter = (int) Math.ceil(size / 100d);

            // One receiver serves every batch of this run and counts them down.
            mResultReceiver = new WeakResultReceiver(this, counter);
            for (int i = 0; i < counter; i++) {
                List<String> subList = arr.subList(i * 100,
                        Math.min(i * 100 + 100, size));
                KernelLog.d(TAG, "\u8bf7\u6c42\u6587\u4ef6\uff1a" + subList.size() + "\u4e2a");
                KernelLog.d(TAG, "sublist\uff1a" + subList);
                shareDirectoryService.refreshShareDirectories(mContext, subList,
                        mResultReceiver, bduss, uid);
            }
        } else {
            KernelLog.d(TAG, "\u7b49\u5f85\u6392\u961f");
        }
    }


    private static class WeakResultReceiver extends WeakRefResultReceiver<ThumbnailUrlCache> {

        /**
         * Number of batches sent in this run.
         */
        private final int mMax;

        /**
         * Number of batch results still outstanding; reaching 0 ends the run.
         */
        private int mCounter;

        WeakResultReceiver(ThumbnailUrlCache target, int counter) {
            super(target, new Handler(Looper.getMainLooper()));
            mMax = counter;
            mCounter = counter;
        }

        @Override
        protected void onHandlerSuccessResult(ThumbnailUrlCache target, Bundle resultData) {
            super.onHandlerSuccessResult(target, resultData);
            if (resultData == null) {
                return;
            }
            // Lets the bundle unparcel the GetMetaResponse.
            resultData.setClassLoader(GetMetaResponse.class.getClassLoader());

            GetMetaResponse response = resultData
                    .getParcelable("com.torsavio.RESULT");
            // A batch with no response still counts as answered, so the run can end.
            if (response == null) {
                mCounter--;

                syncSuccessor(target);
                return;
            }
            // If the account changed since the request, the result is discarded but the batch
            // still counts down.
            if (!TextUtils.equals(target.bduss, AccountUtils.getInstance().getBduss())) {
                mCounter--;

                syncSuccessor(target);
                KernelLog.d(TAG, "\u5207\u6362\u5e10\u53f7\uff0c\u4e22\u5f03\u672c\u6b21\u7f29\u7565\u56fe\u8bf7\u6c42\u7ed3\u679c");
                return;
            }
            CloudFile[] array = response.info;
            KernelLog.d(TAG, "\u8bf7\u6c42\u6210\u529f\uff0c\u586b\u5145\u6570\u636e:" + array.length);
            boolean hasThumbs = false;
            synchronized (target.thumbsByPath) {
                for (CloudFile file : array) {
                    String serverPath = file.getFilePath();
                    if (TextUtils.isEmpty(serverPath)) {
                        KernelLog.d(TAG, "server\u8fd4\u56de\u8def\u5f84\u4e3anull");
                        continue;
                    }
                    // Only paths already in the map are updated. A null thumbs value leaves the
                    // path pending for a later run.
                    if (target.thumbsByPath.containsKey(serverPath)) {
                        target.thumbsByPath.put(serverPath,
                                file.thumbs);
                        hasThumbs = true;
                    }
                }
            }
            // Listeners are notified on the first and on the last batch result.
            if (mMax == mCounter-- || mCounter == 0) {
                // The test above compares mMax with mCounter before the decrement, then checks
                // mCounter == 0 after it. With 3 batches, the first result matches 3 == 3 and
                // leaves 2. The second fails both tests and leaves 1. The third fails 3 == 1 but
                // matches 0 == 0. hasThumbs covers this batch only.
                if (hasThumbs) {
                    KernelLog.d(TAG, "\u901a\u77e5\u76d1\u542c");
                    synchronized (target.listeners) {
                        for (IThumbUrlGetable listener : target.listeners) {
                            listener.onFinish();
                            KernelLog.d(TAG, "listener:" + listener);
                        }
                    }
                }
            }
            KernelLog.d(TAG, "onResult mCounter:" + mCounter);

            // Called after notifying, so the last batch closes the run only once listeners have
            // been told.
            syncSuccessor(target);
            KernelLog.d(TAG, "mSyncRequestCounter:"
                    + target.syncRequestCounter.get());
        }

        @Override
        protected void onHandlerOperatingResult(ThumbnailUrlCache target, Bundle resultData) {
            super.onHandlerOperatingResult(target, resultData);
            // Operating and other result codes are handled the same way as a failure.
            onFailed(target);
        }

        @Override
        protected void onHandlerOtherResult(ThumbnailUrlCache target, int resultCode, Bundle resultData) {
            super.onHandlerOtherResult(target, resultCode, resultData);
            onFailed(target);
        }

        @Override
        protected void onHandlerFailedResult(ThumbnailUrlCache target, Bundle resultData) {
            super.onHandlerFailedResult(target, resultData);
            onFailed(target);
        }

        private void syncSuccessor(ThumbnailUrlCache target) {
            // Runs once every batch has answered. It clears syncing, takes one off the counter and
            // starts another run if any remain, on this receiver's main-looper thread.
            if (mCounter == 0) {
                target.syncing.set(false);
                if (target.syncRequestCounter.decrementAndGet() > 0) {
                    target.requestThumbnails();
                }
            }
        }

        private void onFailed(ThumbnailUrlCache target) {
            // A failed batch counts down just like a successful one, so the run still ends.
            mCounter--;
            KernelLog.d(TAG, "\u8bf7\u6c42\u5931\u8d25");
            KernelLog.d(TAG, "onResult mCounter:" + mCounter);
            syncSuccessor(target);
            KernelLog.d(TAG, "mSyncRequestCounter:"
                    + target.syncRequestCounter.get());
        }
    }
}
