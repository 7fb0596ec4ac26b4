/*
 * Runs one page of an incremental file diff for the signed-in account and reports the outcome
 * through a ResultReceiver. performExecute first checks DiffSuppressor, then takes a lock shared
 * by all instances and calls runDiff, which asks fetchDiff for one page from the server starting
 * at the saved cursor. fetchDiff stores the new cursor, and when more pages remain runDiff starts
 * a fresh job through CloudFileServiceLauncher instead of looping. The static sIsRunning flag is
 * raised in the constructor and lowered on cancel or when execution ends, and isRunning exposes it
 * to other code.
 */
package com.baidu.netdisk.cloudfile.service.diff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBasePermissionHolder;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudimage.service.CloudImageDelegate;
import com.baidu.netdisk.cloudimage.service.DiffSuppressor;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class DiffFrequencyController extends BaseReportJob {

    private static final String TAG = "DiffNoFrequencyCtrlJobTV";

    /**
     * Static, so every instance contends for the same lock and only one diff page is fetched at a
     * time across jobs.
     */
    private static final Lock sLock = new ReentrantLock();

    private final Context context;

    private final ResultReceiver receiver;

    private final String bduss;

    private final String mUid;

    private final String syncRoot;

    private final long startTime;

    private final boolean enabled = true;

    public DiffFrequencyController(Context context, ResultReceiver receiver, String bduss, String uid, String syncRoot, long startTime) {
        super("DiffNoFrequencyCtrlJobTV");
        this.context = context;
        this.receiver = receiver;
        this.bduss = bduss;
        this.mUid = uid;
        this.syncRoot = syncRoot;
        this.startTime = startTime;
        // Raised at construction rather than at execution, so isRunning already reports true while
        // the job is only queued.
        sIsRunning = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        sIsRunning = false;
    }

    @Override
    protected void performExecute() {
        // When diffs are suppressed, the skip is recorded, code 2 is sent, and the lock is never
        // taken.
        if (DiffSuppressor.isSuppressingDiff()) {
            DiffSuppressor.recordDiffSuspended();
            if (receiver != null) {
                receiver.send(2, Bundle.EMPTY);
            }
            KernelLog.w(TAG, getClass().getName() + " diff job has been suspended");
            sIsRunning = false;
            return;
        }
        sLock.lock();
        try {
            runDiff();
        } catch (Exception e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } finally {
            // Unlock comes before clearing the flag, and both run even when runDiff throws; the
            // exception is caught above and only logged.
            sLock.unlock();
            sIsRunning = false;
        }
    }

    private void runDiff() {
        try {
            String cursor = DiffConfig.getCursor();
            // fetchDiff returns 1 when the server has no more pages and 0 when more remain. It
            // returns -1 when the account no longer matches or a key-store, TLS or JSON exception
            // occurs.
            int diffState = fetchDiff(cursor, bduss, mUid);
            KernelLog.d(TAG, "Diff State: " + diffState);
            // This guard is what makes the receiver.send calls below safe for states 1 and -1.
            // State 0 still passes with a null receiver, and the follow-up job is then started
            // with null.
            if (diffState != 0 && receiver == null) {
                KernelLog.w(TAG, "Diff error and no receiver, return");
                return;
            }
            if (diffState == 1) {
                KernelLog.d(TAG, "Diff all success: " + diffState);
                receiver.send(1, Bundle.EMPTY);
                // The completion time is saved only on states 1 and -1, not when more pages
                // remain.
                AppConfig.getInstance().putLong("last_diff_time", System.currentTimeMillis());
                AppConfig.getInstance().commit();
                if (DiffConfig.isSuccessful()) {
                    CloudImageDelegate.startVideoFrequencyDiff(BaseApplication.mContext, null, false);
                }
            } else if (diffState == -1) {
                receiver.send(1, Bundle.EMPTY);
                AppConfig.getInstance().putLong("last_diff_time", System.currentTimeMillis());
                AppConfig.getInstance().commit();
                receiver.send(2, Bundle.EMPTY);
            } else {
                if (!isCancelled()) {
                    KernelLog.d(TAG, "Diff start more " + diffState);
                    // Paging continues by starting another diff job; the cursor already saved by
                    // fetchDiff lets it resume where this page ended.
                    CloudFileServiceLauncher.startDiffTv(context, receiver);
                }
            }
        } catch (RemoteException e) {
            KernelLog.w(TAG, "", e);
            // Server error code 121 is sent as an ordered broadcast that carries the server's
            // message and needs the broadcast permission. The receiver is then notified as for any
            // other remote error.
            if (e.getErrorCode() == 121 && context != null) {
                Intent intent = new Intent("com.baidu.netdisk.ACTION_PCS_PERSONAL_FILES_TOO_MUCH");
                intent.putExtra("pcs_personal_files_too_much", e.getServerErrorMessage());
                context.sendOrderedBroadcast(intent,
                        CloudFileBasePermissionHolder.getPermission().getBroadcastPermission());
            }
            NetworkErrorHelper.notifyError(e, receiver);
        } catch (IOException e) {
            KernelLog.w(TAG, "", e);
            CloudFileServiceLauncher.notifyIoError(e, receiver);
        } finally {
            sIsRunning = false;
        }
    }

    int fetchDiff(String cursor, String bduss, String uid) throws RemoteException, IOException {
        // A null bduss, or one that differs from the signed-in account, ends the diff before any
        // request is made.
        if (bduss == null || !bduss.equals(AccountUtils.getInstance().getBduss())) {
            KernelLog.d(TAG, "action cancel");
            return -1;
        }
        try {
            CloudFileApi api = new CloudFileApi(bduss, uid);
            Pair<String, Boolean> pair = api.getFileDiffByTime(context.getContentResolver(), cursor, syncRoot, startTime);
            // The cursor is committed before hasMore is examined, so it is saved whether or not
            // more pages remain.
            AppConfig.getInstance().putString("diff_cursor", pair.first);
            AppConfig.getInstance().commit();
            KernelLog.d(TAG, "hasMore:" + pair.second + " ,cursor:" + pair.first);
            if (!pair.second) {
                // diff_result is set once the last page arrives; DirectoryFileListTvJob reads this
                // key for its list frequency control and to decide whether to start a diff after
                // listing.
                AppConfig.getInstance().putBoolean("diff_result", true);
                AppConfig.getInstance().commit();
                return 1;
            }
            return 0;
        } catch (KeyManagementException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (UnrecoverableKeyException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (KeyStoreException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        } catch (JSONException e) {
            KernelLog.e(TAG, "", e);
            return -1;
        }
    }

    private static volatile boolean sIsRunning = false;

    public static boolean isRunning() {
        return sIsRunning;
    }
}
