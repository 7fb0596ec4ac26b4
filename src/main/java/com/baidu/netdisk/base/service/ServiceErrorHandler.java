/*
 * Static helpers used around a service call. They build the intent with account extras, check the
 * account and the network before sending, and start the service without letting start failures
 * propagate. IO errors are reported to a ResultReceiver. The many notify, handle, enqueue and
 * command names all forward to notifyIoError or to startService(Context, Intent), so a behaviour
 * change belongs in those two.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.network.NetworkErrorHelper;

import java.io.IOException;

/**
 * 服务任务的网络（IO）错误回报，以及安全地启动服务。
 * IO 错误以结果码 2（失败）回报，Bundle 中 "com.torsavio.ERROR_NETWORK" 为 true。
 */
public class ServiceErrorHandler {

    private static final String TAG = "ServiceErrorHandler";

    /**
     * Both the IO error path and the account check send this code, so receivers can tell them
     * apart only by the network flag that the IO path alone adds.
     */
    private static final int RESULT_FAILED = 2;

    private static final String EXTRA_ERROR_NETWORK = "com.torsavio.ERROR_NETWORK";

    public static void notifyIoError(IOException e, ResultReceiver receiver) {
        // Logging happens before the null check, so the error is recorded even when there is no
        // receiver.
        Log.w(TAG, "io error", e);
        if (receiver == null) {
            return;
        }
        final Bundle data = new Bundle();
        data.putBoolean(EXTRA_ERROR_NETWORK, true);
        receiver.send(RESULT_FAILED, data);
    }

    public static void notifyError(IOException e, ResultReceiver receiver) {
        // A pure alias, as are the other notify and handle variants that follow.
        notifyIoError(e, receiver);
    }

    public static void notifyIOError(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void notifyErrorWithBundle(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void handleIoError(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void handleIoException(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void handleIOException(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void handleError(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    public static void handle(IOException e, ResultReceiver receiver) {
        notifyIoError(e, receiver);
    }

    /**
     * 账号参数为空时不发起服务调用：以结果码 2（失败）回报并返回 false
     */
    public static boolean checkAccountParams(Context context, ResultReceiver receiver, String bduss, String uid) {
        // TextUtils.isEmpty treats null and zero length alike, so either kind of missing value
        // fails the check.
        if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid)) {
            return true;
        }
        Log.w(TAG, "account params empty");
        if (receiver != null) {
            // Bundle.EMPTY carries no network flag, which is what separates this failure from an
            // IO one.
            receiver.send(RESULT_FAILED, Bundle.EMPTY);
        }
        return false;
    }

    /**
     * 启动服务；后台限制等原因启动失败时只记录，不抛出
     */
    public static void startService(Context context, Intent intent) {
        // Only these two exception types are swallowed; any other runtime exception still reaches
        // the caller.
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.w(TAG, "startService " + intent, e);
        } catch (SecurityException e) {
            Log.w(TAG, "startService " + intent, e);
        }
    }

    /**
     * @param jobId 调用方给这类服务调用的编号，只用于日志
     */
    public static void startService(int jobId, Context context, Intent intent) {
        Log.d(TAG, "startService job " + jobId);
        startService(context, intent);
    }

    public static void enqueueWork(int jobId, Context context, Intent intent) {
        // Neither this nor sendServiceCommand queues anything; both end in the same direct
        // startService call.
        startService(jobId, context, intent);
    }

    public static void sendServiceCommand(int jobId, Context context, Intent intent) {
        startService(jobId, context, intent);
    }

    /**
     * 发往后台服务 (BaseApplication 登记的服务类) 的 Intent：带上账号与结果回调，为空的参数不放入
     */
    public static Intent buildIntent(Context context, String bduss, String uid, ResultReceiver receiver) {
        // The service class is asked of BaseApplication on every call rather than cached here.
        Intent intent = new Intent(context, BaseApplication.getServiceClass());
        // Null arguments are left out, and BaseService then reads them back as null, the same as
        // if they had never been set.
        if (bduss != null) {
            intent.putExtra("com.torsavio.extra.BDUSS", bduss);
        }
        if (uid != null) {
            intent.putExtra("com.torsavio.extra.UID", uid);
        }
        if (receiver != null) {
            intent.putExtra("com.torsavio.extra.RESULT_RECEIVER", receiver);
        }
        return intent;
    }

    /**
     * 无网络时不发起服务调用：由网络错误处理回报给 receiver 并返回 false
     */
    public static boolean checkNetwork(Context context, ResultReceiver receiver) {
        // Whether the call goes ahead, and what the receiver is told, is decided entirely by
        // NetworkErrorHelper.
        return NetworkErrorHelper.checkNetworkAvailable(context, receiver);
    }

    public static boolean check(Context context, ResultReceiver receiver) {
        return checkNetwork(context, receiver);
    }
}
