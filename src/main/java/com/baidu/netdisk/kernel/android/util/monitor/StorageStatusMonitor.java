/*
 * Listens for media mounted and unmounted broadcasts on file URIs and tells a listener which kind
 * of storage changed. A change counts as external when the path equals StorageDirectory's storage
 * directory name, and as internal when it equals its root path. The constructor registers the
 * receiver, so it is live as soon as it is built. unregisterMonitor, given a Context, stops
 * delivery and drops the listener.
 */
package com.baidu.netdisk.kernel.android.util.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.utils.storage.StorageDirectory;

public class StorageStatusMonitor extends BroadcastReceiver {
    private static final String TAG = "StorageStatusMonitor";
    private StorageDirectory mDeviceStorageManager;
    private StateChangeListener mStorageStateChangeCallback;

    public StorageStatusMonitor(Context context, StateChangeListener callback) {
        mDeviceStorageManager = StorageDirectory.getInstance(context);
        mStorageStateChangeCallback = callback;
        registerMonitor(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger2.d(TAG, "intent.getAction()= " + intent.getAction());

            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)
                    || intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

                if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    // On a mount, StorageDirectory is reloaded so the path comparisons below use
                    // the newly mounted layout. An unmount keeps the previous instance.
                    mDeviceStorageManager = StorageDirectory.reloadInstance(context);
                }

                // The external directory name is checked first, so if it equals the root path only
                // onExternalStorageChanged fires. Paths that match neither are ignored.
                if (intent.getData().getPath().equals(mDeviceStorageManager.getStorageDirName())) {
                    Logger2.i(TAG, "SD card state changed");
                    if (mStorageStateChangeCallback != null) {
                        mStorageStateChangeCallback.onExternalStorageChanged();
                    }
                } else if (intent.getData().getPath().equals(mDeviceStorageManager.getRootPath())) {
                    Logger2.i(TAG, "internal storage state changed");
                    if (mStorageStateChangeCallback != null) {
                        mStorageStateChangeCallback.onInternalStorageChanged();
                    }
                }
            }
        } catch (Throwable t) {
            // Any throwable raised here, including one thrown by the listener, is passed to
            // GaeaExceptionCatcher instead of leaving onReceive.
            GaeaExceptionCatcher.handler(t);
        }
    }

    private void registerMonitor(Context context) {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Without a data scheme the filter would match only intents that carry no data URI, so the
        // mount broadcasts with file URIs would not arrive.
        intentfilter.addDataScheme("file");
        context.registerReceiver(this, intentfilter);
    }

    public void unregisterMonitor(Context context) {
        context.unregisterReceiver(this);
        // Clearing the listener makes any later onReceive skip the callbacks, since each one is
        // checked for null.
        mStorageStateChangeCallback = null;
    }

    public void onDestroy() {
        // do nothing
    }

    public interface StateChangeListener {
        public void onExternalStorageChanged();

        public void onInternalStorageChanged();
    }
}
