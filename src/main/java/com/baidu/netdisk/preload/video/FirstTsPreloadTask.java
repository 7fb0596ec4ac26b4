/*
 * Queue task that builds one FirstTsDownloadJob for its item and runs it synchronously on the
 * calling thread. Any Exception from building or running the job is logged and swallowed, so
 * execute itself never throws an Exception.
 */
package com.baidu.netdisk.preload.video;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.preload.IPreLoadTask;
import com.baidu.netdisk.preload.job.FirstTsDownloadJob;

/**
 * 首个ts文件预取Task
 */
public class FirstTsPreloadTask implements IPreLoadTask {

    private PreloadItem item;

    public FirstTsPreloadTask(PreloadItem item) {
        this.item = item;
    }

    @Override
    public void execute() {
        try {
            Logger2.d("VideoFirstTsDataDownloadTask", "VideoFirstTsDataDownloadTask");
            FirstTsDownloadJob work = new FirstTsDownloadJob(item);
            work.run();
        } catch (Exception e) {
            Logger2.e("VideoFirstTsDataDownloadTask", e.getMessage(), e);
        }
    }
}
