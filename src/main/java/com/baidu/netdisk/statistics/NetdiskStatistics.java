/*
 * Lazily created singleton, built with double-checked locking on a volatile field. Its reportEvent
 * forwards an event and its parameters unchanged to StatsReporter.report.
 */
package com.baidu.netdisk.statistics;

/**
 * This class plays a unified interface for reporting statistics.
 */
public class NetdiskStatistics {
     private volatile static NetdiskStatistics instance;
    public static NetdiskStatistics getInstance() {
        if (instance == null) {
            synchronized (NetdiskStatistics.class) {
                if (instance == null) {
                    instance = new NetdiskStatistics();
                }
            }
        }
        return instance;
    }
    /**
     * Protected, so outside this package only subclasses can construct it, and other callers use
     * getInstance.
     */
    protected NetdiskStatistics() {
    }
    public void reportEvent(String event, String... params) {
         StatsReporter.report(event, params);
     }
}
