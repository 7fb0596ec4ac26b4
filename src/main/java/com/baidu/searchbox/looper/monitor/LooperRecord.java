/*
 * Holds one block event for the plugins. The timing, CPU, thread and stack data are fixed at
 * construction, while ChunkSentinel sets the page and the track history afterwards. Each record
 * gets its own random id.
 */
package com.baidu.searchbox.looper.monitor;

import com.baidu.searchbox.track.ui.TrackUI;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Looper卡顿日志记录 bean
 *
 */
public class LooperRecord {

    /**
     * 发生卡顿的线程名称
     */
    private String threadName;
    /**
     * 持续时间
     */
    private String duration;
    /**
     * CPU信息
     */
    private String cpuInfo;
    /**
     * 堆栈信息
     */
    private StringBuilder stackTrace;
    /**
     * 卡顿发生时间戳
     */
    private String startTime;

    /**
     * 最近Track中的页面
     */
    private String page;
    /**
     * Every record reports the type "looper", and no setter changes it.
     */
    private String mType = "looper";
    private String uuid;

    public LooperRecord(String duration, String startTime,
                        String cpuInfo,
                        String threadName, StringBuilder stackTrace) {
        this.duration = duration;
        this.startTime = startTime;
        this.cpuInfo = cpuInfo;
        this.threadName = threadName;
        // The builder reference is kept as is, so later appends by its owner show up in
        // getStackTrace.
        this.stackTrace = stackTrace;
        // A random UUID's 36-character text, minus its four dashes, leaves a 32-character hex id.
        this.uuid = UUID.randomUUID().toString().replace("-", "");
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getThreadName() {
        return threadName;
    }

    public StringBuilder getStackTrace() {
        return stackTrace;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType() {
        return mType;
    }

    /**
     * Stays null until setTracks is called; ChunkSentinel fills it with Track's list at dispatch.
     */
    private LinkedList<TrackUI> tracks;

    /**
     * 卡顿前的轨迹数据
     */
    public LinkedList<TrackUI> getTracks() {
        return tracks;
    }

    public void setTracks(LinkedList<TrackUI> tracks) {
        this.tracks = tracks;
    }
}
