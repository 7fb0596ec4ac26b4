/*
 * A process-wide holder that builds one StatisticsStore for each StatisticsType and hands the
 * stores out by type. Each store comes from its own StatisticsConfig, which sets its file name,
 * interval, encryption, key, record limit and success action. getInstance creates the manager
 * lazily with double-checked locking on a volatile field, and release detaches the instance and
 * empties its stores. A TaskExecutor given once through setExecutor is held statically and
 * attached to any store fetched without one. flushAll asks each registered store to flush.
 */
package com.baidu.netdisk.stats;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import com.baidu.netdisk.executor.task.TaskExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;

public class StatisticsManager {

    /*** static field */
    private static volatile StatisticsManager instance;

    /*** field */
    private StatisticsStore newStatistics, oldStatistics, mtjStatistics,
            speedStatistics, videoStatistics, monitorStatistics,
            transmitStatistics, jsonStatistics;

    /**
     * The lookup table used by getStatistics and flushAll. It is a ConcurrentHashMap, so reads and
     * iteration can run alongside other threads.
     */
    private ConcurrentHashMap<StatisticsType, StatisticsStore> statisticsByType;

    /**
     * Static, so it outlives release and is shared by any later instance.
     */
    private static TaskExecutor executor;

    /**
     * Registers eight stores under the types NEW, OLD, MTJ, SPEED, VIDEO, MONITOR, TRANSMIT and
     * JSON.
     */
    private StatisticsManager() {
        statisticsByType = new ConcurrentHashMap<StatisticsType, StatisticsStore>();
        StatisticsConfig newStatisticsConfig =
                new StatisticsConfig.Builder().setFileName("netdiskstatisticsmutilfields.ini")
                        .setStoreMode(0)
                        .setUploadMode(1)
                        .setInterval(30)
                        .setEncrypt(false)
                        .setType(StatisticsType.NEW.getType())
                        .setKey("new_stats")
                        .setLogger(Logger2.isDebugMode())
                        .setMaxRecords(100)
                        .setSuccessAction("NetdiskStatsNewSuecss").build();
        // The NEW store is built first because the OLD and MTJ stores take it as a constructor
        // argument.
        newStatistics = new NetdiskStatsNew(newStatisticsConfig);

        statisticsByType.put(StatisticsType.NEW, newStatistics);

        StatisticsConfig oldStatisticsConfig = new StatisticsConfig.Builder()
                .setFileName("netdiskstatistics.ini")
                .setInterval(30)
                .setEncrypt(false)
                .setType(StatisticsType.OLD.getType())
                .setStoreMode(0)
                .setUploadMode(1)
                .setKey("old_stats")
                .setMaxRecords(100)
                .setLogger(Logger2.isDebugMode())
                .setSuccessAction("NetdiskStatsOld")
                .build();
        oldStatistics = new LegacyStatistics(newStatistics, oldStatisticsConfig);
        statisticsByType.put(StatisticsType.OLD, oldStatistics);

        // This config sets no file name, key or success action, unlike the others.
        StatisticsConfig mtjConfig = new StatisticsConfig.Builder()
                .setInterval(30)
                .setEncrypt(false)
                .setType(StatisticsType.OLD.getType())
                .setUploadMode(1)
                .setMaxRecords(100)
                .setLogger(Logger2.isDebugMode())
                .setStoreMode(0).build();
        mtjStatistics = new MtjStatistics(newStatistics, mtjConfig);
        statisticsByType.put(StatisticsType.MTJ, mtjStatistics);

        StatisticsConfig speedConfig = new StatisticsConfig.Builder()
                .setFileName("netdiskstatisticsspeedupload.ini")
                .setStoreMode(0)
                .setUploadMode(1)
                .setInterval(30).setEncrypt(true).setType(StatisticsType.SPEED.getType())
                .setKey("speed_stats")
                .setMaxRecords(30).setLogger(Logger2.isDebugMode())
                .setSuccessAction("netdiskstatisticsspeeduploadSuccess").build();
        // Speed, video, monitor, transmit and JSON all use ReportStatistics; they differ only in
        // their config values.
        speedStatistics = new ReportStatistics(speedConfig);
        speedStatistics = statisticsByType.put(StatisticsType.SPEED, speedStatistics);

        StatisticsConfig videoConfig = new StatisticsConfig.Builder()
                .setFileName("video_statistics.ini")
                .setStoreMode(0)
                .setUploadMode(1)
                .setInterval(1).setEncrypt(true).setType(StatisticsType.VIDEO.getType())
                .setKey("video_stutter")
                .setLogger(Logger2.isDebugMode())
                .setMaxRecords(30)
                .setSuccessAction("NetdiskStatsVideoSuccess").build();
        videoStatistics = new ReportStatistics(videoConfig);
        statisticsByType.put(StatisticsType.VIDEO, videoStatistics);

        StatisticsConfig monitorConfig = new StatisticsConfig.Builder()
                .setFileName("netdiskstatisticsmonitor.ini")
                .setStoreMode(0)
                .setUploadMode(1)
                .setInterval(10)
                .setEncrypt(true)
                .setType(StatisticsType.MONITOR.getType())
                .setKey("monitor_stats")
                .setLogger(Logger2.isDebugMode())
                .setMaxRecords(30)
                .setSuccessAction("netdiskstatisticsmonitorSuccess").build();
        monitorStatistics = new ReportStatistics(monitorConfig);
        monitorStatistics = statisticsByType.put(StatisticsType.MONITOR, monitorStatistics);

        StatisticsConfig transmitConfig = new StatisticsConfig
                .Builder()
                .setFileName("netdiskstatisticstransmit.ini")
                .setStoreMode(0)
                .setUploadMode(1)
                .setInterval(5)
                .setEncrypt(false).setType(StatisticsType.TRANSMIT.getType())
                .setKey("transmit_stats")
                .setLogger(Logger2.isDebugMode())
                .setMaxRecords(30)
                .setSuccessAction("netdiskstatisticstransmitSuccess").build();
        transmitStatistics = new ReportStatistics(transmitConfig);
        transmitStatistics = statisticsByType.put(StatisticsType.TRANSMIT, transmitStatistics);

        StatisticsConfig jsonConfig = new StatisticsConfig.Builder().setFileName("json_statistics.ini")
                .setStoreMode(0)
                .setUploadMode(1)
                .setInterval(10)
                .setEncrypt(true)
                .setType(StatisticsType.JSON.getType())
                .setKey("json_stutter")
                .setLogger(Logger2.isDebugMode())
                .setMaxRecords(30)
                .setSuccessAction("NetdiskStatsJsonSuccess").build();
        jsonStatistics = new ReportStatistics(jsonConfig);
        statisticsByType.put(StatisticsType.JSON, jsonStatistics);
    }

