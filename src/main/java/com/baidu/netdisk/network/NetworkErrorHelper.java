/*
 * Shared handling for network failures that passes app-specific behaviour to callbacks registered
 * in ComponentRegistry. checkNetworkAvailable lazily creates one static NetworkChecker. When the
 * network is unavailable, it hands the ResultReceiver to the registered failure callback.
 * buildRemoteException folds a server response into a RemoteException, and notifyError forwards
 * one to the registered notifier. A callback that is not registered is skipped silently.
 */
package com.baidu.netdisk.network;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.io.model.ServerBanInfo;
import com.baidu.netdisk.component.network.ComponentRegistry;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.response.BaseResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 网络获取错误公共处理方法， 统一处理错误消息跳转等操作.
 *
 */
public class NetworkErrorHelper {
    /**
     * Created on the first call and reused by every later call, even when a different context is
     * passed.
     */
    private static NetworkChecker networkChecker;

    public static boolean checkNetworkAvailable(Context context, ResultReceiver receiver) {
        if (networkChecker == null) {
            if (context != null) {
                networkChecker = new NetworkChecker(context.getApplicationContext());
            } else {
                Function0<Context> contextProvider = ComponentRegistry.INSTANCE.getContextProvider();
                if (contextProvider != null)
                    networkChecker = new NetworkChecker(contextProvider.invoke());
            }
        }
        // If there is neither a context nor a provider, the checker stays null and the call
        // reports offline. A later call tries to create it again.
        if (networkChecker != null && networkChecker.isNetworkAvailable()) {
            return true;
        }
        if (receiver != null) {
            Function2<Boolean, ResultReceiver, Unit> networkFailureHandler = ComponentRegistry.INSTANCE.getBooleanReceiverCallback();
            if (networkFailureHandler != null) {
                networkFailureHandler.invoke(false, receiver);
            }
        }
        return false;
    }

    /**
     * 网络请求发生错误统一做的处理，并非业务做的异常.
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param response 服务器应答
     * @return 异常类.
     */
    public static RemoteException buildRemoteException(int errorCode,
                                                       String errorMessage, BaseResponse response) {
        String alertMessage = response == null ? null : response.alertmsg;
        // The caller's message wins. A null or empty one falls back to the server's errmsg, so
        // errorMessage "" with errmsg "busy" gives "busy".
        String errorString = TextUtils.isEmpty(errorMessage) ? (response == null ? null : response.errmsg) : errorMessage;
        final int promptType = response == null ? 0 : response.promptType;

        Function1<Integer, Boolean> banChecker = ComponentRegistry.INSTANCE.getIntChecker();

        // The ban check runs first, so a banned errno gets the ServerBanInfo form even when
        // promptType is nonzero. Otherwise promptType 0, which includes a null response, picks the
        // plain constructor.
        if (response != null && banChecker != null && banChecker.invoke(response.errno)) {
            return new RemoteException(errorCode, errorString, alertMessage,
                    new ServerBanInfo(response.errno, response.errmsg));
        } else if (promptType == 0) {
            return new RemoteException(errorCode, errorString, alertMessage);
        } else {
            return new RemoteException(errorCode, errorString, alertMessage, promptType);
        }
    }

    public static void notifyError(RemoteException e, ResultReceiver receiver) {
        notifyErrorWithBundle(e, receiver, null);
    }

    /**
     * The bundle may be null, as notifyError passes it, and is handed on unchanged.
     */
    public static void notifyErrorWithBundle(RemoteException e, ResultReceiver receiver, Bundle bundle) {
        Function3<RemoteException,ResultReceiver,Bundle,Unit> errorNotifier =ComponentRegistry.INSTANCE.getRemoteExceptionCallback();
        if (errorNotifier != null) {
            errorNotifier.invoke(e, receiver, bundle);
        }
    }
}
