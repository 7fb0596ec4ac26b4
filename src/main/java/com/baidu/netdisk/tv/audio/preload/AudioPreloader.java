/*
 * Keeps a process-wide set of keys marked as loaded, and queues audio preload tasks on the shared
 * PreLoadManager priority manager. markLoaded and isLoaded share the static set across all
 * instances. The two add methods each wrap their input in a task, either an M3u8PreloadTask or a
 * FirstTsDataDownloadTask, and return without queuing anything when the input is empty or null.
 * The tasks run later, whenever the priority manager executes them.
 */
package com.baidu.netdisk.tv.audio.preload;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.preload.PreLoadManager;
import com.baidu.netdisk.preload.PreloadFileEntry;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;

public class AudioPreloader {

    /**
     * Static, so every AudioPreloader instance and caller sees the same keys for the life of the
     * process.
     */
    private static HashSet<String> sLoadedKeys = new HashSet<>();

    public static void markLoaded(String key) {
        if (TextUtils.isEmpty(key)) {
           return;
        }
        sLoadedKeys.add(key);
    }

    /**
     * Null or empty keys are reported as already loaded, and markLoaded never stores them.
     */
    public static boolean isLoaded(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return sLoadedKeys.contains(key);
    }

    /**
     * 添加音频的m3u8预加载任务
     */
    public void addM3u8PreloadTask(Context context, List<PreloadItem> pathItems) {
        // The list is handed to the task as is, and the task later removes entries from it.
        if (CollectionUtils.isEmpty(pathItems)) {
            return;
        }
        Logger2.debug("AudioPreloadTag","AudioPreLoadHelper addM3u8PreloadTask");
        IPreLoadTask task = new M3u8PreloadTask(context, pathItems);
        PreLoadManager.getInstance().getPriorityManager().addTask(task);
    }

    /**
     * 添加音频的首段ts预加载任务
     */
    public void addFirstTsPreloadTask(Context context, PreloadFileEntry fileEntry) {
        // A null entry queues nothing.
        if (fileEntry == null) {
            return;
        }
        Logger2.debug("AudioPreLoadHelper","addFirstTsPreloadTask");
        Logger2.debug("AudioPreloadTag","addFirstTsPreloadTask");
        IPreLoadTask task = new FirstTsDataDownloadTask(fileEntry);
        PreLoadManager.getInstance().getPriorityManager().addTask(task);
    }
}
