package com.baidu.netdisk.dynamic.base.transfer.download;

import com.baidu.netdisk.dynamic.base.IDownloadPluginListener;
import com.baidu.netdisk.kernel.KernelLog;

import java.util.Hashtable;
import java.util.Vector;

/**
 * @description Used to notify IDownloadPluginListeners of one plugin when some download actions occure.
 * 
 * 如果调用没有addListener()，再调用notifyDownloadRate()/notifyDownloadFinish(),则它们不会有其他的效果。
 */
public class PluginDownloadListenerManager {

    /**
     * The download listeners.
     */
    private static Hashtable<String, Vector<IDownloadPluginListener>> listenersByPlugin;

    /**
     * The download states.
     */
    private static Hashtable<String, Integer> statesByPlugin;

    /**
     * Register a download listener watching plugin's download actions.
     * 
     * @param pluginID The target plugin.
     * @param downloadPluginListener The listener. 
     */
    public synchronized void addListener(String pluginID, IDownloadPluginListener downloadPluginListener) {
        // Null listeners are ignored, so the notify loops never see a null from this path.
        if (downloadPluginListener == null) {
            return;
        }
        synchronized (PluginDownloadListenerManager.class) {
            // Create listeners
            if (listenersByPlugin == null) {
                listenersByPlugin = new Hashtable<>();
            }

            // If the listener is already exist. Don't add again.
            if (hasListener(pluginID, downloadPluginListener)) {
                return;
            }

            if (listenersByPlugin.get(pluginID) == null) {
                listenersByPlugin.put(pluginID, new Vector<IDownloadPluginListener>());
            }
            // Vector and Hashtable give per-call locking; notify methods are not synchronized and
            // iterate a copy of the Vector, so a concurrent add during notification does not
            // disturb the loop.
            listenersByPlugin.get(pluginID).add(downloadPluginListener);
        }
    }

    /**
     * Unregister all download listeners watching plugin's download
     * actions.
     * 
     * @param pluginID The target plugin.
     */
    public synchronized void removeListeners(String pluginID) {
        synchronized (PluginDownloadListenerManager.class) {
            if (listenersByPlugin != null) {
                listenersByPlugin.remove(pluginID);
                if (listenersByPlugin.isEmpty()) {
                    // The map is dropped when empty and rebuilt lazily by addListener.
                    listenersByPlugin = null;
                }
            }
        }
    }

    /**
     * Judging whether the download listener has register.
     * 
     * @param pluginID The target plugin.
     * @param downloadPluginListener the listener. 
     */
    private boolean hasListener(String pluginID, IDownloadPluginListener downloadPluginListener) {
        if (listenersByPlugin != null && listenersByPlugin.get(pluginID) != null) {
            Vector<IDownloadPluginListener> listeners = listenersByPlugin.get(pluginID);
            if (listeners.contains(downloadPluginListener)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Notify the registered listener watching plugin's download action rate.
     * @param pluginID The target plugin.
     * @param fileSize The target plugin's file size.
     * @param offset The offset of the file.
     * @param rate  The download rate of the file.
     */
    public void notifyDownloadRate(String pluginID, long fileSize, long offset, long rate) {
        KernelLog.d("PluginDownloadListenerManager", " DP DBG PluginDownloadListenerWrapper  notifyDownloadPluginListenersRate pluginId:" +
                pluginID);
        // With no listeners registered for the plugin this only logs and does nothing.
        Hashtable<String, Vector<IDownloadPluginListener>> listenersMap = listenersByPlugin;
        Vector<IDownloadPluginListener> listeners = listenersMap == null ? null : listenersMap.get(pluginID);
        if (listeners != null) {
            for (IDownloadPluginListener listener : new Vector<>(listeners)) {
                if (listener != null) {
                    listener.onProgress(pluginID, fileSize, offset, rate);
                }
            }
        }
    }

    /**
     * Notify the registered listener watching plugin's download action's completion.
     * @param pluginID The target plugin.
     */
    public void notifyDownloadFinish(String pluginID, int mainCode, int subCode) {
        KernelLog.d("PluginDownloadListenerManager", " DP DBG PluginDownloadListenerWrapper  notifyDownloadPluginListenerFinish pluginId:" +
                pluginID);
        Hashtable<String, Vector<IDownloadPluginListener>> listenersMap = listenersByPlugin;
        Vector<IDownloadPluginListener> listeners = listenersMap == null ? null : listenersMap.get(pluginID);
        if (listeners != null) {
            for (IDownloadPluginListener listener : new Vector<>(listeners)) {
                if (listener != null) {
                    listener.onFinish(  pluginID, mainCode, subCode);
                }
            }
        }
        // Listeners are one-shot: after a finish they are unregistered, and a later download needs
        // a fresh addListener.
        removeListeners(pluginID);
    }

    /**
     * Adding the state of the plugin's download action.
     * @param pluginID The target plugin.
     */
    public void addDownloadState(String pluginID, int state) {
        KernelLog.d("PluginDownloadListenerManager", " DP DBG addDownloadPluginState  pluginId:" + pluginID + " state:" + state);
        synchronized (PluginDownloadListenerManager.class) {
            // Create states
            if (statesByPlugin == null) {
                statesByPlugin = new Hashtable<>();
            }
            // Only the latest state per plugin is kept; a new put overwrites the previous one.
            statesByPlugin.put(pluginID, state);
        }
    }

    /**
     * Remove plugin download state.
     * @param pluginID The target plugin.
     */
    public void removeDownloadState(String pluginID) {
        KernelLog.d("PluginDownloadListenerManager", " DP DBG removeDownloadPluginState pluginId:" + pluginID);
        synchronized (PluginDownloadListenerManager.class) {
            if (statesByPlugin != null) {
                statesByPlugin.remove(pluginID);
                if (statesByPlugin.isEmpty()) {
                    statesByPlugin = null;
                }
            }
        }
    }

    /**
     * Judging whether the plugin's download action is ongoing
     * @param pluginID The target plugin.
     * @return Whether the plugin's download action is ongoing
     */
    public boolean isDownloadRunning(String pluginID) {
        boolean result = false;
        // Only state 104 counts as running; the status callback records 104 on every successful
        // offset update.
        if (statesByPlugin != null && statesByPlugin.get(pluginID) != null
                && 104 == statesByPlugin.get(pluginID)) {
            result = true;
        }
        KernelLog.d("PluginDownloadListenerManager", " DP DBG checkDownloadPluginRunning  pluginId:" + pluginID + " result:" +
                result);
        return result;
    }
}
