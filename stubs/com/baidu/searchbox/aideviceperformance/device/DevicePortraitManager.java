// Stand-in for the device-performance SDK (com.baidu.searchbox.aideviceperformance.device): scores
// this machine from 0 to 1 by its processor cores (8 or more count full) and memory (4 GB or more
// count full), half each, instead of the SDK's model; the score is kept by the result handler and
// reused.
package com.baidu.searchbox.aideviceperformance.device;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.searchbox.aideviceperformance.inference.ProcessMonitor;
import com.baidu.searchbox.aideviceperformance.model.ModelInfoDataProvider;

public class DevicePortraitManager {
    private static final float FULL_CORES = 8f;
    private static final float FULL_MEMORY_BYTES = 4f * 1024 * 1024 * 1024;

    private final IDevicePortraitResultHandler resultHandler;
    private final IDevicePortraitThresholdsConfig thresholdsConfig;
    private final IDeviceInfoModelProvider modelProvider;

    public DevicePortraitManager(IDevicePortraitResultHandler resultHandler,
            IDevicePortraitThresholdsConfig thresholdsConfig, IDeviceInfoModelProvider modelProvider) {
        this.resultHandler = resultHandler;
        this.thresholdsConfig = thresholdsConfig;
        this.modelProvider = modelProvider;
    }

    public float getDeviceScore(Context context) {
        float kept = resultHandler == null ? -1f : resultHandler.getStaticPredictScore(-1f);
        if (kept >= 0f) {
            return kept;
        }
        long totalMemory = 0;
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
        ProcessMonitor figures = new ProcessMonitor(Runtime.getRuntime().availableProcessors(), totalMemory);
        if (modelProvider != null) {
            ProcessMonitor given = modelProvider.provideModelInfo(
                    ModelInfoDataProvider.DevicePerformanceModelInfoType.STATIC, figures);
            if (given != null) {
                figures = given;
            }
        }
        float score = 0.5f * Math.min(figures.cpuCores / FULL_CORES, 1f)
                + 0.5f * Math.min(figures.totalMemoryBytes / FULL_MEMORY_BYTES, 1f);
        if (resultHandler != null) {
            resultHandler.setStaticPredictScore(score);
        }
        return score;
    }
}
