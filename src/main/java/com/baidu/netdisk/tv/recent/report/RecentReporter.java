/*
 * Keeps one process-wide reporter that owns a ReportCache for each report type 0 to 7 and routes
 * every model to the cache matching its getReportType(). Building it starts OfflineStorage first;
 * callers then add models through report, optionally forcing that cache to flush.
 */
package com.baidu.netdisk.tv.recent.report;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.report.cache.OfflineStorage;
import com.baidu.netdisk.tv.recent.report.cache.ReportCache;
import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.tv.recent.report.model.ReportCategoryNames;

public class RecentReporter {

    private static volatile RecentReporter instance;

    private SparseArray<ReportCache> cachesByType;

    public static RecentReporter getInstance(Context context) {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure only one instance is built when threads race. The Context from the first call is
        // the one kept, and later ones are ignored.
        if (instance == null) {
            synchronized (RecentReporter.class) {
                if (instance == null) {
                    instance = new RecentReporter(context);
                }
            }
        }
        return instance;
    }

    private RecentReporter(Context context) {
        Logger2.d("「Recent_Report」RecentReporter", "RecentReporter初始化");
        OfflineStorage.getInstance(context).start();
        cachesByType = new SparseArray<>();
        // 每种上报类型一个缓存
        cachesByType.put(0, new ReportCache(context, 0, 100, 20000L, false));
        cachesByType.put(1, new ReportCache(context, 1, 30, 60000L, false));
        cachesByType.put(2, new ReportCache(context, 2, 100, 20000L, false));
        cachesByType.put(3, new ReportCache(context, 3, 100, 60000L, false));
        cachesByType.put(4, new ReportCache(context, 4, 100, 20000L, false));
        cachesByType.put(5, new ReportCache(context, 5, 100, 20000L, false));
        cachesByType.put(6, new ReportCache(context, 6, 100, 20000L, false));
        cachesByType.put(7, new ReportCache(context, 7, 100, 20000L, false));
    }

    /**
     * Synchronized so adds and flushes from different threads do not interleave on a cache. A type
     * with no cache, meaning anything outside 0–7, is logged and dropped.
     */
    public synchronized void report(IReportable model, boolean flushNow) {
        ReportCache cache = cachesByType.get(model.getReportType());
        if (cache == null) {
            Logger2.e("「Recent_Report」RecentReporter", "【" + ReportCategoryNames.getCategoryName(model.getReportType()) + "】类型缓存不存在");
            return;
        }
        cache.add(model);
        Logger2.i("「Recent_Report」RecentReporter", "【" + ReportCategoryNames.getCategoryName(model.getReportType()) + "】类型上报数据插入缓存队列");
        //是否立即上报
        if (flushNow) {
            Logger2.i("「Recent_Report」RecentReporter", "立即上报全部缓存【" + ReportCategoryNames.getCategoryName(model.getReportType()) + "】类型缓存");
            cache.flush();
        }
    }

}
