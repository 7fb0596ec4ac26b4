/*
 * A per-plugin ResultReceiver for the launch flow. Its send methods pack the plugin id, state and
 * failure reason into a Bundle and post it with a result code. onHandlerOtherResult drops results
 * whose plugin id differs from the one given at construction. It then calls the matching callback
 * that takes a plugin id. Launch and download-confirm codes, 200 to 202, sit above the parent's
 * 100 to 107 range; any other code goes to SyncPluginListener. A finish result or a
 * download-confirm result removes this listener from DynamicPluginManager.
 */
package com.baidu.netdisk.dynamic;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 动态插件过程正常通知到业务方的接口(包含点击后下载确认)
 * 
 */
public abstract class LaunchPluginListener extends SyncPluginListener {
	
    /**
     * Bundle key for the retry count carried only by CODE_DOWNLOAD_NEED_CONFIRM results.
     */
    protected static final String KEY_RETRY_TIMES = "retry_times";
    
    // 启动开始
    protected static final int CODE_LAUNCH_START = 200;
    // 启动结束
    protected static final int CODE_LAUNCH_FINISH = 201;
    // 下载需要确认操作
    protected static final int CODE_DOWNLOAD_NEED_CONFIRM = 202;

    private static final String TAG = "LaunchPluginListener";

    /**
     * The plugin this listener serves; the filter in onHandlerOtherResult compares incoming ids
     * against it.
     */
    private String mPluginId;

    /**
     * @param token 令牌
     * @param handler 线程切换处理Handler
     * @param pluginId 插件id
     */

    public LaunchPluginListener(Object token, Handler handler, String pluginId) {
        super(token, handler);
        this.mPluginId = pluginId;
    }

    /**
     * 刷新开始接口
     */
    public abstract void onStart(String pluginId);

    /**
     * 刷新结束接口
     */
    public abstract void onFinish(String pluginId, int state, int failedReason);

    /**
     * 启动开始
     */
    public abstract void onLaunchStart(String pluginId);

    /**
     * 启动结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 失败原因
     */
    public abstract void onLaunchFinish(String pluginId, int state, int failedReason);

    /**
     * 下载需要确认
     * @param pluginId 插件id
     * @param retryTimes 重试次数
     */
    public abstract void onDownloadNeedConfirm(String pluginId, int retryTimes);

    /**
     * The parent's no-argument onStart and onFinish only log here. CODE_START and CODE_FINISH are
     * routed to the overloads that take a plugin id before the parent ever sees them.
     */
    @Override
    public void onStart() {
        Logger2.d(TAG, " DP DBG L TEST onStart");
    }

    @Override
    public void onFinish(int state, int failedReason) {
        Logger2.d(TAG, " DP DBG L TEST onFinish state:" + state + " failedReason:" + failedReason);

    }

    @Override
    protected void onHandlerOtherResult(Object token, int resultCode, Bundle resultData) {
        // With no bundle, pluginId stays "" and is then dropped unless mPluginId is also "". A
        // bundle without KEY_PLUGIN_ID makes getString return null, which skips the filter.
        String pluginId = "";
        if(resultData != null) {
            pluginId = resultData.getString(KEY_PLUGIN_ID);
        }
        // For example, a listener built for "25" that receives "21" returns at once. The parent's
        // sendStart posts no bundle, so its result is also dropped here, because "" differs from
        // "25".
        if(pluginId != null && !pluginId.equals(this.mPluginId)) {
            return;
        }
        switch (resultCode) {
            case CODE_START:
                onStart(pluginId);
                break;
            case CODE_FINISH:
                onFinish(pluginId,
                        resultData != null ? resultData.getInt(KEY_STATE) : -1,
                                resultData != null ? resultData.getInt(KEY_FAILED_REASON) : -1);
                // 为调用用方释放
                DynamicPluginManager.removeListener(this);
                break;
            case CODE_LAUNCH_START:
                onLaunchStart(pluginId);
                break;
            case CODE_LAUNCH_FINISH:
                onLaunchFinish(pluginId,
                        resultData != null ? resultData.getInt(KEY_STATE) : -1,
                                resultData != null ? resultData.getInt(KEY_FAILED_REASON) : -1);
                break;
            case CODE_DOWNLOAD_NEED_CONFIRM:
                onDownloadNeedConfirm(pluginId,
                        resultData != null ? resultData.getInt(KEY_RETRY_TIMES) : -1);
                // 为调用用方释放
                DynamicPluginManager.removeListener(this);
                break;
            default:
                // Download, rate, install and list results reach the parent only after the same
                // filter. A list result carries no plugin id, so it passes through as null.
                super.onHandlerOtherResult(token, resultCode, resultData);
                break;
        }

    }

    /**
     * Sends CODE_START like the parent's sendStart, but with the id included so that it passes the
     * filter in onHandlerOtherResult.
     */
    @Override
    public void sendStart(String pluginId) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        send(CODE_START, data);
    }

    @Override
    public void sendFinish(String pluginId, int state, int failedReason) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putInt(KEY_STATE, state);
        data.putInt(KEY_FAILED_REASON, failedReason);
        send(CODE_FINISH, data);
    }

    /**
     * 准备数据,发送下载需要确认通知
     * @param pluginId 插件id
     * @param retryTimes 重试次数
     */
    public void sendDownloadNeedConfirm(String pluginId, int retryTimes) {
        // Counterpart of onDownloadNeedConfirm; receiving this result also unregisters the
        // listener.
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putInt(KEY_RETRY_TIMES, retryTimes);
        send(CODE_DOWNLOAD_NEED_CONFIRM, data);
    }

    /**
     * The launch codes exist only in this subclass. A plain SyncPluginListener would drop them in
     * its default branch.
     */
    @Override
    public void sendLaunchStart(String pluginId) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        send(CODE_LAUNCH_START, data);
    }

    @Override
    public void sendLaunchFinish(String pluginId, int state, int failedReason) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putInt(KEY_STATE, state);
        data.putInt(KEY_FAILED_REASON, failedReason);
        send(CODE_LAUNCH_FINISH, data);
    }
}
