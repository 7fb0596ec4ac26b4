/*
 * Turns scheduler intents into m3u8 download jobs on a shared JobExecutor. onHandleIntent reads
 * the result receiver, path and nd5 from the intent and wraps them as a one-entry path-to-nd5 map.
 * It then dispatches by action, to a 1080 job via addJob or a preview job via execute. A null
 * action returns quietly after the extras are read, and any other unknown action throws
 * IllegalArgumentException.
 */
package com.baidu.netdisk.preload.eviction;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.kernel.service.ISchedulerService;

public class VideoM3u8DownloadService implements ISchedulerService {

    private static final String TAG = "VideoM3u8DownloadService";

    private final JobExecutor jobExecutor;

    public VideoM3u8DownloadService(final JobExecutor jobExecutor) {
        this.jobExecutor = jobExecutor;
    }

    @Override
    public void onHandleIntent(final Intent intent, final Context context) {

        final String action = intent.getAction();

        KernelLog.d(TAG, "trace onHandleIntent:" + action);

        // A missing receiver extra yields null, which is passed on to the job unchanged.
        final ResultReceiver resultReceiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        // 取出 path 以及对应的 nd5
        final String path = intent.getStringExtra(EXTRA_VIDEO_INFO_PATH);
        final String nd5 = intent.getStringExtra(EXTRA_VIDEO_INFO_ND5);

        if (null == action) {
            return;
        }

        // The job's initParams reads only the first entry, so a single entry is enough.
        final androidx.collection.ArrayMap<String, String> videoPathInfoMap
                = new androidx.collection.ArrayMap<>();
        videoPathInfoMap.put(path, nd5);

        switch (action) {

            case ACTION_DOWNLOAD_VIDEO_1080_M3U8:
                KernelLog.d(TAG,
                        "Video1080M3u8DownloadService 接收到下载1080 m3u8 的action");
                start1080Download(resultReceiver, videoPathInfoMap);
                break;
            case ACTION_DOWNLOAD_VIDEO_PREVIEW_M3U8:
                KernelLog.d(TAG,
                        "VideoPreviewM3u8DownloadService 接收到下载预览 m3u8 的action");
                startPreviewDownload(resultReceiver, videoPathInfoMap);
                break;
            default:
                // Unrecognised actions fail loudly instead of being dropped.
                throw new IllegalArgumentException(action + " unhandled");
        }

    }

    /**
     * 下载 1080 m3u8 文件
     *
     * @param resultReceiver 回调接口
     * @param videoInfo path 与 nd5 的键值对
     */
    public void start1080Download(final ResultReceiver resultReceiver,
                                  final androidx.collection.ArrayMap<String, String> videoInfo) {
        // 1080 jobs are queued with addJob, unlike preview jobs, which go through execute.
        this.jobExecutor
                .addJob(new Video1080M3u8DownloadJob(resultReceiver, videoInfo));
    }

    /**
     * 下载预览 m3u8 文件
     *
     * @param m3u8PreviewDownloadReceiver 回调接口
     * @param videoInfo path 与 nd5 的键值对
     */
    public void startPreviewDownload(final ResultReceiver m3u8PreviewDownloadReceiver,
                                     final androidx.collection.ArrayMap<String, String> videoInfo) {
        this.jobExecutor
                .execute(new VideoPreviewM3u8DownloadJob(m3u8PreviewDownloadReceiver, videoInfo));
    }


    /**
     * The action strings are matched exactly in the switch in onHandleIntent.
     */
    public static final String ACTION_DOWNLOAD_VIDEO_PREVIEW_M3U8
            = "com.baidu.netdisk.preload.service.M3u8Download.ACTION_DOWNLOAD_VIDEO_PREVIEW_M3U8";

    public static final String ACTION_DOWNLOAD_VIDEO_1080_M3U8
            = "com.baidu.netdisk.preload.service.M3u8Download.ACTION_DOWNLOAD_VIDEO_1080_M3U8";

    /**
     * The path and nd5 keys are package-private; M3u8UrlBuilder.startPreviewDownload writes them
     * and onHandleIntent reads them back.
     */
    static final String EXTRA_VIDEO_INFO_PATH = "EXTRA_VIDEO_INFO_PATH";

    static final String EXTRA_VIDEO_INFO_ND5 = "EXTRA_VIDEO_INFO_ND5";
}
