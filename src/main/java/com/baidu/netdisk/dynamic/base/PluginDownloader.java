/*
 * Queues and starts downloads of dynamic plugins. performDownloadAllPlugins reads the available
 * plugins from the local store, marks each one as waiting, sorts them by priority and hands each
 * to performDownloadPlugin. That method drops plugins that have no executor, reports disabled or
 * already satisfied ones to the listener, and otherwise calls addDownloadTask. addDownloadTask
 * checks the network and the URL and builds a processor chain for the plugin. Once that chain
 * reports a task id, it records the downloading state and starts a transmitter that writes into
 * the plugin's download directory. Results reach the caller only through
 * IDownloadPluginListener.onFinish, with a plugin id, a 0/1 result and an error code.
 */
package com.baidu.netdisk.dynamic.base;

import android.text.TextUtils;

import com.baidu.netdisk.dynamic.DynamicPluginConstant;
import com.baidu.netdisk.dynamic.DynamicPluginHelper;
import com.baidu.netdisk.dynamic.IPluginStateListener;
import com.baidu.netdisk.dynamic.PluginDisableUtils;
import com.baidu.netdisk.dynamic.PluginStateManager;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginContract;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.dynamic.base.transfer.download.CursorTaskGenerator;
import com.baidu.netdisk.dynamic.base.transfer.download.PluginDownloadListenerManager;
import com.baidu.netdisk.dynamic.base.transfer.download.PluginDownloadStatusCallback;
import com.baidu.netdisk.dynamic.base.transfer.download.PluginDownloadTransmitter;
import com.baidu.netdisk.dynamic.base.transfer.download.PluginProcessorFactory;
import com.baidu.netdisk.dynamic.base.transfer.download.Processor;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.network.NetworkChecker;
import com.baidu.netdisk.utils.file.PathUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 负责动态插件下载任务的管理
 */
public class PluginDownloader {
    /**
     * Fetched once when the class loads and shared by every instance; it receives the waiting and
     * downloading notifications sent below.
     */
    public static final IPluginStateListener pluginStateListener = PluginStateManager.INSTANCE.getPluginStateListener();
    /**
     * 添加下载任务
     */
    private final void addDownloadTask(final DynamicPlugin plugin, final IDownloadPluginListener listener) {
        Logger2.d("PluginDownloader", " DP DBG addDownloadTask  downloadable:" + plugin.downloadUrl + " id:" + plugin.id);
        // Network availability is checked before the URL, so an offline call reports 1107 even
        // when the URL is also empty. No processor or task is created in either failure case.
        NetworkChecker networkChecker = new NetworkChecker(BaseApplication.getContext());
        if (!networkChecker.isNetworkAvailable()) {
            Logger2.e("PluginDownloader", " DP DBG addDownloadTask FAILED no network, id:" + plugin.id);
            if (listener != null) {
                listener.onFinish(plugin.id, 1, 1107);
            }
            return;
        }
        if (TextUtils.isEmpty(plugin.downloadUrl)) {
            Logger2.e("PluginDownloader", " DP DBG addDownloadTask FAILED empty downloadUrl, id:" + plugin.id);
            if (listener != null) {
                listener.onFinish(plugin.id, 1, 1106);
            }
            return;
        }

        // The generator and the factory get the same listener as this method. If createProcessor
        // returns null, nothing below runs and this method sends no callback itself.
        CursorTaskGenerator taskGenerator = new CursorTaskGenerator(plugin.id, listener);
        Processor linkedProcessor = new PluginProcessorFactory(taskGenerator, listener).createProcessor(plugin);
        if (linkedProcessor != null) {
            linkedProcessor.setListener(new Processor.OnProcessListener() {
                @Override
                public void onTaskCreated(int taskId) {
                    // Runs once the processor chain has tried to create a download task. A task id
                    // of -1 ends the download with code 1103, and no state is written.
                    Logger2.d("PluginDownloader", " DP DBG addDownloadTask  onItemTaskLoadProcess taskId:" + taskId + " pluginId:" + plugin.id);
                    if (taskId == -1) { // 任务创建失败
                        Logger2.e("PluginDownloader", " DP DBG addDownloadTask FAILED taskId==-1 (add task failed) id:" + plugin.id);
                        if (listener != null) {
                            listener.onFinish(plugin.id, 1, 1103);
                        }
                        return;
                    }
                    // The downloading state 104 is written to the plugin's row and to the listener
                    // manager before the transfer starts, so both already hold that state while
                    // the transmitter runs.
                    new DynamicPluginProviderHelperImpl()
                            .updateDownloadStates(plugin.id, null, 104, 0);
                    new PluginDownloadListenerManager().addDownloadState(plugin.id, 104);
                    // 执行下载
                    final String downloadDir = new DynamicPluginHelper().getDownloadDir(plugin);
                    final PluginDownloadStatusCallback downloadStatusCallback = new PluginDownloadStatusCallback(listener, plugin.id, plugin.type);
                    // The transmitter gets the task id, the per-plugin download directory, a fixed
                    // file name, the expected MD5 and the download-task table URI. It reports
                    // progress and completion through the status callback built from the listener,
                    // the id and the type.
                    final PluginDownloadTransmitter pluginDownloader = new PluginDownloadTransmitter(
                            taskId,
                            downloadDir,
                            "default.dynamic",
                            plugin.fileMd5,
                            plugin.downloadUrl,
                            DynamicPluginContract.DownloadTasks.CONTENT_URI,
                            BaseApplication.getContext().getContentResolver(),
                            downloadStatusCallback);
                    pluginDownloader.start();
                }
            });
            // The listener is set before processing starts; onTaskCreated is the only path from
            // here to an actual transfer.
            linkedProcessor.process();
        }
    }

