/*
 * Dispatches smart-hardware device service actions. The BaseService base hands this class an
 * Intent together with the account's bduss and uid. The class matches the Intent action against
 * six device action strings and submits the matching job to the inherited JobExecutor. The caller
 * gets no result here; each job gets the ResultReceiver to answer through. The new-device check is
 * the only action that is accepted without a bduss.
 */
package com.baidu.netdisk.dss.base;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.BaseService;
import com.baidu.netdisk.device.devicepush.job.BindDeviceJob;
import com.baidu.netdisk.device.devicepush.job.BindPushToDeviceJob;
import com.baidu.netdisk.device.devicepush.job.IsNewDeviceJob;
import com.baidu.netdisk.device.devicepush.job.RegisterDeviceJob;
import com.baidu.netdisk.device.devicepush.job.ReportDeviceVersionJob;
import com.baidu.netdisk.device.devicepush.job.UnbindDeviceJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 智能硬件设备服务action分发类
 */
public class CashierFeatureItem extends BaseService{

    public CashierFeatureItem(JobExecutor jobExecutor) {
        super(jobExecutor);
    }

    /**
     * Tells the base service which actions it may accept with an empty bduss. Only IS_NEW_DEVICE
     * returns true. That fits its job, which is built from the ResultReceiver alone.
     */
    @Override
    protected boolean supportEmptyBdussAction(String action) {
        if("com.baidu.netdisk.IS_NEW_DEVICE".equals(action)) {
           return true;
        }
        return false;
    }

    @Override
    protected void handleAction(Intent intent, String bduss, String uid,
            String action, ResultReceiver resultReceiver, Context context) {
        Logger2.d("DeviceService", "action:" + action);
        // An action matching none of these strings falls through with no job submitted, so nothing
        // in this method answers the ResultReceiver. IsNewDeviceJob is the one job built without
        // the intent, bduss or uid.
        if("com.baidu.netdisk.ACTION_DEVICE_REGISTER".equals(action)) {
            // dss设备注册
            jobExecutor.submit(new RegisterDeviceJob(intent, bduss, uid, resultReceiver));
        } else if("com.baidu.netdisk.ACTION_DEVICE_BIND".equals(action)) {
            // dss设备绑定
            jobExecutor.submit(new BindDeviceJob(intent, bduss, uid, resultReceiver));
        } else if("com.baidu.netdisk.ACTION_DEVICE_UNBIND".equals(action)) {
            // dss设备解绑
            jobExecutor.submit(new UnbindDeviceJob(intent, bduss, uid, resultReceiver));
        } else if("com.baidu.netdisk.ACTION_DEVICE_VERSION_REPORT".equals(action)) {
            // dss设备版本上报
            jobExecutor.submit(new ReportDeviceVersionJob(intent, bduss, uid, resultReceiver));
        } else if("com.baidu.netdisk.IS_NEW_DEVICE".equals(action)) {
            // dss判断是否是新设备
            jobExecutor.submit(new IsNewDeviceJob(resultReceiver));
        } else if("com.baidu.netdisk.ACTION_BIND_PUSH".equals(action)) {
            // dss绑定推送
            jobExecutor.submit(new BindPushToDeviceJob(intent, bduss, uid, resultReceiver));
        }
    }
}
