/*
 * Background job that asks CloudFileApi to create a task of the type carried in the intent, then
 * reports the outcome to the optional ResultReceiver. It keeps the intent, the receiver and the
 * account values from construction, and uses them only in performExecute.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.utils.TimeUtils;

import java.io.IOException;

/**
 * 创建离线任务：任务类型取自 "com.baidu.netdisk.EXTRA_TYPE"，成功回报 1，失败回报 2。
 */
class CreateTaskJob extends BaseReportJob {

    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final String mUid;
    private final String bduss;

    public CreateTaskJob(final Context context, final Intent intent, final ResultReceiver resultReceiver,
                         final String bduss, final String uid) {
        super("CreateTaskJob");
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        // If the extra is missing, the type is 0, and the request is still sent.
        int type = intent.getIntExtra("com.baidu.netdisk.EXTRA_TYPE", 0);
        try {
            // Sends the current TimeUtils time divided by 1000 together with the type. The bduss
            // value goes both to the api object and in as an argument.
            new CloudFileApi(bduss, mUid).createTask(TimeUtils.getTime() / 1000L, type, bduss);
            // The receiver may be null. The success and generic-failure branches check for that,
            // while the two error helpers receive it as it is.
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            // RemoteException and IOException are logged as warnings and reported through their
            // own helpers. Any other exception is logged as an error and reported as code 2.
            Logger2.w("CreateTaskJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("CreateTaskJob", "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        } catch (Exception e) {
            Logger2.e("CreateTaskJob", "", e);
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        }
    }
}
