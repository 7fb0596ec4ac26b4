/*
 * Preload task that, when the high-speed channel is enabled, prunes its list of items and then
 * runs an M3u8PreloadJob on the items that remain. While holding the list's lock, it drops any
 * item whose md5 AudioCacheManager reports as cached, or whose md5 an earlier item already had.
 * Kept items go into a map from path to md5. The list is modified in place, so the caller's list
 * shrinks too. When nothing is left, the task returns without starting a job. The job runs
 * synchronously on the thread that calls execute.
 */
package com.baidu.netdisk.tv.audio.preload;

import android.content.Context;

import com.baidu.netdisk.account.HighSpeedPrivilege;
import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class M3u8PreloadTask implements IPreLoadTask {

    private static final String TAG = "AudioM3u8PreloadTask";
    private static final String TAG_EN = "AudioPreloadTag";
    private List<PreloadItem> pathItems;

    private Context mContext;

    public M3u8PreloadTask(Context context, List<PreloadItem> items) {
        mContext = context;
        pathItems = items;
    }

    @Override
    public void execute() {
        // Without the privilege, the task returns before touching the list, so nothing is pruned.
        boolean highSpeedPri = HighSpeedPrivilege.isHighSpeedChannelEnabled();
        if(!highSpeedPri) {
            return;
        }
        // 遍历模型内的pathItems，查看当前pathItems内的视频缓存状态
        // 1、排查：视频具备的m3u8文件，当前无缓存
        // 2、排查：对于pathItems内出现重复的md5，相同md5的视频不重复缓存
        Iterator<PreloadItem> iterator = pathItems.iterator();
        // Holds the md5 of each item kept so far, which is how duplicates are detected.
        List<String> md5List = new ArrayList<String>();
        // Maps path to md5 for the kept items; this map is the job's input. For example, items (a,
        // m1), (b, m1) and (c, m2) with m2 cached give the map {a: m1}, and the list keeps only a.
        androidx.collection.ArrayMap pathArray = new androidx.collection.ArrayMap();
        Logger2.debug(TAG, "begin");
        Logger2.debug(TAG_EN, "AudioM3u8PreloadTask 开始遍历检查");
        synchronized (pathItems) {
            while (iterator.hasNext()) {
                PreloadItem preloadItem = iterator.next();
                String path = preloadItem.path;
                String md5 = preloadItem.md5;
                Logger2.debug(TAG, "path:" + path + " md5:" + md5);
                Logger2.debug(TAG_EN, "path:" + path + " md5:" + md5);
                boolean isCached = AudioCacheManager.getInstance().isCached(md5);
                // 1、判断当前md5对应的m3u8文件是否已缓存
                // 2、判断当前pathItems中自带的path对应的md5是否包含现有md5列表内
                if (isCached || md5List.contains(md5)) {
                    // remove it
                    Logger2.debug(TAG, "当前视频md5对应的m3u8文件已存在，或当前md5对应的视频path已经添加过，则移除");
                    Logger2.debug(TAG_EN, "当前视频md5对应的m3u8文件已存在，或当前md5对应的视频path已经添加过，则移除");
                    // Removes the item from the shared list through the iterator, so the loop can
                    // continue safely.
                    iterator.remove();
                    continue;
                }
                md5List.add(md5);
                pathArray.put(path, md5);
            }
        }
        Logger2.debug(TAG, "end");

        // Stops here when every item was cached or duplicated.
        if (CollectionUtils.isEmpty(pathItems) || pathArray.isEmpty()) {
            Logger2.debug(TAG, "当前任务中的path对应的m3u8都已预加载");
            Logger2.debug(TAG_EN, "当前任务中的path对应的m3u8都已预加载");
            return;
        }

        Logger2.debug(TAG, "array map:" + pathArray.toString());
        Logger2.debug(TAG_EN, "array map:" + pathArray.toString());
        // Runs the job on the current thread. Any exception is logged and not passed on to the
        // preload manager.
        try {
            M3u8PreloadJob job = new M3u8PreloadJob(mContext, pathArray);
            job.run();
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage(), e);
        }
    }
}
