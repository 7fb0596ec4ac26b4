// Stand-in for the P2P SDK's Java layer (com.baidu.library.PendingTask): a task whose create reply has not come.
package com.baidu.library;

public class PendingTask {
    public final long startTime;
    public final String statContext;

    public PendingTask(long startTime, String statContext) {
        this.startTime = startTime;
        this.statContext = statContext;
    }
}
