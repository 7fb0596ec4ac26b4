/*
 * Wraps preload requests into tasks and queues them on PreLoadManager's priority manager. A static
 * set records first-ts URLs that have already been preloaded; it is shared by all instances and
 * kept for the life of the process.
 */
package com.baidu.netdisk.preload.video;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.preload.PreLoadManager;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 添加预取任务
 */
public class PreloadHelper {
    /**
     * Entries are only ever added to this set here, never removed.
     */
    private static HashSet<String> preloadedUrls = new HashSet<>();
    
    public static void addPreloaded(String firstTsUrl) {
        if (TextUtils.isEmpty(firstTsUrl)) {
            return;
        }
        preloadedUrls.add(firstTsUrl);
    }
    
    /**
     * An empty or null URL counts as already preloaded, and addPreloaded never stores such a
     * value.
     */
    public static boolean containsPreloaded(String firstTsUrl) {
        if (TextUtils.isEmpty(firstTsUrl)) {
            // url为空时视为已预取
            return true;
        }
        return preloadedUrls.contains(firstTsUrl);
    }
    
    /**
     * An empty or null list queues nothing. Otherwise the whole list becomes one PreloadTask,
     * which may later remove items from that same list.
     */
    public void addTasks(Context context, List<PreloadItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        Logger2.d("VideoPreLoadHelper", "addTasks");
        PreloadTask task = new PreloadTask(context, list);
        PreLoadManager.getInstance().getPriorityManager().addTask(task);
    }

    public void addFirstTsTask(Context context, PreloadItem item) {
        if (item == null) {
            return;
        }

        Logger2.d("VideoPreLoadHelper", "addFirstTsPreloadTask");
        IPreLoadTask task = new FirstTsPreloadTask(item);
        PreLoadManager.getInstance().getPriorityManager().addTask(task);
    }
}
