/*
 * Runs only when the high-speed channel is enabled. It filters its items down to those whose md5
 * is neither already preloaded nor repeated, then runs one M3u8PreloadJob over the items that
 * remain. Filtered items are removed from the list passed in, so the caller's list changes.
 */
package com.baidu.netdisk.preload.video;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.baidu.netdisk.account.HighSpeedPrivilege;
import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.preload.job.M3u8PreloadJob;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频播放时预取
 */
public class PreloadTask implements IPreLoadTask {
    private Context mContext;
    private List<PreloadItem> tasks;

    public PreloadTask(Context context, List<PreloadItem> list) {
        mContext = context;
        tasks = list;
    }

    @Override
    public void execute() {
        if (!HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
            return;
        }
        // Removal goes through this iterator, so the list can shrink while it is being walked. The
        // lock on tasks is taken only after the iterator exists.
        Iterator<PreloadItem> iterator = tasks.iterator();
        // Maps path to md5. Example: the items (a, m1), (b, m1), (c, m2) leave the list as [(a,
        // m1), (c, m2)] and the map as {a=m1, c=m2}.
        ArrayMap arrayMap = new ArrayMap<>();
        List<String> contains = new ArrayList<>();
        Logger2.d("VideoPreloadTask", "begin");
        synchronized (tasks) {
            while (iterator.hasNext()) {
                PreloadItem preloadItem = iterator.next();
                Logger2.d("VideoPreloadTask", "path:" + preloadItem.path + " md5:" + preloadItem.md5);
                // 当前视频md5对应的m3u8文件已存在未过期
                // 当前md5对应的视频path已经添加
                if (PreloadCache.getInstance().isPreloaded(preloadItem.md5) || contains.contains(preloadItem.md5)) {
                    Logger2.d("VideoPreloadTask", "当前视频md5对应的m3u8文件已存在且未过期，或当前md5对应的视频path已经添加过，则移除");
                    iterator.remove();
                } else {
                    arrayMap.put(preloadItem.path, preloadItem.md5);
                    contains.add(preloadItem.md5);
                }
            }
        }

        Logger2.d("VideoPreloadTask", "end");
        // Either condition means nothing is left to fetch: every item was removed, or no item
        // reached the map.
        if (CollectionUtils.isEmpty(tasks) || arrayMap.isEmpty()) {
            Logger2.d("VideoPreloadTask", "当前任务中的path对应的m3u8都已预加载");
            return;
        }
        Logger2.d("VideoPreloadTask", "array map:" + arrayMap.toString());
        try {
            // The job runs synchronously, and any Exception it throws is logged, so execute still
            // returns normally.
            M3u8PreloadJob m3u8PreloadJob = new M3u8PreloadJob(mContext, arrayMap);
            m3u8PreloadJob.run();
        } catch (Exception e) {
            Logger2.e("VideoPreloadTask", e.getMessage(), e);
        }
    }
}
