/*
 * A ResultReceiver-based channel for plugin sync progress. Its send methods pack an event's plugin
 * id, state, failure reason, sizes or plugin list into a Bundle. They post it with a result code
 * from 100 to 107. onHandlerOtherResult unpacks the Bundle and calls the matching abstract
 * callback, and unknown codes are ignored. The token and Handler go to WeakRefResultReceiver, the
 * Handler serving for thread switching as the constructor docs say. Being abstract, this class
 * leaves the id-taking sendStart and sendFinish and the launch sends of ILaunchPluginListener to
 * subclasses such as LaunchPluginListener.
 */
package com.baidu.netdisk.dynamic;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.kernel.android.ext.WeakRefResultReceiver;

import java.util.ArrayList;

/**
 * 动态插件进出通知到业务方的接口
 * 
 */
public abstract class SyncPluginListener extends WeakRefResultReceiver implements ILaunchPluginListener {
    // 开始
    protected static final int CODE_START = 100;
    // 结束
    protected static final int CODE_FINISH = 101;
    // 下载开始
    protected static final int CODE_DOWNLOAD_START = 102;
    // 下载结束
    protected static final int CODE_DOWNLOAD_FINISH = 103;
    // 安装开始
    protected static final int CODE_INSTALL_START = 104;
    // 安装结束
    protected static final int CODE_INSTALL_FINISH = 105;
    // 下载中 带速率
    protected static final int CODE_DOWNLOAD_RATE = 106;
    // 列表拉取结束
    protected static final int CODE_SYNC_LIST_FINISH = 107;

    /**
     * These Bundle keys are shared with LaunchPluginListener, so one name must always pair with
     * one value type across both classes.
     */
    protected static final String KEY_STATE = "state";

    protected static final String KEY_PLUGIN_LIST = "plugin_list";

    protected static final String KEY_FAILED_REASON = "failed_reason";

    protected static final String KEY_SIZE = "size";

    protected static final String KEY_OFFSIZE = "off_size";

    protected static final String KEY_RATE = "rate";

    /**
     * LaunchPluginListener also reads this key to keep only results for its own plugin.
     */
    protected static final String KEY_PLUGIN_ID = "plugin_id";

    /**
     * @param token 令牌
     * @param handler 线程切换处理Handler
     */

    public SyncPluginListener(Object token, Handler handler) {
        super(token, handler);
    }

    /**
     * 启动开始
     */
    public abstract void onStart();

    /**
     * 启动结束
     * @param state 状态
     * @param failedReason 结束原因
     */
    public abstract void onFinish(int state, int failedReason);

    /**
     * 列表处理结束
     * @param newPlugins 新插件列表
     */
    public void onSyncListFinish(ArrayList<DynamicPlugin> newPlugins) {

    }

    /**
     * 下载开始
     * @param pluginId 插件id
     */
    public abstract void onDownloadStart(String pluginId);

    /**
     * 下载结束
     * @param pluginId 插件id
     * @param state 状态
     * @param failedReason 失败原因
     */
    public abstract void onDownloadFinish(String pluginId, int state, int failedReason);

    /**
     * 下载中
     * @param pluginId 插件id
     * @param size 所有大小
     * @param offSize 完成大小
     * @param rate 当前速率
     */
    public abstract void onDownloadRate(String pluginId, long size, long offSize, long rate);

    /**
     * 安装开始
     */
    public abstract void onInstallStart(String pluginId);

    /**
     * 安装结束
     * @param pluginId 插件id
     * @param state 状态 
     * @param failedReason 失败原因
     */
    public abstract void onInstallFinish(String pluginId, int state, int failedReason);