    /**
     * 下载所有的”有效插件“；所有“有效插件”会进入到等待下载队列，无论插件是否需要更新
     *
     * @param listener 下载插件的回调
     * @param isOnlyWifiDownload 是否只在WiFi下下载，
     *                           true时，只下载wifi下自动下载的插件，其他插件不会下载；
     *                           false下，所有插件都下载，但是具体下载时，由{@link #performDownloadPlugin(DynamicPlugin, IDownloadPluginListener)}来判断是否需要下载
     */
    public final void performDownloadAllPlugins(final IDownloadPluginListener listener, boolean isOnlyWifiDownload) {
        Logger2.d("PluginDownloader", " DP DBG performDownloadAllPlugins isOnlyWifiDownload:" + isOnlyWifiDownload);
        // A Wi-Fi-only call on a non-Wi-Fi network returns at once, with no listener callback and
        // no state change.
        boolean isWifi = NetworkUtils.isWifi(BaseApplication.getContext());
        if (isOnlyWifiDownload && !isWifi) {
            Logger2.d("PluginDownloader", " DP DBG downloadAllPlugins skipped: isOnlyWifiDownload=true but not wifi");
            return;
        }
        PluginVersionController pluginVersionController = new PluginVersionController();
        List<DynamicPlugin> plugins = pluginVersionController.getAvailablePlugins();
        Logger2.d("PluginDownloader", " DP DBG downloadAllPlugins available count:" + (plugins == null ? "null" : plugins.size()));
        // A null list means the store query failed; the method then ends without notifying the
        // listener.
        if (plugins != null) {
            for (DynamicPlugin plugin : plugins) {
                // Every available plugin is marked as waiting before any filtering, including
                // plugins that the checks below later skip.
                pluginStateListener.onBeginWaitingDownload(plugin.id);
            }
            // 按优先级从高到低排序
            Collections.sort(plugins, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    return comparePriority((DynamicPlugin) o1,(DynamicPlugin) o2);
                }

                public int comparePriority(DynamicPlugin o1, DynamicPlugin o2) {
                    // A plugin or extInfo that is null counts as priority 0. Subtracting priority1
                    // from priority2 puts higher priorities first: with priorities 3 and 5,
                    // compare(p3, p5) returns 2, so p5 is placed before p3.
                    final int priority1 = (o1 != null && o1.extInfo != null) ? o1.extInfo.priority : 0;
                    final int priority2 = (o2 != null && o2.extInfo != null) ? o2.extInfo.priority : 0;
                    return priority2 - priority1;
                }
            });
            DynamicPluginHelper dynamicPluginHelper = new DynamicPluginHelper();
            for (int i=0; i<plugins.size(); i++) {
                final DynamicPlugin toDownloadPlugin = plugins.get(i);
                Logger2.d("PluginDownloader", " " +
                        " DP DBG priority downloadAllPlugins toDownloadPlugin id:" + toDownloadPlugin.id +
                        " type:" + toDownloadPlugin.type +
                        " version:" + toDownloadPlugin.version +
                        " url:" + toDownloadPlugin.downloadUrl +
                        " md5:" + toDownloadPlugin.fileMd5 +
                        " autoDownload:" + (toDownloadPlugin.extInfo == null ? "null" : toDownloadPlugin.extInfo.autoDownload));
                if (isOnlyWifiDownload) { // 仅在wifi下自动下载
                    // In the Wi-Fi-only pass, a plugin goes on only when its type has a
                    // SubDownloader and that downloader reports automatic download. In the other
                    // pass every plugin goes to performDownloadPlugin, which still applies its own
                    // checks.
                    SubDownloader subDownloader = dynamicPluginHelper.getDownloader(toDownloadPlugin);
                    if (subDownloader != null && // 必须有子类下载器
                            subDownloader.isAutoDownload(toDownloadPlugin)) { // 该插件需要在wifi下下载
                        performDownloadPlugin(toDownloadPlugin, listener); // 调用这个方法判断，需要下载就下载，不需要则不下载
                    } else {
                        Logger2.d("PluginDownloader", " " +
                                " DP DBG skip download (wifiOnly & !autoDownload) id:" + toDownloadPlugin.id +
                                " subDownloader:" + (subDownloader == null ? "null" : "ok"));
                    }
                } else { // 不限网络，下载所有插件
                    performDownloadPlugin(toDownloadPlugin, listener); // 调用这个方法判断，需要下载就下载，不需要则不下载
                }
            }
        }
    }

    /**
     * 下载指定的单个插件
     */
    private final void performDownloadPlugin(DynamicPlugin plugin, final IDownloadPluginListener downloadListener) {
        // 过滤掉该插件不可用的情况（如果该模块在TV下不支持的话，在TV上不应该还下载插件）
        PluginExecutor.SubExecutor subExecutor = new DynamicPluginHelper().getExecutor(plugin);
        // A plugin type with no SubExecutor is skipped without any listener callback, unlike the
        // disabled and no-download cases below.
        if (subExecutor == null) { // 该插件在TV端不能使用，所以不应该下载
            Logger2.d("PluginDownloader", " DP DBG performDownloadPlugin skip: no executor for type:" + plugin.type + " id:" + plugin.id + "（TV 端不支持该插件类型，跳过下载）");
            return;
        }
        if (PluginDisableUtils.isDisabled(plugin.id)) {
            Logger2.d("PluginDownloader", " DP DBG performDownloadPlugin disabled by business id:" + plugin.id);
            if (downloadListener != null) {
                downloadListener.onFinish(plugin.id, 1, 1108);
            }
            return;
        }
        // needsDownload re-reads the plugin from the store by id, so its answer follows the stored
        // row rather than the passed object. A false result, including one from a failed or empty
        // lookup, is reported as success (0, 0).
        boolean isUnused = needsDownload(plugin.id);
        if (!isUnused) { // 不需要下载
            Logger2.d("PluginDownloader", " DP DBG performDownloadPlugin no need download id:" + plugin.id + " tempFileRes:" + plugin.tempFileRes);
            if (downloadListener != null) {
                downloadListener.onFinish(plugin.id, 0, 0);
            }
            return;
        }
        Logger2.d("PluginDownloader", " DP DBG performDownloadPlugin begin download id:" + plugin.id);
        // The downloading notification is sent before addDownloadTask, so it fires even when that
        // method then fails on network, URL or task creation.
        pluginStateListener.onBeginDownloading(plugin.id);
        addDownloadTask(plugin, downloadListener);
    }

    /**
     * 插件已安装并且不需要更新时，不需要下载；
     * 否则由plugin.tempFileRes的值判断该插件是否需要下载
     */
    public boolean isReadyToInstall(DynamicPlugin plugin) {
        // Returns true only when the plugin is not both installed and up to date, and its
        // tempFileRes is 1. Installed with needsUpdate true and tempFileRes 1 gives true.
        // Installed and current gives false whatever tempFileRes is. With no executor, the first
        // part is true and tempFileRes alone decides.
        PluginExecutor.SubExecutor subExecutor = new DynamicPluginHelper().getExecutor(plugin);
        return (subExecutor != null && subExecutor.isInstalled(plugin) && !subExecutor.needsUpdate(plugin))
                == false // 该插件已安装并且不需要更新，那就不需要下载了
                && plugin.tempFileRes == 1; // 插件未安装/需要更新的情况下，检查plugin.tempFileRes的值判断该插件是否可用
    }

    /**
     * 插件文件是否需要下载，判断条件：插件为可用状态并且插件是**未安装的**或者**需要更新的**
     * @param pluginId 插件id
     * @return true为需要下载(可能已经下载了但是没解压)，false为不需要下载
     */
    public boolean needsDownload(String pluginId) {
        // A lookup error is logged and handled like a missing row, so the method returns false.
        DynamicPlugin plugin = null;
        DynamicPluginProviderHelperImpl helper = new DynamicPluginProviderHelperImpl();
        try{
            plugin = helper.queryPlugin(pluginId);
        } catch (LocalDBException e) {
            Logger2.e("PluginDownloader", e.getMessage(), e);
        }
        if (plugin != null) {
            return isReadyToInstall(plugin);
        }
        return false;
    }

    /**
     * 获取指定插件的下载目录，目录不存在时创建
     *
     * @param id 插件id
     * @return 插件下载目录
     */
    public String getPluginDir(String id) {
        // The path always ends with a separator, as in tempDir/id/. mkdirs also creates missing
        // parents, and its result is not checked, so the path is returned even if creation failed.
        String pluginDir = DynamicPluginConstant.dynamicPluginTempDir + File.separatorChar + id + File.separatorChar;
        File pluginFile = new File(pluginDir);

        if (!pluginFile.exists()) {
            pluginFile.mkdirs();
        }

        return pluginDir;
    }

    public void deletePluginDir(String pluginId) {
        // getPluginDir creates the directory when it is missing, so the exists check below is true
        // whenever that creation succeeded, and PathUtils then deletes the directory.
        PluginDownloader pluginDownLoader = new PluginDownloader();
        String downloadDirPath = pluginDownLoader.getPluginDir(pluginId);

        if (!TextUtils.isEmpty(downloadDirPath)) {
            File downloadDirFile = new File(downloadDirPath);
            if (downloadDirFile.exists()) {
                PathUtils.deleteFile(downloadDirPath);
            }
        }
    }

    /**
     * 插件下载条件的判断，由各插件类型实现
     */
    public static interface SubDownloader {
        /**
         * 返回是否需要在wifi下下载
         */
        boolean isWifiRequired();

        /**
         * 该插件是否需要在wifi下自动下载
         *
         * @param plugin 待下载插件
         */
        boolean isAutoDownload(DynamicPlugin plugin);
    }
}
