/*
 * Starts video speed-up requests from Intents. onHandleIntent reads the action and the shared
 * extras (bduss, uid, ResultReceiver), then picks one enqueue method by action. Each enqueue
 * method wraps its arguments in a job and submits it to the JobExecutor given to the constructor.
 * The ResultReceiver travels inside the job, and nothing is returned to the caller of
 * onHandleIntent.
 */
package com.baidu.netdisk.speed;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.ISchedulerService;
import com.baidu.netdisk.speed.service.CheckUserSpeedInfoJob;
import com.baidu.netdisk.speed.service.ISpeedUp;
import com.baidu.netdisk.speed.service.SpeedReportJob;

/**
 * Description 视频加速API服务
 */
public class SpeedService implements ISchedulerService, ISpeedUp {

    /**
     * Executor shared by every job this service submits; it is set once in the constructor.
     */
    private final JobExecutor jobExecutor;

    public SpeedService(final JobExecutor executor) {
        jobExecutor = executor;
    }

    /**
     * Submits a job carrying the source type, file md5, receiver and credentials, and returns
     * right after submitting.
     */
    public void enqueueUserSpeedInfo(final Context context, final String sourceType,
                                 final String fmd5, ResultReceiver resultReceiver,
                                 final String bduss, final String uid) {
        jobExecutor.submit(new CheckUserSpeedInfoJob(context, sourceType, fmd5, resultReceiver, bduss, uid));

    }

    /**
     * Like enqueueUserSpeedInfo, but it also passes the file's fsid and path to the report job.
     */
    public void enqueueReportVideoSpeed(final Context context, final String sourceType,
                                        final String fsid, final String fmd5, final String path,
                                        ResultReceiver resultReceiver,
                                        final String bduss, final String uid) {
        jobExecutor.submit(new SpeedReportJob(context, sourceType, fsid, fmd5,
                            path, resultReceiver, bduss, uid));

    }

    @Override
    public void onHandleIntent(final Intent intent, final Context context) {
        // Missing extras come back as null and are passed to the jobs unchanged.
        String bduss = intent.getStringExtra("com.torsavio.extra.BDUSS");
        String action = intent.getAction();
        Logger2.d("ShareDirectoryService", "trace onHandleIntent:" + action);
        ResultReceiver resultReceiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        String uid = intent.getStringExtra("com.torsavio.extra.UID");
        // A null action makes this string switch throw NullPointerException. An unknown action
        // reaches default and throws IllegalArgumentException. In either case no job is submitted.
        switch (action) {
            case "com.baidu.netdisk.video_speed.ACTION_USER_SPEED_INFO":
                enqueueUserSpeedInfo(context,
                        intent.getStringExtra("com.baidu.netdisk.video_speed.SOURCETYPE"),
                        intent.getStringExtra("com.baidu.netdisk.video_speed.MD5"),
                        resultReceiver,
                        bduss,
                        uid);
                break;
            case "com.baidu.netdisk.video_speed.ACTION_REPORT_VIDEO_SPEED":
                enqueueReportVideoSpeed(context,
                        intent.getStringExtra("com.baidu.netdisk.video_speed.SOURCETYPE"),
                        intent.getStringExtra("com.baidu.netdisk.video_speed.FSID"),
                        intent.getStringExtra("com.baidu.netdisk.video_speed.MD5"),
                        intent.getStringExtra("com.baidu.netdisk.video_speed.PATH"),
                        resultReceiver,
                        bduss,
                        uid);
                break;
            default:
                throw new IllegalArgumentException(action + " unhandled");
        }
    }
}
