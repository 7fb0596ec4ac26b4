/*
 * Keeps experiment items in a concurrent map keyed by integer and reports which of them still
 * qualify for upload as ExperimentId pairs. flush forwards to a StatisticWriter built with the
 * same poster and options, and it is what the poster's 602 message ends up calling.
 */
package com.baidu.abtest;

import android.content.Context;

import com.baidu.abtest.util.ExperimentLogger;
import com.baidu.abtest.model.ExperimentItem;
import com.baidu.abtest.statistic.StatisticWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ExperimentStatisticProcessor {
    private StatisticWriter statistic;
    private ExperimentStatisticPoster poster;
    private List<ExperimentItem> pending;
    private ConcurrentHashMap<Integer, ExperimentItem> entries;

    ExperimentStatisticProcessor(Context context, ExperimentOptions options, ExperimentStatisticPoster poster) {
        this.poster = poster;
        this.entries = new ConcurrentHashMap();
        this.pending = new ArrayList();
        this.statistic = new StatisticWriter(context, this.poster, options);
    }

    /**
     * An item counts only if it is marked for upload and the current time in seconds has not
     * passed its expire time, so the expire time must be in seconds; e.g. at time 500 an item with
     * expire 500 is kept and one with expire 499 is dropped.
     */
    private boolean isNeedAddStatistic(ExperimentItem item) {
        if (item == null) {
            return false;
        }
        boolean needAdded;
        long time = System.currentTimeMillis()/1000;
        if (!(item.isNeedUpload() && time <= item.getExpireTime())) {
            ExperimentLogger.d("ExperimentStatisticProcessor", " isNeedAddStatistic, curr time = " + time + ", expire time = " + item.getExpireTime() + ", is need upload = " + item.isNeedUpload());
            needAdded = false;
        } else {
            needAdded = true;
        }
        return needAdded;
    }

    void flush() {
        this.statistic.flush();
    }

    /**
     * Returns null when the map is empty, but an empty list when items exist and none qualify, so
     * callers such as getExperimentList must handle both. Iterating the concurrent map's values
     * tolerates puts made at the same time.
     */
    synchronized ArrayList<ExperimentId> getExperimentsToUpload() {
        ArrayList<ExperimentId> list = null;
        Collection<ExperimentItem> items = this.entries.values();

        if (items != null && items.size() > 0) {
            list = new ArrayList(items.size());
            for (ExperimentItem item : items) {
                if (isNeedAddStatistic(item)) {
                    list.add(new ExperimentId(item.getExperimentId(), item.getGroupId()));
                }
            }
        }

        return list;
    }
}
