/*
 * Mutable record of one key's timing totals and sample count. JobStatisticsManager merges these
 * records in place by adding their times together and counting them.
 */
package com.baidu.netdisk.statistics;

public class StatisticsItem {
    
    public String key;
    /**
     * Number of samples summed into the times, starting at the value the constructor is given.
     */
    public long count;
    // 创建到开始执行的时间
    public long createToExecuteTime;
    // 从开始执行到完成的执行时间（函数耗时）
    public long executeToCompleteTime;
    // 总的耗时（从动作被触发到耗时完成）
    public long createToCompleteTime;

    public StatisticsItem(String key, long createToExecuteTime, long executeToCompleteTime, long createToCompleteTime, long count) {
        super();
        this.key = key;
        this.count = count;
        this.createToExecuteTime = createToExecuteTime;
        this.executeToCompleteTime = executeToCompleteTime;
        this.createToCompleteTime = createToCompleteTime;
    }
    
}