    @Override
    protected void onHandlerOtherResult(Object token, int resultCode, Bundle resultData) {
        // Codes outside 100 to 107 fall to the default branch and are dropped without notice.
        switch (resultCode) {
            case CODE_START:
                onStart();
                break;
            case CODE_FINISH:
                // A missing bundle gives -1, but a bundle without the key gives 0, because
                // Bundle.getInt defaults to 0. A state of 0 can therefore mean "key absent" as
                // well as a real zero.
                onFinish(resultData != null ? resultData.getInt(KEY_STATE) : -1,
                        resultData != null ? resultData.getInt(KEY_FAILED_REASON) : -1);
                break;
            case CODE_SYNC_LIST_FINISH:
                // With no bundle, the callback gets a new empty list. If sendSyncListFinish was
                // given null, the bundle holds null and the callback receives null.
                onSyncListFinish(resultData != null ? resultData.<DynamicPlugin>getParcelableArrayList(KEY_PLUGIN_LIST)
                        : new ArrayList<DynamicPlugin>());
                break;
            case CODE_DOWNLOAD_START:
                // A missing bundle gives "", while a bundle lacking the id gives null from
                // getString.
                onDownloadStart(resultData != null ? resultData.getString(KEY_PLUGIN_ID) : "");
                break;
            case CODE_DOWNLOAD_FINISH:
                onDownloadFinish(resultData != null ? resultData.getString(KEY_PLUGIN_ID) : "",
                        resultData != null ? resultData.getInt(KEY_STATE) : -1,
                                resultData != null ? resultData.getInt(KEY_FAILED_REASON) : -1);
                break;
            case CODE_DOWNLOAD_RATE:
                // For example, sendDownloadRate("25", 1000, 250, 50) arrives here as those same
                // four values. Without a bundle all three numbers are -1.
                onDownloadRate(resultData != null ? resultData.getString(KEY_PLUGIN_ID) : "",
                        resultData != null ? resultData.getLong(KEY_SIZE) : -1,
                                resultData != null ? resultData.getLong(KEY_OFFSIZE) : -1,
                                        resultData != null ? resultData.getLong(KEY_RATE) : -1);
                break;
            case CODE_INSTALL_START:
                onInstallStart(resultData != null ? resultData.getString(KEY_PLUGIN_ID) : "");
                break;
            case CODE_INSTALL_FINISH:
                onInstallFinish(resultData != null ? resultData.getString(KEY_PLUGIN_ID) : "",
                        resultData != null ? resultData.getInt(KEY_STATE) : -1,
                                resultData != null ? resultData.getInt(KEY_FAILED_REASON) : -1);
                break;
            default:
                break;
        }
    }

    /**
     * 准备数据,发送启动开始
     */
    public void sendStart() {
        // Posts the code with no bundle, so onStart takes no arguments. A LaunchPluginListener
        // filters this result out unless its own plugin id is "".
        send(CODE_START, null);
    }

    /**
     * 准备数据,发送启动结束
     * @param state 本次状态值
     * @param failedReason 本次失败原因
     */
    public void sendFinish(int state, int failedReason) {
        // Carries no plugin id, unlike the id-taking sendFinish a subclass supplies for
        // ILaunchPluginListener.
        Bundle data = new Bundle();
        data.putInt(KEY_STATE, state);
        data.putInt(KEY_FAILED_REASON, failedReason);
        send(CODE_FINISH, data);
    }

    /**
     * 准备数据,发送列表拉取结束
     * @param newPlugins 列表
     */
    public void sendSyncListFinish(ArrayList<DynamicPlugin> newPlugins) {
        Bundle data = new Bundle();
        // The list goes into the Bundle as given, which the compiler allows only because
        // DynamicPlugin is Parcelable. A null list is stored as null.
        data.putParcelableArrayList(KEY_PLUGIN_LIST, newPlugins);
        send(CODE_SYNC_LIST_FINISH, data);
    }

    /**
     * 准备数据,发送下载开始
     * 
     * @param pluginId 下载的插件id
     */
    @Override
    public void sendDownloadStart(String pluginId) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        send(CODE_DOWNLOAD_START, data);
    }

    @Override
    public void sendDownloadFinish(String pluginId, int state, int failedReason) {
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putInt(KEY_STATE, state);
        data.putInt(KEY_FAILED_REASON, failedReason);
        send(CODE_DOWNLOAD_FINISH, data);
    }

    @Override
    public void sendDownloadRate(String pluginId, long size, long offSize, long rate) {
        // size and offSize are the total and completed byte counts. rate is the current speed,
        // passed through unchanged.
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putLong(KEY_SIZE, size);
        data.putLong(KEY_OFFSIZE, offSize);
        data.putLong(KEY_RATE, rate);
        send(CODE_DOWNLOAD_RATE, data);
    }

    @Override
    public void sendInstallStart(String pluginId) {
        // Install events carry the plugin id. Start sends only the id, while finish adds the state
        // and failure reason.
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        send(CODE_INSTALL_START, data);
    }

    @Override
    public void sendInstallFinish(String pluginId, int state, int failedReason) {
        // Uses the same three keys as the download and launch finish events, so one reader shape
        // serves every finish result.
        Bundle data = new Bundle();
        data.putString(KEY_PLUGIN_ID, pluginId);
        data.putInt(KEY_STATE, state);
        data.putInt(KEY_FAILED_REASON, failedReason);
        send(CODE_INSTALL_FINISH, data);
    }

}
