package com.baidu.netdisk.dynamic.base.transfer.download;

import android.text.TextUtils;

import com.baidu.netdisk.dynamic.DynamicPluginHelper;
import com.baidu.netdisk.dynamic.base.IDownloadPluginListener;
import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.hash.FileHashUtil;

import java.io.File;

/**
 * @description Factory which instances Processor according to the plugin info and the corresponding task status.
 */
public class PluginProcessorFactory {

    /**
     * The interface to get task info which describe the plugin in the download queue.
     */
    private final IPluginDownloadTaskGenerator taskGenerator;

    /**
     * The download listener.
     */
    private final IDownloadPluginListener listener;

    /**
     * Both arguments may be null; createProcessor then returns null, and a null listener just
     * skips notifications.
     */
    public PluginProcessorFactory(IPluginDownloadTaskGenerator taskGenerator,
                                  IDownloadPluginListener downloadPluginListener) {
        this.taskGenerator = taskGenerator;
        this.listener = downloadPluginListener;
    }

    /**
     * 创建与PluginType相符合的Processor对象,客户端只管调用该方法通过后续的Processor.process()方法来进行下载任务的操作。 
     * @param plugin The specified plugin.
     * @return the processor.
     */
    public Processor createProcessor(DynamicPlugin plugin) {
        // Returns null when there is nothing to run: null plugin or generator, an active download,
        // or a finished valid file.
        Processor processor = null;
        if (plugin != null && taskGenerator != null) {
            DownloadTaskRecord task = taskGenerator.createTask(plugin);
            processor = buildProcessor(plugin, task);
        }
        return processor;
    }

    /**
     * Creating processor actually.
     * 
     * <p>
     * 1. new task: 新的下载任务
     * <ul>
     * <li> Case 1: TaskRecord is not exist.
     * </ul>
     * 
     * <p>
     * 2. exist task: 存在一个对应plugin的相同的下载任务 
     * <ul>
     * <li> Case 1: Last task is not done.
     * <li> Case 2: Last task is ok, but now the file is not exist.
     * <li> Case 3: Last task is ok, but the file is not match.
     * </ul>
     * 
     * <p>
     * nothing to do: 对应plugin的下载任务已在下载过程中或已成功安装完毕，无需重新下载
     * <ul>
     * <li> Case 1: the target plugin is already downloading, we should attach the download status listener on the plugin.
     * <li> Case 2: 如果表有下载任务记录并且文件完整(md5),则不需要操作
     * <li> Case 3: the target plugin is already exist and match the target md5.
     * </ul>
     * 
     * @param plugin
     *            The specified plugin.
     * @param task
     *            The specified download task.
     */
    private Processor buildProcessor(DynamicPlugin plugin, DownloadTaskRecord task) {
        int state = resolveState(plugin, task);
        // The local target is the plugin's download directory followed by "default.dynamic".
        String defaultPath = new DynamicPluginHelper().getDownloadDir(plugin) + "default.dynamic";
        KernelLog.d("PluginDownloadProcessorFactory", " DP DBG createProcessor" + "  state:" + state + "  defaultPath:" + defaultPath);
        Processor processor = null;
        if (state == 100) {
            processor = new NewTaskDownloadProcessor(plugin.id, plugin.downloadUrl, defaultPath, plugin.type);
        } else if (state == 102) {
            // State 102 returns no processor; the caller's listener joins the running download and
            // will be told when it finishes.
            new PluginDownloadListenerManager().addListener(plugin.id, listener);
        } else if (state == 101) {
            processor = new ExistingTaskDownloadProcessor(task, plugin.id, plugin.downloadUrl, defaultPath, plugin.type);
        } else if (state == 0) {
            if (listener != null) {
                listener.onFinish(plugin.id, 0, 0);
            }
        }
        return processor;
    }

    /**
     * Resolving the processor's state to blaze a trail for the building processor.
     * 
     * @param plugin  the specified plugin.
     * @param task the download task correspond the plugin.
     * @return the processor's state.
     */
    private int resolveState(DynamicPlugin plugin, DownloadTaskRecord task) {
        // No task row leads to state 100, a new task.
        if (task == null) {
            return 100;
        }

        PluginDownloadListenerManager pluginDownloadListener = new PluginDownloadListenerManager();
        // A running download is checked before the task state, so even a row marked 110 yields 102
        // while offsets are still being written.
        if (pluginDownloadListener.isDownloadRunning(plugin.id)) {
            return 102;
        }

        // 110 is the state that onSuccess writes; any other state falls through to 101 and
        // restarts the download.
        if (task.mState == 110) {
            File localFile = new File(task.localUrl);
            if (!localFile.exists()) {
                return 101;
            }
            PluginDownloader.SubDownloader downloader = new DynamicPluginHelper()
                    .getDownloader(plugin);
            if (downloader != null) {
                // The MD5 check is done only for downloaders that need Wi-Fi; otherwise an
                // existing file is taken as complete without hashing.
                if (downloader.isWifiRequired()) {
                    String hash = FileHashUtil.getFileMd5(task.localUrl);
                    // An empty or missing hash, or one that differs, ignoring case, from
                    // plugin.fileMd5, forces a re-download.
                    if (!TextUtils.isEmpty(hash) && hash.equalsIgnoreCase(plugin.fileMd5)) {
                        return 0;
                    } else {
                        // The local file has been destroyed.
                        return 101;
                    }
                } else {
                    return 0;
                }
            } else {
                // With no downloader for the plugin, an existing file is accepted as done.
                return 0;
            }
        }

        return 101;
    }
}
