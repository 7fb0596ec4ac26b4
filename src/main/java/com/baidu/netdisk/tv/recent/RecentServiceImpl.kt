/*
 * Serves the recent service under the name "recent" by passing each call to RecentReportUtil:
 * changes become image reports, addRecent becomes a play-start report and updateRecent becomes a
 * play-progress report.
 */
package com.baidu.netdisk.tv.recent

import android.content.Context

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.recent.report.RecentReportUtil
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService

class RecentServiceImpl : IRecentService {
    override fun serviceName(): String {
        return "recent"
    }

    override fun notifyChanged(cloudFile: Any) {
        // Any argument that is not a CloudFile is passed on as null.
        RecentReportUtil.reportImage(cloudFile as? CloudFile)
    }

    override fun addRecent(context: Context, path: String, fsid: String, cliptime: Long) {
        RecentReportUtil.reportVideoPlayStart(context, path, fsid, cliptime)
    }

    override fun updateRecent(context: Context, path: String, fsid: String, cliptime: Long) {
        RecentReportUtil.reportVideoPlayProgress(context, path, fsid, cliptime)
    }

}
