/*
 * Lets callers register VIP status listeners and request a status sync. syncStatus hands a result
 * receiver to AccountServiceLauncher. That receiver holds this service only weakly and delivers on
 * the main looper. A success result passes the VIP level to each listener's onChange. A failure
 * passes a network-error flag and an error code to onSyncError. The listener set is synchronized
 * and shared between the registration methods and the receiver.
 */
package com.baidu.netdisk.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.netdisk.account.provider.OnVipStatusChangeListener;
import com.baidu.netdisk.account.service.AccountServiceLauncher;
import com.baidu.netdisk.component.base.service.BaseService;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.android.ext.WeakRefResultReceiver;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * vip binder service
 */
public class VipServiceInfo extends BaseService implements IVip {
    
    /**
     * The fully qualified name of this class, held as a string.
     */
    public static final String binder = "com.baidu.netdisk.account.VipServiceInfo";
    
    /**
     * Created once per instance and reused by every syncStatus call.
     */
    private final WeakRefResultReceiver<VipServiceInfo> mIsVipResultReceiver = new VipServiceInfoWeakRefResultReceiver(
            this);

    /**
     * A HashSet, so registering the same listener twice keeps only one entry and it is notified
     * once.
     */
    private final Collection<OnVipStatusChangeListener> mOnVipStatusChangeListeners = Collections
            .synchronizedSet(new HashSet<OnVipStatusChangeListener>());

    private static class VipServiceInfoWeakRefResultReceiver extends
            WeakRefResultReceiver<VipServiceInfo> {

        VipServiceInfoWeakRefResultReceiver(VipServiceInfo reference) {
            // A handler on the main looper makes the result callbacks, and so every listener call,
            // run on the main thread.
            super(reference, new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onHandlerSuccessResult(VipServiceInfo reference, Bundle resultData) {
            super.onHandlerSuccessResult(reference, resultData);
            // A success with no bundle notifies no one; if the bundle lacks the result key, getInt
            // returns 0 as the level.
            if (!reference.mOnVipStatusChangeListeners.isEmpty() && resultData != null) {
                int level = resultData.getInt("com.torsavio.RESULT");
                // A copy taken under the set's lock is iterated, so an add or remove on another
                // thread during this loop cannot fail it.
                for (OnVipStatusChangeListener listener : reference.mOnVipStatusChangeListeners
                        .toArray(new OnVipStatusChangeListener[0])) {
                    if (listener != null) {
                        listener.onChange(level);
                        Logger2.d("VipServiceInfo", "level:" + level);
                    }
                }
            }
        }

        @Override
        protected void onHandlerFailedResult(VipServiceInfo reference, Bundle resultData) {
            super.onHandlerFailedResult(reference, resultData);
            if (reference.mOnVipStatusChangeListeners.isEmpty()) {
                return;
            }

            // These defaults are used when no bundle arrives: not a network error, and
            // Integer.MIN_VALUE as the error code.
            boolean isNetworkError = false;
            int errorArg1 = Integer.MIN_VALUE;
            if (resultData != null) {
                // Only the presence of the key matters, not its value.
                isNetworkError = resultData.containsKey("com.torsavio.ERROR_NETWORK");
                errorArg1 = resultData.getInt("com.torsavio.ERROR", Integer.MIN_VALUE);
            }

            for (OnVipStatusChangeListener listener : reference.mOnVipStatusChangeListeners
                    .toArray(new OnVipStatusChangeListener[0])) {
                listener.onSyncError(isNetworkError, errorArg1);
            }
        }
    }

    public VipServiceInfo(JobExecutor executor, Context context) {
        super(executor, context);
    }

    @Override
    public void addOnVipStatusChangeListener(OnVipStatusChangeListener listener) {
        mOnVipStatusChangeListeners.add(listener);

    }

    @Override
    public void removeOnVipStatusChangeListener(OnVipStatusChangeListener listener) {
        mOnVipStatusChangeListeners.remove(listener);
    }

    @Override
    public void syncStatus() {
        AccountServiceLauncher.requestVipStatus(mContext,
                mIsVipResultReceiver);
    }
}
