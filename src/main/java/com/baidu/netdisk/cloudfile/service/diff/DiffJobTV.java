/*
 * Decides whether a file-list diff may run now, and if so runs it through DiffFrequencyController
 * on the same thread. When the diff_result flag is set and the last diff is more recent than the
 * server's minimum interval, the request is dropped, the receiver gets code 1, and a video
 * frequency diff is started if DiffConfig reports success.
 */
package com.baidu.netdisk.cloudfile.service.diff;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig;
import com.baidu.netdisk.cloudimage.service.CloudImageDelegate;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.TimeUtils;

public class DiffJobTV extends BaseReportJob {

    private static final String TAG = "DiffJobTV";

    private final String bduss;
    private final ResultReceiver resultReceiver;
    private final Context context;
    private final String mUid;
    /**
     * Taken at construction, not when performExecute runs, and passed to the controller as the
     * diff start time.
     */
    private final long mStartTime ;//diff开始时间

    public DiffJobTV(Context context, ResultReceiver resultReceiver, String bduss, String uid) {
        super("DiffJobTV");
        this.context = context;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        mUid = uid;
        mStartTime = TimeUtils.getTime();
    }

    @Override
    protected void performExecute() {
        if(AppConfig.getInstance().getBoolean("diff_result")) {
            long lastDiffTime = AppConfig.getInstance().getLong("last_diff_time");
            // 当前时间
            long lCurrentTime = System.currentTimeMillis();
            // 从配置中拿到最小服务端diff请求的频率，单位为毫秒
            long minDiffInterval = CloudFileBaseServerConfigHolder.getServerConfig().getMinDiffInterval();
            // A zero or negative server value falls back to 60000 ms; with that floor, a last diff
            // 30000 ms ago is skipped and one 61000 ms ago proceeds.
            minDiffInterval = 0 < minDiffInterval ? minDiffInterval : 60000L;
            // A stored time of -1 never blocks the diff.
            if ((-1 != lastDiffTime) && ((lCurrentTime - lastDiffTime) < minDiffInterval)) { // 满足条件，放弃本次diff
                if (resultReceiver != null) {
                    resultReceiver.send(1, Bundle.EMPTY);
                }
                Logger2.w(TAG, "Diff canceled by frequency control");
                if (DiffConfig.isSuccessful()){
                    CloudImageDelegate.startVideoFrequencyDiff(BaseApplication.mContext,null,false);
                }
                return;
            }
        }
        // 跳过频繁控制范围，可以进行diff请求
        Logger2.d(TAG,"xyz 跳过Diff 时间控制，进行diff请求");
        new DiffFrequencyController(context,resultReceiver,bduss,mUid, "FILE_LIST",mStartTime).performExecute();
    }
}
