/*
 * Decides whether a cloud video diff should run now. Once the full video diff has succeeded, a run
 * within the delay given by IDiffFrequency since last_video_diff_time is skipped. Otherwise
 * frequency.runDiff starts the diff with the owning request.
 */
package com.baidu.netdisk.cloudimage.service;

import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.cloudimage.common.IDiffFrequency;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 视频diff频率控制类
 *
 */
public class VideoDiffFrequencyJob extends CloudImageBaseJob {

    private IDiffFrequency frequency;
    private boolean isRefresh = false;
    private JobServiceRequest owner;

    public VideoDiffFrequencyJob(JobServiceRequest owner, boolean refresh, IDiffFrequency diffFrequency) {
        super("VideoDiffFrequencyJob", owner);
        isRefresh = refresh;
        this.owner = owner;
        frequency = diffFrequency;
    }

    @Override
    protected void execute() throws Exception {
        if (AppConfig.getInstance().getBoolean("is_diff_cloud_video_success")) {
            KernelLog.d("VideoDiffFrequencyJob", "全量diff完成");
            long lastTime = AppConfig.getInstance().getLong("last_video_diff_time");
            long delayTime = frequency.getDiffDelay(isRefresh);
            long currentTime = System.currentTimeMillis();
            // A stored time of -1 bypasses the wait; with a delay of 300,000 ms and a last diff
            // 100,000 ms ago, this run is skipped.
            if (lastTime != -1 && (currentTime - lastTime) < delayTime) {
                if (resultReceiver != null) {
                    if (isRefresh) {
                        // A refresh waits one second before replying with code 1.
                        SystemClock.sleep(1000);
                    }
                    resultReceiver.send(1, Bundle.EMPTY);
                }
                frequency.reset();
                KernelLog.d("VideoDiffFrequencyJob", "image diff frequency, isRefresh:" + isRefresh);
                return;
            }
        }
        frequency.runDiff(owner, false);
    }
}
