/*
 * Wraps a first-segment preload job as a preload task for one file entry.
 */
package com.baidu.netdisk.tv.audio.preload;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.preload.PreloadFileEntry;

/**
 * ts首片段预载的任务
 */

public class FirstTsDataDownloadTask implements IPreLoadTask {
    private PreloadFileEntry preloadManager;

    public FirstTsDataDownloadTask(PreloadFileEntry preloadEntry) {
        preloadManager = preloadEntry;
    }

    @Override
    public void execute() {
        try {
            Logger2.d("AudioFirstTsDataDownloadTask", "AudioFirstTsDataDownloadTask");
            Logger2.d("AudioPreloadTag", "AudioFirstTsDataDownloadTask");
            // The job runs on the calling thread; any Exception it throws is logged and swallowed,
            // so it does not reach whoever runs the task.
            new FirstTsDataDownloadJob(preloadManager).run();
        } catch (Exception e) {
            Logger2.e("AudioFirstTsDataDownloadTask", e.getMessage(), e);
        }
    }
}
