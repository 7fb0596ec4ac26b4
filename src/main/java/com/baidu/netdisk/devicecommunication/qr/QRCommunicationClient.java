/*
 * Gives callers a LiveData front end to the QR operations, backed by an in-process
 * QRCommunicationService built in the constructor. Each method packs its arguments and a
 * LiveResultReceiver into an Intent under the keys the service reads. It then calls onHandle
 * directly and returns the receiver's LiveData, which is filled once the queued job sends its
 * result.
 */
package com.baidu.netdisk.devicecommunication.qr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QRCommunicationClient implements IQRCommunicationService {

    private final Context mContext;

    private final QRCommunicationService service;

    public QRCommunicationClient(Context context, JobExecutor jobExecutor) {
        this.mContext = context;
        // The service shares this client's context and runs its jobs on the given executor.
        this.service = new QRCommunicationService(jobExecutor, context);
    }

    @Nullable
    @Override
    public LiveData<Result<String>> uploadQrData(@NotNull Evidence evidence, @NotNull String dataContent) {

        // The action string must match a case in QRCommunicationService.onHandle, or the intent is
        // silently ignored.
        Intent intent = new Intent("com.baidu.netdisk.devicecommunication.qr.ACTION_UPLOADQRDATA");

        // The value is read from "com.torsavio.RESULT", the same key BindDeviceJob2 uses for results.
        LiveResultReceiver<String> liveResultReceiver = new LiveResultReceiver<String>() {

            @Override
            protected String getData(@NotNull Bundle bundle) {
                return bundle.getString("com.torsavio.RESULT");
            }
        };

        // The extra keys must match exactly what onHandle reads back, since it looks each one up
        // by name.
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);

        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);

        intent.putExtra("__java.lang.String__dataContent", dataContent);

        try {
            // Exceptions from onHandle are swallowed; the LiveData is still returned and receives
            // a value only if a job later sends to the receiver.
            service.onHandle(intent);
        } catch (Exception ignore) {
        }

        return liveResultReceiver.asLiveData();
    }

    @Nullable
    @Override
    public LiveData<Result<Bitmap>> generateQrCode(@NotNull Evidence evidence, @NotNull String qrContent, int qrBitmapSizePx) {

        Intent intent = new Intent("com.baidu.netdisk.devicecommunication.qr.ACTION_GENERATEQRCODE");

        LiveResultReceiver<Bitmap> liveResultReceiver = new LiveResultReceiver<Bitmap>() {

            @Override
            protected Bitmap getData(@NotNull Bundle bundle) {
                // The class loader is set before unparcelling so that the Bundle can resolve the
                // Bitmap class.
                bundle.setClassLoader(Bitmap.class.getClassLoader());
                return (Bitmap) bundle.getParcelable("com.torsavio.RESULT");
            }
        };

        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);

        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);

        intent.putExtra("__java.lang.String__qrContent", qrContent);

        // When this extra is absent, the service reads -1 as its default.
        intent.putExtra("__int__qrBitmapSizePx", qrBitmapSizePx);

        try {
            service.onHandle(intent);
        } catch (Exception ignore) {
        }

        return liveResultReceiver.asLiveData();
    }

    @Nullable
    @Override
    public LiveData<Result<Integer>> queryQrStatus(@NotNull Evidence evidence, @NotNull String identity) {
        Intent intent = new Intent("com.baidu.netdisk.devicecommunication.qr.ACTION_QUERYQRSTATUS");

        LiveResultReceiver<Integer> liveResultReceiver = new LiveResultReceiver<Integer>() {

            @Override
            protected Integer getData(@NotNull Bundle bundle) {
                // Bundle.getInt yields 0 if the key is absent, so a missing result reads as status
                // 0.
                return bundle.getInt("com.torsavio.RESULT");
            }
        };

        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);

        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);

        intent.putExtra("__java.lang.String__identity", identity);

        try {
            service.onHandle(intent);
        } catch (Exception ignore) {
        }

        return liveResultReceiver.asLiveData();
    }
}
