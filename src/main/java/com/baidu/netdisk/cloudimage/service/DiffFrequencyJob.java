/*
 * Decides whether an image diff should run now. Until the full image diff success flag is set, it
 * always runs the policy's diff. After that, it compares the stored last diff time with the
 * policy's delay for refresh or non-refresh requests. When the last diff is too recent, it skips
 * the diff and replies with code 1.
 */
package com.baidu.netdisk.cloudimage.service;

import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.cloudimage.common.IDiffFrequency;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 图片Diff频率控制
 * 
 */
public class DiffFrequencyJob extends CloudImageBaseJob {

    private boolean isRefresh = false;
    /**
     * Supplies the diff action and the minimum interval; the same request is passed back into
     * runDiff.
     */
    private IDiffFrequency frequencyPolicy;
    private JobServiceRequest jobParams;

    public DiffFrequencyJob(JobServiceRequest jobParams, boolean refresh, IDiffFrequency frequencyPolicy) {
        super("DiffFrequencyJob", jobParams);
        isRefresh = refresh;
        this.jobParams = jobParams;
        this.frequencyPolicy = frequencyPolicy;
    }

    @Override
    protected void execute() throws Exception {
        if (!AppConfig.getInstance().getBoolean("is_diff_cloud_image_success")) {
            frequencyPolicy.runDiff(jobParams, false);
            return;
        }
        
        Logger2.d("DiffFrequencyJob", "全量diff完成");
        // A stored value of -1 means no diff is recorded, so the diff runs. This job only reads
        // the time and never writes it.
        long lastDiffTime = AppConfig.getInstance().getLong("last_image_diff_time");
        long diffFrequencyMs = frequencyPolicy.getDiffDelay(isRefresh);
        long curTime = System.currentTimeMillis();
        // Example: last diff at 1000 ms, now 40000 ms, non-refresh delay 60000 ms. The gap is
        // 39000 ms, below 60000 ms, so the diff is skipped. A refresh request waits 1000 ms before
        // replying, but only when a receiver is present.
        if ((lastDiffTime != -1) && (curTime - lastDiffTime < diffFrequencyMs)) {
            if (resultReceiver != null) {
                if (isRefresh) {
                    SystemClock.sleep(1000);
                }
                resultReceiver.send(1, Bundle.EMPTY);
            }
            Logger2.d("DiffFrequencyJob", "image diff frequency, isRefresh:" + isRefresh);
        } else {
            // 执行相册diff
            frequencyPolicy.runDiff(jobParams, false);
        }
    }

}
