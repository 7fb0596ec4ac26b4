/*
 * Turns the four result kinds delivered to a receiver bound to a DynamicPluginManager into one
 * abstract onFinish call. Success passes result 0, error code 0 and the original bundle.
 * Operating, failed and any other result code all go through onFailed, which reports result 1.
 * Each override runs the superclass handler before it calls onFinish.
 */
package com.baidu.netdisk.dynamic.base;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.netdisk.dynamic.DynamicPluginManager;
import com.baidu.netdisk.kernel.android.ext.WeakRefResultReceiver;

/**
 * 接收同步线上插件的结果，统一通过onFinish回调
 */
public abstract class ISyncOnlinePluginResultReceiver extends WeakRefResultReceiver<DynamicPluginManager> {

    protected ISyncOnlinePluginResultReceiver(DynamicPluginManager dynamicPluginManager, Handler handler) {
        super(dynamicPluginManager, handler);
    }

    @Override
    protected void onHandlerSuccessResult(DynamicPluginManager dynamicPluginManager, Bundle resultData) {
        super.onHandlerSuccessResult(dynamicPluginManager, resultData);
        onFinish(0, 0, resultData);
    }

    @Override
    protected void onHandlerOperatingResult(DynamicPluginManager dynamicPluginManager, Bundle resultData) {
        super.onHandlerOperatingResult(dynamicPluginManager, resultData);
        onFailed(resultData);
    }

    @Override
    protected void onHandlerFailedResult(DynamicPluginManager dynamicPluginManager, Bundle resultData) {
        super.onHandlerFailedResult(dynamicPluginManager, resultData);
        onFailed(resultData);
    }

    @Override
    protected void onHandlerOtherResult(DynamicPluginManager dynamicPluginManager, int resultCode, Bundle resultData) {
        super.onHandlerOtherResult(dynamicPluginManager, resultCode, resultData);
        onFailed(resultData);
    }

    /**
     * Picks 1002 when the failure bundle carries the ERROR_DB extra, and 1001 otherwise, including
     * when the bundle is null. The bundle itself is not forwarded, so onFinish receives null on
     * every failure.
     */
    private void onFailed(Bundle resultData) {
        onFinish(1, (resultData != null && resultData.containsKey("com.baidu.netdisk.dynamic.extras.ERROR_DB")) ?
                        1002 : 1001, null);
    }

    public abstract void onFinish(int result, int errorCode, Bundle resultData);
}
