/*
 * Shared base for jobs that fetch recently used records and store them locally. Subclasses get the
 * receiver, account credentials and context set at construction, and after a fetch they call
 * cacheRecords. cacheRecords writes the detail list, the added list and the deleted-flag updates
 * through RecentDbWriter. For video entries, cacheRecentFiles gathers per-fsid view positions into
 * one LongSparseArray and saves them in a single call. It resolves each file path from details
 * bundled in the response or from the local cloud-file database.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.tv.core.model.FileViewRecord;
import com.baidu.netdisk.tv.core.video.VideoPlayRecordHelper;
import com.baidu.netdisk.tv.recent.sync.RecentDbWriter;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileDetailResponse;
import com.baidu.netdisk.tv.recent.ui.parser.RecentFileResponse;
import com.baidu.netdisk.tv.recent.ui.parser.RecentRecordResponse;

import java.util.ArrayList;

public abstract class RecentBaseTask extends BaseReportJob {

    /**
     * Receives the results; subclasses stop without caching or sending when it is null.
     */
    protected final ResultReceiver resultReceiver;

    protected final String bduss;
    protected final String mUid;

    protected Context mContext;

    public RecentBaseTask(Context context, ResultReceiver resultReceiver, String bduss, String mUid) {
        super("RecentlyUsed");
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = mUid;
        mContext = context;
    }

    protected void cacheRecords(RecentRecordResponse recentFileResponse) {
        if (recentFileResponse == null) {
            return;
        }
        // Full list results and diff additions both go through insertAll, with different boolean
        // flags, and each also feeds the play-position cache.
        if (recentFileResponse.mDetailList != null && recentFileResponse.mDetailList.size() > 0) {
            Logger2.d("RecentlyUsed", "开始插入数据库：list返回");
            RecentDbWriter writer = new RecentDbWriter();
            writer.insertAll(mContext, recentFileResponse.mDetailList, true);
            cacheRecentFiles(recentFileResponse.mDetailList);
        }
        if (recentFileResponse.mAddList != null && recentFileResponse.mAddList.size() > 0) {
            Logger2.d("RecentlyUsed", "开始插入数据库：diff返回");
            RecentDbWriter writer = new RecentDbWriter();
            writer.insertAll(mContext, recentFileResponse.mAddList, false);
            cacheRecentFiles(recentFileResponse.mAddList);
        }
        // Deleted ids are not removed here; only their deleted flags are updated.
        if (recentFileResponse.dellList != null && recentFileResponse.dellList.length > 0) {
            Logger2.d("RecentlyUsed", "开始更新数据库：deleteList");
            RecentDbWriter writer = new RecentDbWriter();
            writer.updateDeletedFlags(mContext, recentFileResponse.dellList, true);
        }
    }

    /**
     * Collects the records for the whole batch first, so saveRecords runs once, even with an empty
     * map when nothing qualifies.
     */
    public void cacheRecentFiles(ArrayList<RecentFileResponse> list) {
        // 遍历recent文件列表保存本地
        LongSparseArray<FileViewRecord> recentFiles = new LongSparseArray<FileViewRecord>();
        for (RecentFileResponse response : list) {
            // Only entries that contain videos and carry view times are cached.
            if (response.videoNum <= 0 || response.viewTime == null) {
                continue;
            }
            // Bundled details supply the paths directly; otherwise each fsid is looked up in the
            // local file database.
            if (response.mDetails != null) {
                cacheFileDetails(response, recentFiles);
            } else {
                cacheFilesByPath(response, recentFiles);
            }
        }
        VideoPlayRecordHelper.getInstance().saveRecords(BaseApplication.getInstance(), recentFiles);
    }

    private void cacheFileDetails(RecentFileResponse response, LongSparseArray<FileViewRecord> recentFiles) {
        // Indexes the detail paths by fsid so each entry of fsidList can find its path; a repeated
        // fsid keeps the last path put.
        LongSparseArray<String> paths = new LongSparseArray<>();
        for (RecentFileDetailResponse item : response.mDetails) {
            paths.put(item.fsId, item.path);
        }

        // fsidList and viewTime are read in parallel by index, so viewTime[i] is the time for
        // fsidList[i].
        for (int index = 0; index < response.fsidList.length; index++) {
            long time = response.viewTime[index];
            long fsid = response.fsidList[index];
            String path = paths.get(fsid);
            // An fsid with no matching detail, or with an empty path, produces no record.
            if (!TextUtils.isEmpty(path)) {
                FileViewRecord record = new FileViewRecord(path, time, response.modifyTime);
                VideoPlayRecordHelper.getInstance().putRecord(fsid, record, recentFiles);
            }
        }
    }

    private void cacheFilesByPath(RecentFileResponse response,
            LongSparseArray<FileViewRecord> recentFiles) {
        CloudFileProviderHelper helper = new CloudFileProviderHelper(AccountUtils.getInstance().getBduss());
        for (int index = 0; index < response.fsidList.length; index++) {
            long time = response.viewTime[index];
            long fsid = response.fsidList[index];
            // A zero view time is skipped before the database lookup; the detail-based method has
            // no such check.
            if (time == 0) {
                continue;
            }
            // One query per fsid; a missing row leaves the path null, so that record is skipped.
            CloudFile file = helper.queryCloudFile(BaseApplication.getInstance(), String.valueOf(fsid));
            String path = null;
            if (file != null) {
                path = file.path;
            }
            if (!TextUtils.isEmpty(path)) {
                FileViewRecord record = new FileViewRecord(path, time, response.modifyTime);
                VideoPlayRecordHelper.getInstance().putRecord(fsid, record, recentFiles);
            }
        }
    }
}
