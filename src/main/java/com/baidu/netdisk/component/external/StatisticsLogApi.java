/*
 * Forwards counting events from components to the NEW statistics channel of StatisticsManager,
 * logging each call first under the tag StatisticsLogApi. Plain counts go to updateCount and
 * valued counts to updateCountValue. As in ConfigApi, isSupportGlobalKey true puts PRE_KEY in
 * front of the key.
 */
package com.baidu.netdisk.component.external;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

public class StatisticsLogApi {
    private static final String Tag = "StatisticsLogApi";
    public static final String PRE_KEY = "EXTERNAL_PRE_";
    /**
     * 向统计服务update一个属性的PV UV
     *
     * @param key
     * @param args
     */
    public void updateCount(String key, boolean isSupportGlobalKey, String... args) {
        Logger2.i(Tag, "updateCount key:" + key);
        // Example: key "open" with the flag true is counted as "EXTERNAL_PRE_open", while the log
        // line above shows only the bare key.
        if (isSupportGlobalKey) {
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCount(PRE_KEY + key, args);
        } else {
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCount(key,args);
        }
    }

    /**
     * 仅记录日志，不向统计服务上报
     * @param key
     * @param ignorePV 是否忽略PV的记录, 一般用于漏斗分析
     * @param isSupportGlobalKey 是否需要统计平台自动加前缀
     * @param args
     */
    public  void updateCount(String key, boolean ignorePV, boolean isSupportGlobalKey, String... args){
        Logger2.i(Tag, "updateCount key:" + key + " ignorePV:" + ignorePV);
    }

    /**
     * 向统计服务update一个属性值得累加
     *
     * @param key
     * @param value
     * @param isSupportGlobalKey
     * @param args
     */
    public void updateCount(String key, int value, boolean isSupportGlobalKey,String... args) {
        Logger2.i(Tag, "updateCount key:" + key + " value:" + value);
        // value and args are passed on together; a call with no extra strings passes args as an
        // empty array.
        if (isSupportGlobalKey) {
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCountValue(PRE_KEY + key, value, args);
        } else {
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCountValue(key, value, args);
        }
    }


    /**
     * 向统计服务update一个属性值得累加
     * @param key
     * @param value
     * @param isSupportGlobalKey
     */
    public void updateCount(String key, int value, boolean isSupportGlobalKey) {
        Logger2.i(Tag, "updateCount key:" + key + " value:" + value);
        if (isSupportGlobalKey) {
            // This overload passes null where the varargs overload would pass an empty array, so
            // the statistics side receives null args.
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCountValue(PRE_KEY + key, value, null);
        } else {
            StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).updateCountValue(key, value, null);
        }
    }
}
