/*
 * Hands out one lazily created LooperMonitor shared across calls, guarded by a class-level lock.
 */
package com.baidu.searchbox.looper.monitor;

public class DiffChunk {
    private static volatile LooperMonitor instance;

    public static synchronized LooperMonitor getInstance(){
        if(instance == null){
            instance = new LooperMonitor();
        }
        return instance;
    }
}
