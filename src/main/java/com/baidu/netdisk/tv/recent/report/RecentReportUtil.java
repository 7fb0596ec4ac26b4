/*
 * Builds report models for viewed images and played videos and hands them to the RecentReporter
 * singleton, which keeps a cache for each report type. Images are reported only for the user's own
 * files and stay queued, while both video calls ask for the cache to be flushed at once.
 */
package com.baidu.netdisk.tv.recent.report;

import android.content.Context;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.tv.recent.report.model.CommonReportModel;
import com.baidu.netdisk.tv.recent.report.model.VideoPlayReportModel;
import com.baidu.netdisk.utils.TimeUtils;

public class RecentReportUtil {
    public static void reportImage(CloudFile cloudFile) {
        if (cloudFile == null) {
            System.out.println("cloudFile null");
            return;
        }
        // Only files with owner id 0 that are not shared-to-me directories are reported; anything
        // else is logged below instead.
        if (cloudFile != null && cloudFile.getOwnerUK() == 0L && !cloudFile.isSharedToMeDirectory()) {
            System.out.println("report success");
            CommonReportModel model = new CommonReportModel(1);
            model.config(cloudFile, TimeUtils.getTime());
            // false leaves the model in the cache rather than forcing an immediate upload.
            RecentReporter.getInstance(AppContextHolder.applicationContext).report(model, false);
        }
        if (null == cloudFile) {
            Logger2.i("「Recent_Report」RecentReportUtil", "上报图片无法对应cloudfile");
        } else if (cloudFile.getOwnerUK() != 0L || cloudFile.isSharedToMeDirectory()) {
            Logger2.i("「Recent_Report」RecentReportUtil", "非自己图片， ownerUk：" + cloudFile.getOwnerUK() + "；isSharedToMe: " + cloudFile.isSharedToMeDirectory());
        }
    }

    /**
     * 视频播发播放start
     */
    public static void reportVideoPlayStart(Context context, String serverFileId,String serverMd5,Long duration) {
        // The context parameter is not read; the application context from AppContextHolder is used
        // instead.
        VideoPlayReportModel videoPlayReportModel = new VideoPlayReportModel();
        try {
            videoPlayReportModel.setPlayTime(duration);
            // Long.valueOf throws NumberFormatException for a non-numeric serverMd5, which the
            // catch below logs, so nothing is reported for that call. The third argument is 1 here
            // and 2 in the progress call.
            videoPlayReportModel.config(serverFileId, TimeUtils.getTime(), 1, Long.valueOf(serverMd5));
            RecentReporter.getInstance(AppContextHolder.applicationContext).report(videoPlayReportModel, true);
        } catch (Exception e){
            Logger2.e("「Recent_Report」RecentReportUtil", "FSID 不合法 : " + e);
        }
    }

    /**
     * 视频播发播放progress
     */
    public static void reportVideoPlayProgress(Context context, String fileId,String fsid,Long progress){
        VideoPlayReportModel videoPlayReportModel = new VideoPlayReportModel();
        try {
            videoPlayReportModel.setPlayTime(progress);
            // Same flow as the start report, with fsid parsed as a long and the playback progress
            // stored as the play time.
            videoPlayReportModel.config(fileId, TimeUtils.getTime(),2,Long.valueOf(fsid));
            RecentReporter.getInstance(AppContextHolder.applicationContext).report(videoPlayReportModel, true);
        } catch (Exception e) {
            Logger2.e("「Recent_Report」RecentReportUtil", "FSID 不合法 : " + e);
        }
    }

}
