/*
 * Dispatches QR intents to background jobs. onHandle switches on the action, prepares the extras
 * class loader, and stores the Intent's ResultReceiver in mResultReceiver. It then calls the
 * matching interface method, which passes that receiver to a new job and clears the field. A
 * receiver therefore reaches a job only when the method is reached through onHandle; direct calls
 * pass null. Every method returns null, and results reach callers only through the receiver.
 */
package com.baidu.netdisk.devicecommunication.qr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.devicecommunication.qr.job.GenerateQRCodeJob;
import com.baidu.netdisk.devicecommunication.qr.job.QueryStatusJob;
import com.baidu.netdisk.devicecommunication.qr.job.UploadDataJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QRCommunicationService implements IQRCommunicationService, IHandlable<IQRCommunicationService> {
    private final JobExecutor jobExecutor;

    private final Context mContext;

    /**
     * Set by onHandle just before the dispatch call and cleared by that call; it holds no value
     * between requests.
     */
    private ResultReceiver mResultReceiver;

    public QRCommunicationService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    @Nullable
    @Override
    public LiveData<Result<String>> uploadQrData(@NotNull Evidence evidence, @NotNull String dataContent) {
        // The job takes whatever receiver onHandle stored; after the field is cleared on the next
        // line, a later direct call passes null.
        jobExecutor.addJob(new UploadDataJob(mContext, evidence, dataContent, mResultReceiver));
        mResultReceiver = null;
        // No LiveData is produced here; the job reports through the receiver it was given.
        return null;
    }

    @Nullable
    @Override
    public LiveData<Result<Bitmap>> generateQrCode(@NotNull Evidence evidence, @NotNull String qrContent, int qrBitmapSizePx) {
        jobExecutor.addJob(new GenerateQRCodeJob(mContext, evidence, qrContent, qrBitmapSizePx, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Nullable
    @Override
    public LiveData<Result<Integer>> queryQrStatus(@NotNull Evidence evidence, @NotNull String identity) {
        // This operation goes through enqueueJob, while upload and generate use addJob.
        jobExecutor.enqueueJob(new QueryStatusJob(mContext, evidence, identity, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public void onHandle(@NotNull Intent intent) {

        String action = intent.getAction();
        // An Intent without an action is ignored, so no receiver ever gets a result for it.
        if (action == null) {
            return;
        }

        // An unknown action matches no case and does nothing.
        switch (action) {
            case "com.baidu.netdisk.devicecommunication.qr.ACTION_UPLOADQRDATA": {
                try {
                    // If the Intent has no extras, getExtras() returns null. The resulting
                    // NullPointerException is swallowed along with any class-loading failure, and
                    // the extras are still read below.
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        // Giving the extras this class's loader lets getParcelableExtra resolve
                        // Evidence and ResultReceiver when the Bundle is unparcelled.
                        intent.setExtrasClassLoader(classLoader);
                    }
                    //强制加载下本类所有依赖到的类
                    classLoader.loadClass(android.os.ResultReceiver.class.getName());
                    classLoader.loadClass(com.baidu.netdisk.account.Evidence.class.getName());
                } catch (Throwable ignore) {}
                // The receiver must be stored before the call on the next line, which consumes and
                // clears it.
                mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                this.uploadQrData((com.baidu.netdisk.account.Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__dataContent"));
                break;
            }
            case "com.baidu.netdisk.devicecommunication.qr.ACTION_GENERATEQRCODE": {
                try {
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    //强制加载下本类所有依赖到的类
                    classLoader.loadClass(android.os.ResultReceiver.class.getName());
                    classLoader.loadClass(com.baidu.netdisk.account.Evidence.class.getName());
                } catch (Throwable ignore) {}
                mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                // If the size extra is missing, -1 is passed through to the job unchanged.
                this.generateQrCode((com.baidu.netdisk.account.Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__qrContent"), intent.getIntExtra("__int__qrBitmapSizePx", -1));
                break;
            }
            case "com.baidu.netdisk.devicecommunication.qr.ACTION_QUERYQRSTATUS": {
                try {
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    //强制加载下本类所有依赖到的类
                    classLoader.loadClass(android.os.ResultReceiver.class.getName());
                    classLoader.loadClass(com.baidu.netdisk.account.Evidence.class.getName());
                } catch (Throwable ignore) {}
                mResultReceiver = (ResultReceiver) intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                // As with the other actions, the identity extra may be null if the caller omitted
                // it, and it is passed through to the job as is.
                this.queryQrStatus((com.baidu.netdisk.account.Evidence) intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__identity"));
                break;
            }
        }

    }
}
