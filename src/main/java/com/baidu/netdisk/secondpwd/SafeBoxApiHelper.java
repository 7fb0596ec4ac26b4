/*
 * Offers static helpers for safe box work. One queues a job that fetches second-password info once
 * the request's account parameters pass checkAccountParams. The other reports whether a path is
 * being changed and, if so, tells the caller's receiver that the refresh is cancelled.
 */
package com.baidu.netdisk.secondpwd;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.secondpwd.base.network.job.QuerySecondPwdJob;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxProviderHelper;

/**
 * @description 保险箱公用Api
 */
public class SafeBoxApiHelper extends ServiceErrorHandler {


    /**
     * 去拉取保险箱属性信息
     */
    public static void startRefresh(JobServiceRequest uiServiceRequest) {
        // checkAccountParams is inherited from ServiceErrorHandler; when it returns false no job
        // is queued.
        if (!checkAccountParams(uiServiceRequest.getContext(), uiServiceRequest.mResultReceiver,
                uiServiceRequest.mBduss, uiServiceRequest.mUid)) {
            return;
        }

        ((BaseApplication) uiServiceRequest.getContext().getApplicationContext()).getSchedulerManager()
                .addJob(new QuerySecondPwdJob(uiServiceRequest));
    }

    /**
     * 如果传入的path正在被刷新, 通知取消.
     * @param context
     * @param resultReceiver
     * @param path                即将进行操作的path
     * @param providerHelper      要进行的操作
     * @return 是否正在被操作(修改)
     */
    public static boolean cancelRefreshIfBusy(Context context, ResultReceiver resultReceiver, String path, SafeBoxProviderHelper providerHelper) {
        // The helper returns a state code for the path, and the static isOperating turns that code
        // into a yes or no.
        int safeBoxDirectory = providerHelper.isOperatingState(context, path);
        boolean isOperating = SafeBoxProviderHelper.isOperating(safeBoxDirectory);

        if (isOperating) {
            // The receiver is optional; with null, the cancel is only logged.
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString("com.torsavio.RESULT", "com.baidu.netdisk.ACTION_DELETE");
                // Sends result code 3 with the delete action string stored under the RESULT key.
                resultReceiver.send(3, bundle);
            }
            KernelLog.d("SafeBoxApiHelper", "正在被操作" + path + ",本次刷新取消");
            // True tells the caller to skip its refresh for this path.
            return true;
        }
        return false;
    }
}
