/*
 * Forwards VIP status sync and listener add/remove calls to a bound service instead of handling
 * them here. Each call builds a new ServiceRequest, which binds to the class from
 * BaseApplication.getVipServiceClass(). When that binding connects, the request looks up the IVip
 * by name. It then posts itself with that IVip to mHandler. handleMessage makes the actual call on
 * the handler's thread and unbinds that request, so every request owns one connection used for a
 * single message. needToSyncStatus only compares the stored sync time with the current time and
 * binds nothing.
 */
package com.baidu.netdisk.ui.vip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Pair;

import com.baidu.netdisk.account.AccountInfo;
import com.baidu.netdisk.account.AccountPrefs;
import com.baidu.netdisk.account.IVip;
import com.baidu.netdisk.account.provider.OnVipStatusChangeListener;
import com.baidu.netdisk.component.base.service.IServiceBinder;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.TimeUtils;

/**
 * VIP Manager，通过绑定服务来同步状态，注册监听事件等
 *
 */
public class VipManager implements Handler.Callback, IVip {

    private static final String TAG = "VipManager";

    private final Context mContext;
    private final Handler mHandler;

    public VipManager(final Context context) {
        mContext = context;
        // Handler(Callback) uses the Looper of the thread that builds this manager, so
        // handleMessage and all forwarded IVip calls run on that thread.
        mHandler = new Handler(this);
    }

    @Override
    public void addOnVipStatusChangeListener(final OnVipStatusChangeListener listener) {
        // A new request per call gives each operation its own ServiceConnection, which is unbound
        // once its message has been handled.
        final ServiceRequest sr = new ServiceRequest(Type.ADD_LISTENER, listener);
        sr.bindService();
    }

    @Override
    public void removeOnVipStatusChangeListener(final OnVipStatusChangeListener listener) {
        final ServiceRequest sr = new ServiceRequest(Type.REMOVE_LISTENER, listener);
        sr.bindService();
    }

    @Override
    public void syncStatus() {
        final ServiceRequest sr = new ServiceRequest(Type.SYNC_STATUS);
        sr.bindService();
    }

    public boolean needToSyncStatus() {

        final long syncTs = AccountPrefs.getLong(AccountInfo.VIP_SYNC_TIME_KEY);

        // no sync time stored
        if (syncTs <= 0) {
            // A missing or non-positive stored value means no sync is due, not that one is
            // overdue.
            return false;
        }

        final long now = TimeUtils.getTime();
        // The stored value acts as a deadline: with syncTs 1000 and now 1001 this returns true,
        // while now equal to 1000 returns false.
        final boolean expired = now > syncTs;

        return expired;
    }

    @Override
    public boolean handleMessage(final Message msg) {

        @SuppressWarnings("unchecked")
        final Pair<ServiceRequest, IVip> pair = (Pair<ServiceRequest, IVip>)msg.obj;
        final ServiceRequest key = pair.first;
        final IVip service = pair.second;

        // The service may not exist, or broken
        if (service != null) {
            switch (key.type) {
                case SYNC_STATUS:
                    service.syncStatus();
                    break;
                case ADD_LISTENER:
                    service.addOnVipStatusChangeListener((OnVipStatusChangeListener)key.payload);
                    break;
                case REMOVE_LISTENER:
                    service.removeOnVipStatusChangeListener((OnVipStatusChangeListener)key.payload);
                    break;
            }
        }

        // Unbinding happens even when no IVip was found, so each handled request releases its
        // connection exactly once.
        key.destroy();
        return true;
    }

    private enum Type {
        SYNC_STATUS,
        ADD_LISTENER,
        REMOVE_LISTENER
    }

    /**
     * Serves both as the ServiceConnection passed to bindService and as the message key that
     * carries the operation type and listener.
     */
    private class ServiceRequest implements ServiceConnection {

        private final Type type;
        private final Object payload;

        ServiceRequest(final Type type) {
            this(type, null);
        }

        ServiceRequest(final Type type, final Object payload) {
            this.type = type;
            this.payload = payload;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {

            KernelLog.d(TAG, this + ",onServiceConnected:" + service);

            if (!(service instanceof IServiceBinder)) {
                // No message is posted in this case, so handleMessage never runs for this request.
                return;
            }

            final IServiceBinder binder = (IServiceBinder)service;
            // The lookup may return null; handleMessage skips the call in that case but still
            // unbinds.
            final IVip vip = (IVip)binder.getService("com.baidu.netdisk.account.VipServiceInfo");
            final Message msg = mHandler.obtainMessage(0, Pair.create(this, vip));
            msg.sendToTarget();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {

            // do nothing
        }

        void bindService() {
            try {
                // BIND_AUTO_CREATE starts the service if needed; the boolean result is only
                // logged, and when it is false no connection callback follows.
                final boolean bind = mContext.bindService(new Intent(mContext, BaseApplication.getVipServiceClass()), this, Context.BIND_AUTO_CREATE);
                KernelLog.d(TAG, this + ",bind:" + bind);
            } catch (final SecurityException e) {
                KernelLog.w(TAG, "bindService failed", e);
            }
        }

        public void destroy() {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound, so failures are logged rather than propagated.
                mContext.unbindService(this);
            } catch (final Exception e) {
                KernelLog.w(TAG, "unbindService failed", e);
            }
        }
    }
}
