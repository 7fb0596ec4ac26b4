/*
 * Buffers StatisticsItem records in a static copy-on-write list. Once more than 200 are buffered,
 * flushItems merges them by key into a static concurrent map and reports each merged entry through
 * StatsReporter. It then empties both collections and logs totals and the time spent.
 */
package com.baidu.netdisk.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.baidu.netdisk.kernel.KernelLog;

public class JobStatisticsManager {
    
    private static CopyOnWriteArrayList<StatisticsItem> sStatisticsItemList = new CopyOnWriteArrayList<StatisticsItem>();
    
    private static ConcurrentHashMap<String,StatisticsItem> sItemMap = new ConcurrentHashMap<String,StatisticsItem>(); 

    public static void addItem(StatisticsItem item) {
        sStatisticsItemList.add(item);
    }
    public static void flushItems() {
        // With 200 or fewer buffered items a flush does nothing.
        if(sStatisticsItemList.size() > 200) {
            long start = System.currentTimeMillis();
            long key = 0;
            for(StatisticsItem item : sStatisticsItemList) {
                // The first item seen for a key is stored as it is and becomes the accumulator.
                // Later items with that key add their three times into it and raise its count by
                // one. For example, two items of 5 ms create-to-execute time give 10 ms with count
                // 2.
                if(sItemMap.containsKey(item.key)) {
                    StatisticsItem changeItem = sItemMap.get(item.key);
                    if(changeItem != null) {
                        changeItem.createToExecuteTime += item.createToExecuteTime;
                        changeItem.executeToCompleteTime += item.executeToCompleteTime;
                        changeItem.createToCompleteTime += item.createToCompleteTime;
                        changeItem.count++;
                    }
                } else {
                    sItemMap.put(item.key, item);
                }
                // Here key is a running total of item counts, read only by the log below.
                key += item.count;
            }
            KernelLog.i( "JobStatistics",
                    " sStatisticsItemList count = " + key + " sStatisticsItemList size " + sStatisticsItemList.size());
            sStatisticsItemList.clear();
            key = 0;
            for (Map.Entry<String, StatisticsItem> entry : sItemMap.entrySet()) {
                // Each merged entry is sent as a "thread_excute_time" event of the ignore type.
                // Its columns are the key, the three time totals and the count, each as a string.
                StatsReporter.updateCount("thread_excute_time",true,String.valueOf(entry.getValue().key),String.valueOf(entry.getValue().createToExecuteTime),
                        String.valueOf(entry.getValue().executeToCompleteTime),String.valueOf(entry.getValue().createToCompleteTime),String.valueOf(entry.getValue().count));
                key += entry.getValue().count;
            }
            KernelLog.i( "JobStatistics",
                    " sItemMap count " + key + " sItemMap size = " +sItemMap.size());
            // Emptying the map makes each flush report only the items merged in that call.
            sItemMap.clear();
            KernelLog.i( "JobStatistics",
                    " cost time = " + (System.currentTimeMillis() - start));
        }
    }
}
