/*
 * Abstract job that pulls image or video diff pages from the server and advances a stored cursor
 * until no pages remain. execute optionally registers a local-broadcast receiver that cancels the
 * job, then calls diffOnce and retries it while the result is invalid. It reports the outcome to
 * the ResultReceiver, and its finally block releases the diff lock and unregisters the receiver.
 * diffWithFallback first streams pages through a quick-diff reader whose callback parses each
 * page, saves its cursor and signals a stop on cancel or account change. If quick diff fails, it
 * falls back to fetching one page from the older interface. Subclasses supply the cursor key, page
 * fetching, locking and completion hooks.
 */
package com.baidu.netdisk.cloudimage.common;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffErrorReporter;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffRecord;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffResponseReader;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.Type;
import com.baidu.netdisk.cloudimage.quickdiff.state.CloudImageDiffState;
import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.model.AlbumConfigResponse;
import com.baidu.netdisk.cloudimage.io.parser.DiffPageParser;
import com.baidu.netdisk.cloudimage.service.CloudImageBaseJob;
import com.baidu.netdisk.cloudimage.storage.db.CloudImageContract;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.utils.TimeUtils;
import com.torsavio.kotlin.database.extension.UriKt;

import java.io.EOFException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;

public abstract class CloudImageDiffParser extends CloudImageBaseJob {
    /**
     * Per-uid state that decides whether cancel is supported, whether the index survives a reset,
     * and which DiffRecord each diff type uses.
     */
    protected final CloudImageDiffState diffState;
    /**
     * Shared by every nextCursor call on this job, so only the first call gets the initial or
     * "PUSH" cursor and later calls get "HAS_MORE".
     */
    private boolean firstCursorPending;
    /**
     * Set to false after an EOFException and left false for every later quick diff on this job
     * instance.
     */
    private boolean quickDiffEnabled;
    /**
     * Captured once at construction and passed to both the page parser and the fallback fetcher.
     */
    protected final long startTime;
    protected final boolean pushMode;

