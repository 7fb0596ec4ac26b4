/*
 * Synchronises the local plugin table with a server-side diff list. performExecute builds a
 * comma-separated id string, either from the requested ids in caller order or from every stored
 * plugin, and sends it through requestOnlinePlugins. When the response has errno 0, it turns the
 * returned plugins and drop list into one batch of provider operations and records the response's
 * modifyTime and the app version in preferences. It then rebuilds the cached disabled-id list and
 * reports to the optional ResultReceiver. buildPluginOperations compares against the localPlugins
 * list read before the request, so that read must come first.
 */
package com.baidu.netdisk.dynamic.base.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.dynamic.DynamicPluginConstant;
import com.baidu.netdisk.dynamic.DynamicPluginHelper;
import com.baidu.netdisk.dynamic.base.PluginVersionController;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.network.request.OnlinePluginListRequest;
import com.baidu.netdisk.dynamic.base.network.response.OnlinePluginListResponse;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.base.service.BaseServiceJob;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetOnlinePluginListJob extends BaseServiceJob {

    /**
     * When null or empty, performExecute syncs every stored plugin instead of a chosen subset.
     */
    protected final List<String> pluginIds;
    /**
     * Passed unchanged to getOnlineDiffPluginList; the single-id constructor always sets it to
     * false.
     */
    protected final boolean forceRefresh;
    /**
     * appKey and mUid are used only to construct the OnlinePluginListRequest.
     */
    protected final String appKey;
    protected final String mUid;

    public GetOnlinePluginListJob(String jobName, Context context,
                                  Intent intent, ResultReceiver receiver,
                                  String appKey, String uid, List<String> pluginIds,
                                  boolean forceRefresh) {
        super(jobName, context, intent, receiver);
        this.appKey = appKey;
        this.mUid = uid;
        this.pluginIds = pluginIds;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Wraps the single id in a new one-element list, so the job always takes the subset branch of
     * performExecute.
     */
    public GetOnlinePluginListJob(String jobName, Context context,
                                  Intent intent, ResultReceiver receiver,
                                  String appKey, String uid, String pluginId) {
        super(jobName, context, intent, receiver);
        this.appKey = appKey;
        this.mUid = uid;
        this.pluginIds = new ArrayList<String>();
        pluginIds.add(pluginId);
        this.forceRefresh = false;
    }

    @Override
    protected void performExecute() {
        try {
            OnlinePluginListResponse onlinePluginListResponse = null;
            String plugin_ids = "";
            DynamicPluginProviderHelperImpl dynamicPluginProviderHelperImpl = new DynamicPluginProviderHelperImpl();
            // Kept outside both branches because buildPluginOperations later compares the online
            // versions against exactly these rows.
            List<DynamicPlugin> localPlugins = null;
            // 根据plugin_ids请求插件
            if (pluginIds != null && pluginIds.size() > 0) {
                // 单个插件版本获取
                localPlugins = dynamicPluginProviderHelperImpl.queryPluginsByIds(this.pluginIds);

                // Holds one entry per requested id, so the id string follows the caller's order
                // rather than the database order.
                List<DynamicPlugin> fetchPlugins = new ArrayList<>();
                //按传过来的ID顺序而不是数据库顺序
                for (String pluginId : pluginIds) {
                    boolean haveLocalPlugin = false;
                    // Linear scan per requested id; the first stored row with an equal id wins.
                    for (DynamicPlugin localPlugin : localPlugins) {
                        if (pluginId != null && pluginId.equals(localPlugin.id)) {
                            fetchPlugins.add(localPlugin);
                            haveLocalPlugin = true;
                            break;
                        }
                    }
                    if (!haveLocalPlugin) {
                        //数据库本地没有，说明该插件还未下载过
                        DynamicPlugin fakePlugin = new DynamicPlugin();
                        fakePlugin.id = pluginId;
                        fakePlugin.version = -1;//表示要下载的插件
                        fetchPlugins.add(fakePlugin);
                    }
                }
                // Only ids reach the string. For example, requested ids a,b where only b is stored
                // gives "a,b"; the -1 version stays in fetchPlugins.
                plugin_ids = joinPluginIds(fetchPlugins);
            } else {
                // 插件版本获取更新情况
                localPlugins = dynamicPluginProviderHelperImpl.queryAllPlugins();
                //此处localPlugins没有过滤掉arm_32或者arm_64
                plugin_ids = joinPluginIds(localPlugins);
            }

            // 发送网络请求
            onlinePluginListResponse = requestOnlinePlugins(plugin_ids, forceRefresh);
            // 调试日志
            if (onlinePluginListResponse == null) {
                // A null response means requestOnlinePlugins caught a key, algorithm or JSON
                // exception; RemoteException and IOException skip this and go to the catch blocks
                // below.
                KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(),
                        " DP DBG SYNC response=null (network/parse failed) localIds:" + plugin_ids);
            } else {
                int errno = onlinePluginListResponse.errno;
                // Null lists count as zero, so the log line itself cannot throw.
                int pluginCount = onlinePluginListResponse.plugins == null ? 0 : onlinePluginListResponse.plugins.size();
                int dropCount = onlinePluginListResponse.dropList == null ? 0 : onlinePluginListResponse.dropList.size();
                long modifyTime = onlinePluginListResponse.modifyTime;
                KernelLog.d(GetOnlinePluginListJob.class.getSimpleName(),
                        " DP DBG SYNC errno:" + errno + " pluginCount:" + pluginCount + " dropCount:" + dropCount + " modifyTime:" + modifyTime);

                if (onlinePluginListResponse.plugins != null) {
                    for (DynamicPlugin plugin : onlinePluginListResponse.plugins) {
                        // Logs the literal "null" when a plugin has no extInfo.
                        String extCpu = plugin.extInfo == null ? "null" : plugin.extInfo.cpuType;
                        KernelLog.d(GetOnlinePluginListJob.class.getSimpleName(),
                                " DP DBG SYNC plugin id:" + plugin.id + " type:" + plugin.type
                                        + " version:" + plugin.version + " url:" + plugin.downloadUrl
                                        + " md5:" + plugin.fileMd5 + " cpuType:" + extCpu);
                    }
                }
            }
            // 批量更新本地插件
            if (onlinePluginListResponse != null && onlinePluginListResponse.errno == 0) {
                // With both lists empty no batch is built, but the preferences below are still
                // written because errno is 0.
                if ((onlinePluginListResponse.dropList != null && !onlinePluginListResponse.dropList.isEmpty())
                        || (onlinePluginListResponse.plugins != null && !onlinePluginListResponse.plugins.isEmpty())) {
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    if (onlinePluginListResponse.plugins != null) {//在线更新
                        // Plugin operations are appended before the drop updates, so a dropped id
                        // that also appears in plugins has its local_state update queued after its
                        // insert.
                        buildPluginOperations(onlinePluginListResponse.plugins, localPlugins, operations);
                    }
                    if (onlinePluginListResponse.dropList != null) {//删除在线配置
                        buildDisableOperations(onlinePluginListResponse.dropList, operations);
                    }
                    // Only the batched inserts and updates go here; deletions of filtered plugins
                    // already happened inside buildPluginOperations.
                    dynamicPluginProviderHelperImpl.applyOperations(mContext, operations);
                }

                // Stores the server's modifyTime and the current app version together, and only
                // after a successful errno 0 response.
                ConfigStore.getPreferences().putLong("key_last_sync_online_plugin_time", onlinePluginListResponse.modifyTime);
                ConfigStore.getPreferences().putString("key_last_sync_inside_plugin_app_verison", ArchitectureConstants.APP_VERSION);
                ConfigStore.getPreferences().asyncCommit();
            }

            // 清理禁用的插件
            clearDisabledPluginCache();

            // 通知UI更新
            if (mResultReceiver == null) {
                return;
            }
            // Result code 2 reports a missing response or a non-zero errno; success sends code 1
            // with the plugin list.
            if (onlinePluginListResponse == null || onlinePluginListResponse.errno != 0) {
                mResultReceiver.send(2, null);
                return;
            }

            Bundle bundle = new Bundle();
            // If the response had no plugins, the bundle holds null under this key.
            bundle.putParcelableArrayList("sync_dynamic_plugin_list", onlinePluginListResponse.plugins);
            mResultReceiver.send(1, bundle);

        } catch (RemoteException e) {
            // Remote failures are forwarded to the receiver through NetworkErrorHelper before
            // logging.
            NetworkErrorHelper.notifyError(e, mResultReceiver);
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (IOException e) {
            ServiceErrorHandler.handle(e, mResultReceiver);
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (LocalDBException e) {
            // Database failures from queries or applyOperations reach the receiver through
            // LocalDbExceptionHandler.
            LocalDbExceptionHandler.sendDbError(e, mResultReceiver);
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (Exception e) {
            // Any other exception is only logged; the receiver gets no result in this case.
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * For each online plugin, either deletes it right away (filtered) or appends insert and update
     * operations to the shared list, based on its match in localPlugins.
     */
    private void buildPluginOperations(List<DynamicPlugin> onlinePlugins,
                                       List<DynamicPlugin> localPlugins, ArrayList<ContentProviderOperation> operations) {
        DynamicPluginProviderHelperImpl dynamicPluginProviderHelperImpl = new DynamicPluginProviderHelperImpl();

        // 需要按CPU架构过滤的插件类型
        int[] types = new int[]{6, 10, 14, 15, 25, 26, 29, 33, 36, 37, 38, 39, 99902};

        for (DynamicPlugin plugin : onlinePlugins) {
            // Every filter condition needs extInfo, so a plugin without extInfo always takes the
            // insert path.
            if (plugin.extInfo != null && (plugin.extInfo.forceDeleteLocal
                    || "com.baidu.appsearch.clean".equals(plugin.extInfo.packageName)
                    || shouldFilter(types, plugin))) {
                // The deletion below runs immediately and outside the batch, so it stands even if
                // applyOperations later fails.
                String extCpu = plugin.extInfo.cpuType;
                boolean forceDel = plugin.extInfo.forceDeleteLocal;
                KernelLog.d(GetOnlinePluginListJob.class.getSimpleName(),
                        " DP DBG SYNC delete plugin id:" + plugin.id + " type:" + plugin.type
                                + " forceDelete:" + forceDel + " cpuType:" + extCpu + " isArm64:" + isArm64()
                                + "（被过滤，不会下载）");
                // 被过滤的插件直接删除
                dynamicPluginProviderHelperImpl.deletePlugin(plugin.id);
            } else {
                DynamicPluginHelper dynamicPluginHelper = new DynamicPluginHelper();
                boolean notExist = true;
                for (DynamicPlugin localPlugin : localPlugins) {
                    if (localPlugin.id.equals(plugin.id)) {
                        // A match is recorded even when no operation is added. For example, online
                        // version 4 over local 3 is inserted; 3 over 3 is inserted only for type
                        // 7; 2 over 3 adds nothing.
                        notExist = false;
                        // 先复制本地插件信息，确保本地状态不丢失 因为plugin会插入数据库
                        if (plugin.version > localPlugin.version
                                || (plugin.type == 7 && plugin.version == localPlugin.version)) {
                            // 版本高于本地版本要进行下载
                            plugin.tempFileRes = 1;
                            // Copies local state, temp path and install path onto the online
                            // object, because that object is what gets written.
                            plugin.localState = localPlugin.localState;
                            plugin.tempFilePath = localPlugin.tempFilePath;
                            plugin.installPath = localPlugin.installPath;
                            operations.add(dynamicPluginProviderHelperImpl.buildInsertOperation(plugin));

                            // 检查之前插件是否还需要更新
                            PluginVersionController.SubVersionController subVersionController = dynamicPluginHelper.getVersionController(plugin);
                            // A null controller, or canUpgrade returning false, leaves only the
                            // insert operation.
                            if (subVersionController != null
                                    && subVersionController.canUpgrade(plugin, localPlugin)) {
                                // Marks the existing row, matched by the same id, with local_state
                                // 2.
                                operations.add(dynamicPluginProviderHelperImpl.buildUpdateOperation(
                                        localPlugin.id,
                                        new String[]{"local_state"},
                                        new Object[]{Integer.valueOf(2)}));
                            }
                        }
                        // Stops at the first match, so later duplicate ids in localPlugins are
                        // never compared.
                        break;
                    }
                }
                // An id not found locally is inserted with tempFileRes 1 and localState 1.
                if (notExist) {
                    // 本地不存在直接插入
                    plugin.tempFileRes = 1;
                    plugin.localState = 1;
                    operations.add(dynamicPluginProviderHelperImpl.buildInsertOperation(plugin));
                }
            }
        }
    }

    /**
     * Each dropped id becomes one update setting local_state to 5; nothing is deleted here.
     */
    private void buildDisableOperations(List<String> disablePluginIds, ArrayList<ContentProviderOperation> operations) {
        DynamicPluginProviderHelperImpl dynamicPluginProviderHelperImpl = new DynamicPluginProviderHelperImpl();
        for (String id : disablePluginIds) {
            operations.add(dynamicPluginProviderHelperImpl.buildUpdateOperation(id,
                    new String[]{"local_state"},
                    new Object[]{Integer.valueOf(5)}));
        }

    }

    /**
     * Returns "" for a null list, and skips null plugins or plugins with an empty id.
     */
    private String joinPluginIds(List<DynamicPlugin> PluginList) {
        String plugin_ids = "";
        if (PluginList == null) {
            return plugin_ids;
        }
        for (int i = 0; i < PluginList.size(); i++) {
            DynamicPlugin plugin = PluginList.get(i);
            if (plugin == null || TextUtils.isEmpty(plugin.id)) {
                continue;
            }
            plugin_ids += plugin.id;
            // The separator is decided by the index in the full list, not by how many ids were
            // kept.
            if (i != PluginList.size() - 1) {
                plugin_ids += ",";
            }
        }
        return plugin_ids;
    }

    /**
     * Removes the old cache first, so it stays cleared when emptyPluginIds is empty or the query
     * below fails.
     */
    private void clearDisabledPluginCache() {
        AppConfig.getPreferences().remove("key_cache_disable_plugin_ids");
        AppConfig.getPreferences().asyncCommit();

        if (DynamicPluginConstant.emptyPluginIds == null || DynamicPluginConstant.emptyPluginIds.length < 1)
            return;

        ArrayList<DynamicPlugin> localPlugins = null;
        DynamicPluginProviderHelperImpl dynamicPluginProviderHelperImpl = new DynamicPluginProviderHelperImpl();
        try {
            // Only active, supported rows count as present; on a query failure the method logs the
            // error and returns with the cache cleared.
            localPlugins = dynamicPluginProviderHelperImpl.queryPluginsByStates(DynamicPluginConstant.activeTypes, DynamicPluginConstant.supportedTypes);
        } catch (LocalDBException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        }
        if (localPlugins == null) return;

        // 本地不存在的插件id记为禁用
        ArrayList<String> disableList = new ArrayList<String>();
        // Collects each configured id that has no matching active row. For example, emptyPluginIds
        // {x, y} with only y stored gives ["x"].
        for (String emptyId : DynamicPluginConstant.emptyPluginIds) {
            boolean notExit = true;
            for (DynamicPlugin localPlugin : localPlugins) {
                if (emptyId.equals(localPlugin.id)) {
                    notExit = false;
                    break;
                }
            }
            if (notExit)
                disableList.add(emptyId);
        }

        // Nothing is written when every configured id is present, so the key stays removed.
        if (disableList.isEmpty())
            return;

        Gson gson = new Gson();
        // Gson writes the list as a JSON array string, such as ["x"].
        String jsonIds = gson.toJson(disableList);
        AppConfig.getPreferences().putString("key_cache_disable_plugin_ids", jsonIds);
        AppConfig.getPreferences().asyncCommit();
    }

    /**
     * 向服务器请求在线插件
     *
     * @param plugin_ids   本地已有的插件的完整标识
     * @param forceRefresh 强制刷新
     */
    private OnlinePluginListResponse requestOnlinePlugins(final String plugin_ids,
                                                          boolean forceRefresh) throws RemoteException, IOException {

        // Returns null when any of the five caught exceptions occurs, so the caller can only test
        // for null and cannot tell them apart.
        OnlinePluginListResponse onlinePluginListResponse = null;
        try {
            OnlinePluginListRequest onlinePluginListRequest = new OnlinePluginListRequest(this.appKey, this.mUid);
            onlinePluginListResponse = onlinePluginListRequest.getOnlineDiffPluginList(plugin_ids, forceRefresh);
        } catch (KeyManagementException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (KeyStoreException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        } catch (JSONException e) {
            KernelLog.e(GetOnlinePluginListJob.class.getSimpleName(), e.getMessage(), e);
        }
        return onlinePluginListResponse;
    }

    /**
     * Linear search that returns a boxed Boolean; it is unboxed in shouldFilter and in the
     * caller's condition.
     */
    private Boolean containsType(int[] types, int type) {
        for (int t : types) {
            if (t == type) return true;
        }
        return false;
    }

    /**
     * Called only when extInfo is non-null, through the short-circuit check in
     * buildPluginOperations.
     */
    private Boolean shouldFilter(int[] types, DynamicPlugin plugin) {
        // 过滤与当前CPU架构不匹配的插件
        if (!containsType(types, plugin.type)) return false;
        // An empty cpuType counts as "arm_32". Since isArm64 returns false, the result is true
        // only for listed types whose cpuType is "arm_64". For example, type 6 with "arm_64" is
        // deleted, while type 6 with an empty cpuType is kept.
        String extCpu = TextUtils.isEmpty(plugin.extInfo.cpuType) ? "arm_32" : plugin.extInfo.cpuType;
        if (isArm64()) {
            return "arm_32".equals(extCpu);
        } else {
            return "arm_64".equals(extCpu);
        }
    }

    // 始终按32位处理
    private boolean isArm64() {
        return false;
    }
}