    /**
     * The fast path reads the volatile field without locking; volatile makes a fully built
     * instance visible to other threads.
     */
    public static StatisticsManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (StatisticsManager.class) {
            // Checked again under the lock, so two threads racing past the first check still
            // create only one instance.
            if (instance == null) {
                instance = new StatisticsManager();
            }
        }

        return instance;
    }

    /**
     * The instance is swapped out under the lock and its stores are cleared outside it; a later
     * getInstance builds a fresh manager.
     */
    public static void release() {
        if (instance == null) {
            return;
        }

        StatisticsManager temp;
        synchronized (StatisticsManager.class) {
            temp = instance;
            instance = null;
        }

        temp.newStatistics = null;
        temp.oldStatistics = null;
        temp.mtjStatistics = null;
        temp.speedStatistics = null;
        temp.videoStatistics = null;
        temp.monitorStatistics = null;
        temp.transmitStatistics = null;
        temp.jsonStatistics = null;
        temp.statisticsByType.clear();
    }

    /**
     * The first non-null executor wins; later calls have no effect.
     */
    public void setExecutor(TaskExecutor executor) {
        if (StatisticsManager.executor == null) {
            StatisticsManager.executor = executor;
        }
    }

    public StatisticsStore getStatistics(StatisticsType type) {
        StatisticsStore statistics = statisticsByType.get(type);
        // The executor is attached lazily on first fetch. If setExecutor has not been called yet,
        // the store keeps a null executor and is tried again on the next fetch.
        if (statistics != null && statistics.executor == null) {
            statistics.setExecutor(executor);
        }
        return statistics != null ? statistics : StatisticsManager.getInstance().getStatistics(type);
    }

    public void flushAll() {
        // Keys are walked with the map's weakly consistent iterator, so changes made by other
        // threads during the walk do not throw ConcurrentModificationException.
        Iterator<StatisticsType> iterator = statisticsByType.keySet().iterator();
        while (iterator.hasNext()) {
            statisticsByType.get(iterator.next()).flush();
        }
    }
}