    /**
     * Cancels the job when a broadcast for getCancelAction arrives, ignoring it if the job is
     * already cancelled; throwables go to the exception catcher instead of escaping onReceive.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (isCancelled()) {
                    return;
                }
                Logger2.d("CloudImageDiffParser", getTag() + " 收到广播取消diff:" + CloudImageDiffParser.this.hashCode());
                cancel();
                return;
            } catch (Throwable e1) {
                GaeaExceptionCatcher.handler(e1);
                return;
            }
        }
    };

    public CloudImageDiffParser(String tag, JobServiceRequest request, boolean pushMode) {
        super(tag, request);
        this.diffState = new CloudImageDiffState(mUid);
        this.firstCursorPending = true;
        this.quickDiffEnabled = true;
        this.startTime = TimeUtils.getTime();
        this.pushMode = pushMode;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void execute() throws Exception {
        // The receiver is used only when diffState supports cancel for this diff type and the
        // subclass gives an action; canCancel gates both registering and unregistering.
        LocalBroadcastManager localBroadcastManager = null;
        if (diffState.isCancelSupported(getDiffType())) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        String cancelAction = getCancelAction();
        boolean canCancel = localBroadcastManager != null && cancelAction != null;
        try {
            if (canCancel) {
                try {
                    localBroadcastManager.registerReceiver(cancelReceiver, new IntentFilter(cancelAction));
                } catch (Exception e1) {
                    Logger2.e("CloudImageDiffParser", "注册广播失败", e1);
                }
            }
            // Returning here still runs the finally block, so the diff lock is released even when
            // no diff is done.
            if (shouldSkipDiff()) {
                return;
            }
            // A -1 result never saves a cursor, so each retry below repeats the request with this
            // same value.
            String cursor = AppConfig.getInstance().getString(getCursorKey());
            int result = diffOnce(mContext, cursor, bduss, mUid);
            int reTryTimes = 0;
            // At most three retries after the first call, four calls in all; for example,
            // -1,-1,-1,-1 leaves result at -1.
            while (reTryTimes < 3 && result == -1) {
                result = diffOnce(mContext, cursor, bduss, mUid);
                reTryTimes++;
                Logger2.d(getTag(), "INVALID_RESULT reTryTimes:: " + reTryTimes);
            }
            // Results -1 and 2 send code 2 and return without notifyDiffDone; results 0 and 1 send
            // code 1.
            if (resultReceiver != null) {
                if (result == -1 || result == 2) {
                    resultReceiver.send(2, Bundle.EMPTY);
                    return;
                }
                resultReceiver.send(1, Bundle.EMPTY);
            }
            // Only result 0 (more pages or a reset) triggers notifyDiffDone, and this runs even
            // when resultReceiver is null.
            if (result == 0) {
                notifyDiffDone(mContext.getApplicationContext(), resultReceiver);
            }
        } finally {
            releaseDiffLock();
            if (canCancel) {
                try {
                    localBroadcastManager.unregisterReceiver(cancelReceiver);
                    Logger2.d("CloudImageDiffParser", "取消注册广播");
                } catch (Exception e1) {
                    Logger2.e("CloudImageDiffParser", "取消注册广播失败", e1);
                }
            }
        }
    }

    // Returns -1 for an invalid result, 0 when more data remains or the cursor was reset,
    // 1 when the diff is finished and 2 when cancelled.
    private int diffOnce(Context context, String cursor, String bduss, String uid) throws IOException, RemoteException {
        // The job's bduss is compared with the current account; a switched account gives -1, which
        // execute retries.
        if (!bduss.equals(AccountUtils.getInstance().getBduss())) {
            Logger2.d(getTag(), "action cancel");
            return -1;
        }
        Pair<String, Boolean> pair = fetchDiffPage(context, cursor, bduss, uid);
        if (pair == null) {
            // A null page becomes 2 on cancel or account change, so execute stops and reports code
            // 2; any other null page becomes -1 and is retried.
            return (isCancelled() || isAccountChanged()) ? 2 : -1;
        }
        String newCursor = pair.first;
        // An empty cursor with the flag set is treated as invalid.
        if (TextUtils.isEmpty(newCursor) && pair.second) {
            return -1;
        }
        // On a reset the index rows for this bduss are deleted unless diffState keeps them, and no
        // cursor is saved; a failed delete is only logged.
        if ("cursor_image_reset".equals(newCursor)) {
            if (!diffState.shouldKeepIndex()) {
                try {
                    context.getContentResolver().delete(CloudImageContract.Indices.getIndicesUri(this.bduss), null, null);
                } catch (Exception e1) {
                    Logger2.e("CloudImageDiffParser", getTag() + " 清空云图索引失败", e1);
                }
            }
            return 0;
        }
        saveCursor(newCursor);
        Logger2.d(getTag(), "cloudimage diff cursor,hasMore:" + newCursor + "," + pair.second);
        // With more pages pending, the cursor is saved and 0 is returned; the next page is not
        // fetched in this execute call.
        if (pair.second) {
            return 0;
        }
        // The index is inserted only when exactly one of the two success flags is set, e.g. image
        // true and video false; both true or both false skip it.
        boolean isImageDiffSuccess = AppConfig.getInstance().getBoolean("is_diff_cloud_image_success") && !AppConfig.getInstance().getBoolean("is_diff_cloud_video_success");
        boolean isVideoDiffSuccess = !AppConfig.getInstance().getBoolean("is_diff_cloud_image_success") && AppConfig.getInstance().getBoolean("is_diff_cloud_video_success");
        if (isImageDiffSuccess || isVideoDiffSuccess) {
            Logger2.w("CloudImageDiffParser", getTag() + " diff完成，创建云图索引:" + isImageDiffSuccess + "," + isVideoDiffSuccess);
            try {
                context.getContentResolver().insert(CloudImageContract.Indices.getIndicesUri(bduss), new ContentValues(0));
            } catch (Exception e1) {
                Logger2.e("CloudImageDiffParser", getTag() + " 创建云图索引失败", e1);
            }
        }
        // Runs even if the index insert failed, since that failure is only logged.
        onDiffComplete();
        return 1;
    }

    /**
     * The page result is handed back through resultRef. When quick diff fails, the ref is cleared,
     * and it stays null if the job was cancelled or the account changed.
     */
    protected void diffWithFallback(Context context, String cursor, AtomicReference<Pair<String, Boolean>> resultRef,
                                    CloudImageFetcher fetcher, String diffType, String cursorKey, String initialCursor) throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException, RemoteException {
        boolean quickDiffSuccess = tryQuickDiff(context, cursor, resultRef, fetcher, diffType, cursorKey, initialCursor);
        if (!quickDiffSuccess) {
            resultRef.set(null);
            if (!isAccountChanged() && !isCancelled()) {
                Logger2.w("CloudImageDiffParser", getTag() + " quick diff失败，回退到老diff接口");
                diffState.onQuickDiffFallback(diffType);
                // tryQuickDiff already consumed the one-time cursor when building its parser, so
                // nextCursor returns "HAS_MORE" here.
                Pair<String, Boolean> data = fetcher.fetchDiff(context, cursor, startTime, nextCursor(initialCursor));
                resultRef.set(data);
            }
        } else {
            Pair<String, Boolean> data = resultRef.get();
            if (data != null) {
                Logger2.d("CloudImageDiffParser", getTag() + " quick结束，data.second:" + data.second);
            }
            // Debug-only count of file rows, taken once the last page has been reached.
            if (Logger2.isDebugMode() && data != null && !data.second) {
                int checkIndexCount = UriKt.count(CloudImageContract.CloudImageUris.getFilesUri(bduss), context);
                Logger2.d("CloudImageDiffParser", getTag() + "diff结束：diff数据条数" + checkIndexCount);
            }
        }
    }

