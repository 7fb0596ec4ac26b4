/*
 * Runs the full plugin sync flow as one task on the shared single-thread SyncExecutor: fetch the
 * online plugin list, download every plugin, install each one that downloaded, then clean up
 * through PluginVersionController. Progress reaches two static lists of weakly held listeners,
 * sync listeners and launch listeners, through notifyListeners, which maps each SyncMessage to the
 * matching callback. All listener-list access holds the DynamicPluginManager.class monitor,
 * because the static synchronized methods and the block in addSyncListener lock the same object.
 * The static stateListener is told each download and install outcome alongside the listener
 * messages.
 */
package com.baidu.netdisk.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.netdisk.dynamic.base.IDownloadPluginListener;
import com.baidu.netdisk.dynamic.base.IInstallPluginListener;
import com.baidu.netdisk.dynamic.base.ISyncOnlinePluginResultReceiver;
import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.PluginExecutor;
import com.baidu.netdisk.dynamic.base.PluginVersionController;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class DynamicPluginManager implements IDynamicPluginManager {

    /**
     * Static, so performSyncPlugins is serialized across every manager instance, including
     * separate ones made by each DynamicPluginStarter call.
     */
    private static final Object lock = new Object();

    /**
     * Shared by all instances and fetched once at class initialization. It receives the per-plugin
     * state changes reported by the download and install callbacks below.
     */
    public static final IPluginStateListener stateListener = PluginStateManager.INSTANCE.getPluginStateListener();

    /**
     * Registers the listener before sending FLOW_SYNC_ALL_START so that listener receives the
     * start message, then queues the whole flow as one task and returns at once. Because
     * SyncExecutor runs tasks on one thread, a second call waits until the first flow's task
     * returns. A null listener is ignored by addSyncListener, and the flow still runs.
     */
    @Override
    public void startSyncAll(SyncPluginListener syncPluginListener, boolean onlyWifiDownload, final Context context) {
        KernelLog.d("DynamicPluginManager", " DP DBG startSyncAllPlugin");

        addSyncListener(syncPluginListener);
        notifyMessage(DynamicPluginConstant.SyncMessage.FLOW_SYNC_ALL_START);

        SyncExecutor syncExecutor = new SyncExecutor();
        syncExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // Plugin states are initialized before any download or install callback can change
                // them.
                stateListener.onInitPluginStates();

                performSyncPlugins(context, false);

                performDownloadAllPlugins(onlyWifiDownload);

                updateVersionController();

                // Sent with status 0 and reason 0 once the three calls above return, whatever
                // their individual results. Failures reach listeners only through the per-step
                // GET_LIST_FINISH, DOWNLOAD_FINISH and INSTALL_FINISH messages.
                notifyMessageWithStatus(DynamicPluginConstant
                        .SyncMessage.FLOW_SYNC_ALL_FINISH, 0, 0);
            }
        });
    }

    /**
     * Asks PluginVersionController for the online list while holding the static lock. On status 0,
     * the list is read from the bundle key sync_dynamic_plugin_list and handed to sync listeners
     * through sendSyncListFinish. Any other status is reported as GET_LIST_FINISH with status 1
     * and the given failed reason.
     */
    private void performSyncPlugins(final Context context, boolean onlyWifiDownload) {
        synchronized (lock) {

            KernelLog.d("DynamicPluginManager", " DP DBG performSyncPlugins");

            PluginVersionController versionController = new PluginVersionController();

            Handler handlerListener = new Handler(Looper.getMainLooper());
            versionController.syncOnlinePlugins(BaseApplication.getContext(), onlyWifiDownload, new ISyncOnlinePluginResultReceiver(this, handlerListener) {
                @Override
                public void onFinish(final int status, int failedReason, Bundle resultData) {
                    if (status != 0) {
                        notifyMessageWithStatus(DynamicPluginConstant.SyncMessage.GET_LIST_FINISH, 1, failedReason);
                    } else {
                        // A missing key makes getParcelableArrayList return null, and that null is
                        // passed on to listeners unchanged.
                        ArrayList<DynamicPlugin> list = resultData.getParcelableArrayList(
                                "sync_dynamic_plugin_list");
                        notifySyncListFinish(list);
                    }
                }
            });
        }
    }

    /**
     * Starts downloads of all plugins through PluginDownloader, forwarding each progress callback
     * as a download rate. Each finished plugin is reported as DOWNLOAD_FINISH to both listener
     * lists. A success is also marked done in stateListener and goes straight to installPlugin,
     * while a failure is only marked failed.
     */
    private void performDownloadAllPlugins(boolean onlyWifiDownload) {
        KernelLog.d("DynamicPluginManager", " DP DBG performDownloadAllPlugins");
        PluginDownloader downloader = new PluginDownloader();
        downloader.performDownloadAllPlugins(new IDownloadPluginListener() {
            @Override
            public void onFinish(String pluginId, int status, int failedReason) {
                // Listeners see any non-zero status as 1, while the failed reason passes through.
                // For example, onFinish with status 3 and reason 7 sends DOWNLOAD_FINISH with
                // status 1 and reason 7, then calls onFailedDownloading.
                if (status == 0) {
                    notifyListeners(DynamicPluginConstant
                            .SyncMessage.DOWNLOAD_FINISH, 0, failedReason, pluginId);

                    stateListener.onEndDownloading(pluginId);
                    KernelLog.d("DynamicPluginManager", " DP DBG priority performInstallFileAfterSyncAll:" + pluginId);
                    // Install starts from this callback, so each plugin installs as soon as its
                    // own download succeeds rather than after all downloads end.
                    installPlugin(pluginId);
                } else {
                    notifyListeners(DynamicPluginConstant.SyncMessage
                            .DOWNLOAD_FINISH, 1, failedReason, pluginId);
                    stateListener.onFailedDownloading(pluginId);
                }
            }

            @Override
            public void onProgress(String pluginId, long downloadSize, long size, long rate) {
                notifyDownloadRate(pluginId, downloadSize, size, rate);
            }
        }
                , onlyWifiDownload);
    }

    /**
     * Runs cleanUpPlugins on a fresh PluginVersionController as the last step before the finish
     * message.
     */
    private void updateVersionController() {
        PluginVersionController versionController = new PluginVersionController();
        versionController.cleanUpPlugins();
    }

    /**
     * Marks the plugin as installing before autoInstall starts, so stateListener sees the begin
     * before the end or failure reported in the callback. On finish, stateListener is updated
     * first and INSTALL_FINISH goes out after it, with a non-zero status sent as 1, the same as
     * for downloads.
     */
    private void installPlugin(final String pluginId) {
        stateListener.onBeginInstalling(pluginId);
        PluginExecutor pluginExecuter = new PluginExecutor();
        pluginExecuter.autoInstall(pluginId, new IInstallPluginListener() {
            @Override
            public void onFinish(String pluginId, int status, int failedReason) {
                if (status == 0) {
                    stateListener.onEndInstalling(pluginId);
                    notifyListeners(DynamicPluginConstant.SyncMessage.INSTALL_FINISH, 0
                            , failedReason, pluginId);

                } else {
                    stateListener.onFailedInstalling(pluginId);
                    notifyListeners(DynamicPluginConstant.SyncMessage.INSTALL_FINISH, 1
                            , failedReason, pluginId);
                }
            }
        });
    }


    /**
     * Held weakly so that registering does not keep a listener alive. Both lists are created
     * lazily and set back to null by removeListener when emptied, so every reader checks for null
     * first.
     */
    private static Vector<WeakReference<SyncPluginListener>> syncListeners;
    private static Vector<WeakReference<ILaunchPluginListener>> launchListeners;

    /**
     * Ignores null and any listener already registered, compared by identity. Cleared references
     * stay in the list until removeListener prunes them.
     */
    @Override
    public void addSyncListener(SyncPluginListener l) {
        synchronized (DynamicPluginManager.class) {
            if (l == null) {
                return;
            }

            if (syncListeners == null) {
                syncListeners = new Vector<WeakReference<SyncPluginListener>>();
            }

            if (containsListener(l)) {
                return;
            }

            syncListeners.add(new WeakReference<SyncPluginListener>(l));
        }
    }

    /**
     * Compares by identity with each live referent. A cleared reference yields null and never
     * matches, because the caller has already rejected a null l. It takes no lock of its own and
     * relies on addSyncListener holding the class monitor.
     */
    private static boolean containsListener(SyncPluginListener l) {
        for (WeakReference<SyncPluginListener> weakReference : syncListeners) {
            if (weakReference == null) {
                continue;
            }

            SyncPluginListener listener = weakReference.get();
            if (listener == l) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends a flow-level message with success status, zero reason and no plugin id.
     */
    private static synchronized void notifyMessage(DynamicPluginConstant.SyncMessage message) {
        notifyMessageWithStatus(message, 0, 0);
    }

    private static synchronized void notifyMessageWithStatus(DynamicPluginConstant.SyncMessage message, int status, int failedReason) {
        notifyListeners(message, status, failedReason, null);
    }

    /**
     * Sends one message to every live listener in both lists, skipping null or cleared references.
     * Each list handles only its own messages. Sync listeners take the sync-all flow, download and
     * install events. Launch listeners take download, install, launch-flow and launch events. Any
     * other message falls to default and is dropped for that list. pluginId is null for messages
     * sent through notifyMessageWithStatus.
     */
    private static synchronized void notifyListeners(final DynamicPluginConstant.SyncMessage message, int status, int failedReason, String pluginId) {

        KernelLog.d("DynamicPluginManager", " DP DBG NL notifyListeners message:" + message
                + " status:" + status
                + " failedReason:" + failedReason
                + " pluginId:" + pluginId
        );

        if (syncListeners != null) {
            for (WeakReference<SyncPluginListener> weakReference : syncListeners) {
                if (weakReference == null) {
                    continue;
                }

                SyncPluginListener syncPluginListener = weakReference.get();

                if (syncPluginListener == null) {
                    continue;
                }
                KernelLog.d("DynamicPluginManager", "H5Offline" + " syncPluginListener:" + syncPluginListener.getClass().getSimpleName() + " message:" + message);
                switch (message) {
                    case FLOW_SYNC_ALL_START:
                        syncPluginListener.sendStart();
                        break;
                    case FLOW_SYNC_ALL_FINISH:
                        syncPluginListener.sendFinish(status, failedReason);
                        break;
                    case DOWNLOAD_START:
                        syncPluginListener.sendDownloadStart(pluginId);
                        break;
                    case DOWNLOAD_FINISH:
                        syncPluginListener.sendDownloadFinish(pluginId, status, failedReason);
                        break;
                    case INSTALL_START:
                        syncPluginListener.sendInstallStart(pluginId);
                        break;
                    case INSTALL_FINISH:
                        syncPluginListener.sendInstallFinish(pluginId, status, failedReason);
                        break;
                    default:
                        break;
                }
            }
        }

        if (launchListeners != null) {
            for (WeakReference<ILaunchPluginListener> weakReference : launchListeners) {
                if (weakReference == null) {
                    continue;
                }

                ILaunchPluginListener launchPluginListener = weakReference.get();

                if (launchPluginListener == null) {
                    continue;
                }

                switch (message) {
                    case DOWNLOAD_START:
                        launchPluginListener.sendDownloadStart(pluginId);
                        break;
                    case DOWNLOAD_FINISH:
                        launchPluginListener.sendDownloadFinish(pluginId, status, failedReason);
                        break;
                    case INSTALL_START:
                        launchPluginListener.sendInstallStart(pluginId);
                        break;
                    case INSTALL_FINISH:
                        launchPluginListener.sendInstallFinish(pluginId, status, failedReason);
                        break;
                    case FLOW_LAUNCH_START:
                        launchPluginListener.sendStart(pluginId);
                        break;
                    case FLOW_LAUNCH_FINISH:
                        launchPluginListener.sendFinish(pluginId, status, failedReason);
                        break;
                    case LAUNCH_START:
                        launchPluginListener.sendLaunchStart(pluginId);
                        break;
                    case LAUNCH_FINISH:
                        launchPluginListener.sendLaunchFinish(pluginId, status, failedReason);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Delivers the synced list only to sync listeners; launch listeners get no list callback.
     */
    private static synchronized void notifySyncListFinish(ArrayList<DynamicPlugin> list) {
        if (syncListeners != null) {
            for (WeakReference<SyncPluginListener> weakReference : syncListeners) {
                if (weakReference == null) {
                    continue;
                }

                SyncPluginListener syncPluginListener = weakReference.get();

                if (syncPluginListener == null) {
                    continue;
                }

                syncPluginListener.sendSyncListFinish(list);
            }
        }
    }

    /**
     * Forwards each progress report unchanged to both lists. It holds the class monitor, so it
     * waits on any add, remove or notify running at the same time.
     */
    private static synchronized void notifyDownloadRate(String pluginId, long downloadSize, long size, long rate) {
        if (syncListeners != null) {
            for (WeakReference<SyncPluginListener> weakReference : syncListeners) {
                if (weakReference == null) {
                    continue;
                }

                SyncPluginListener syncPluginListener = weakReference.get();

                if (syncPluginListener == null) {
                    continue;
                }

                syncPluginListener.sendDownloadRate(pluginId, downloadSize, size, rate);
            }
        }

        if (launchListeners != null) {
            for (WeakReference<ILaunchPluginListener> weakReference : launchListeners) {
                if (weakReference == null) {
                    continue;
                }

                ILaunchPluginListener launchPluginListener = weakReference.get();

                if (launchPluginListener == null) {
                    continue;
                }
                launchPluginListener.sendDownloadRate(pluginId, downloadSize, size, rate);
            }
        }
    }

    /**
     * Removes every entry whose referent is this listener from both lists. It walks backwards so
     * that a removal cannot shift entries that have not been visited yet. Passing null matches
     * cleared references, which prunes them. A list emptied this way is set to null and created
     * again on the next add.
     */
    protected static synchronized void removeListener(SyncPluginListener syncPluginListener) {
        if (syncListeners != null) {
            for (int i = syncListeners.size() - 1; i >= 0; i--) {
                WeakReference<SyncPluginListener> weakReference = syncListeners.get(i);
                if (weakReference != null && weakReference.get() == syncPluginListener) {
                    syncListeners.remove(weakReference);
                }
            }

            if (syncListeners.isEmpty()) {
                syncListeners = null;
            }
        }

        if (launchListeners != null) {
            for (int i = launchListeners.size() - 1; i >= 0; i--) {
                WeakReference<ILaunchPluginListener> weakReference = launchListeners.get(i);
                if (weakReference != null && weakReference.get() == syncPluginListener) {
                    launchListeners.remove(weakReference);
                }
            }

            if (launchListeners.isEmpty()) {
                launchListeners = null;
            }
        }
    }
}
