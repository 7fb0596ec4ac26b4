/*
 * Mutable holder of four int progress counters, with no logic.
 */
package com.baidu.netdisk.socket.model;

public class ProgressState {

    public int blockCount;

    public int blockIndex;

    public int retryCount;

    public int step;

}