    /**
     * Returns true only if the fetcher returned without throwing and no page callback recorded a
     * throwable; any exception adds one to the record's fail count.
     */
    private boolean tryQuickDiff(Context context, String cursor, AtomicReference<Pair<String, Boolean>> resultRef,
                                 CloudImageFetcher fetcher, String diffType, String cursorKey, String initialCursor) {
        AtomicReference<Throwable> exception = new AtomicReference<>();
        DiffRecord diffRecord = diffState.getDiffRecord(diffType);
        // Building the parser calls nextCursor, which consumes the one-time initial or "PUSH"
        // cursor.
        DiffPageParser parser = new DiffPageParser(diffType, context, bduss, mUid, startTime, nextCursor(initialCursor));
        Type type = "image".equals(diffType) ? Type.Image : Type.Video;
        DiffErrorReporter errorReporter = new DiffErrorReporter(type);
        // Stays -1 until a page is parsed, then holds 1 or 0 from the latest page;
        // onQuickDiffFinish treats only 1 as a server fallback.
        AtomicInteger serverFallbackFlag = new AtomicInteger(-1);

        DiffResponseReader receiver = new DiffResponseReader(bduss, diffRecord,
                (Function1<String, Boolean>) tempCursor -> runQuickDiffTask(resultRef, parser, diffRecord,
                        serverFallbackFlag, exception, errorReporter, tempCursor));
        try {
            try {
                errorReporter.reportCall();
                fetcher.quickDiff(cursor, diffType, receiver, quickDiffEnabled);
                if (!isCancelled() && !isAccountChanged()) {
                    onQuickDiffFinish(cursorKey, serverFallbackFlag.get() == 1, diffRecord);
                }
                return exception.get() == null;
            } catch (EOFException e2) {
                // Retry from the stored cursor with quick diff turned off
                quickDiffEnabled = false;
                fetcher.quickDiff(AppConfig.getInstance().getString(getCursorKey()), diffType, receiver, quickDiffEnabled);
                if (!isCancelled() && !isAccountChanged()) {
                    onQuickDiffFinish(cursorKey, serverFallbackFlag.get() == 1, diffRecord);
                }
                return exception.get() == null;
            }
        } catch (Exception e1) {
            Logger2.e("CloudImageDiffParser", getTag() + " quick diff", e1);
            if (diffRecord != null) {
                diffRecord.setFailCount(diffRecord.getFailCount() + 1);
            }
            errorReporter.reportException(e1);
            return false;
        }
    }

    private Boolean runQuickDiffTask(AtomicReference<Pair<String, Boolean>> resultRef, DiffPageParser parser,
                                     DiffRecord diffRecord, AtomicInteger serverFallbackFlag,
                                     AtomicReference<Throwable> exception, DiffErrorReporter errorReporter, String tempCursor) {
        // Cleared first so that a skipped or failed page leaves no stale result from an earlier
        // page.
        resultRef.set(null);
        if (isAccountChanged() || isCancelled()) {
            Logger2.d("CloudImageDiffParser", getTag() + " cancel");
            return true;
        }
        try {
            Pair<String, Boolean> data = parser.parseDiff(tempCursor, diffRecord);
            // The page's second value is used both as the server fallback flag and in the
            // empty-cursor check below.
            boolean serverFallback = data.second;
            serverFallbackFlag.set(serverFallback ? 1 : 0);
            String newCursor = data.first;
            // An empty cursor with the flag set returns true and leaves resultRef null.
            if (TextUtils.isEmpty(newCursor) && data.second) {
                return true;
            }
            resultRef.set(data);
            // A reset cursor is stored in resultRef but not saved, and true is returned.
            if ("cursor_image_reset".equals(newCursor)) {
                return true;
            }
            saveCursor(newCursor);
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
            if (Logger2.isDebugMode() && diffRecord != null) {
                diffRecord.setServerFallback(serverFallbackFlag.get() == 1);
            }
            // After a saved page, true is returned only if a cancel or account change happened
            // while parsing.
            return isAccountChanged() || isCancelled();
        } catch (Throwable e2) {
            resultRef.set(null);
            Logger2.e("CloudImageDiffParser", getTag() + " quick diff", e2);
            if (diffRecord != null) {
                diffRecord.setFailCount(diffRecord.getFailCount() + 1);
            }
            exception.set(e2);
            errorReporter.reportException(e2);
            // A parse error does not return true by itself; the recorded exception makes
            // tryQuickDiff return false afterwards.
            return isAccountChanged() || isCancelled();
        }
    }

    /**
     * Does nothing when the record is null; the boolean config under cursorKey decides whether the
     * record's server fallback is overwritten.
     */
    private void onQuickDiffFinish(String cursorKey, boolean serverFallback, DiffRecord diffRecord) {
        Logger2.d("CloudImageDiffParser", getTag() + " quick diff finish：" + serverFallback);
        if (diffRecord == null) {
            return;
        }
        if (!AppConfig.getInstance().getBoolean(cursorKey)) {
            diffRecord.setServerFallback(serverFallback);
        }
        if (serverFallback) {
            diffRecord.onServerFallback();
            Logger2.w("CloudImageDiffParser", getTag() + " server回退");
        }
    }

    /**
     * Counts as changed when either the bduss or the uid differs from the current account.
     */
    private boolean isAccountChanged() {
        return !bduss.equals(AccountUtils.getInstance().getBduss()) || !mUid.equals(CommonDBAccountProvider.getAccount().getUid());
    }

    /**
     * With pushMode on, calls return "PUSH" then "HAS_MORE"; with it off, they return
     * initialCursor then "HAS_MORE".
     */
    protected String nextCursor(String initialCursor) {
        if (pushMode) {
            if (firstCursorPending) {
                firstCursorPending = false;
                return "PUSH";
            }
            return "HAS_MORE";
        }
        if (firstCursorPending) {
            firstCursorPending = false;
            return initialCursor;
        }
        return "HAS_MORE";
    }

    /**
     * Returning true makes execute stop before reading the cursor.
     */
    protected abstract boolean shouldSkipDiff();

    /**
     * Its AppConfig string value is the starting cursor, and it is reread after an EOFException.
     */
    protected abstract String getCursorKey();

    /**
     * Called from execute's finally block on every path.
     */
    protected abstract void releaseDiffLock();

    protected abstract void onDiffComplete();

    protected abstract String getCancelAction();

    protected abstract String getDiffType();

    protected abstract boolean isAlbumConfigValid(AlbumConfigResponse response);

    /**
     * null signals failure; first is the next cursor and second the more-pages flag.
     */
    protected abstract Pair<String, Boolean> fetchDiffPage(Context context, String cursor, String bduss, String uid) throws RemoteException, IOException;

    protected abstract void notifyDiffDone(Context context, ResultReceiver receiver);

    /**
     * Called for each page that has a non-empty, non-reset cursor.
     */
    protected abstract void saveCursor(String newCursor);

    public abstract String getTag();
}
