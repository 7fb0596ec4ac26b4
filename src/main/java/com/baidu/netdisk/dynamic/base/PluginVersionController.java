/*
 * Keeps the local plugin table in line with built-in and online plugin definitions, and decides
 * which plugins count as usable. syncOnlinePlugins first writes the built-in plugins into the
 * store, then starts the online list sync, whose result arrives through the receiver. The built-in
 * step is skipped when not forced and the stored last-sync app version matches the current one.
 * cleanUpPlugins removes plugins in state 5 that their executor reports as invalid.
 * getAvailablePlugins and isValidPlugin use the same two lists: activeTypes for the local state
 * and supportedTypes for the online state.
 */
package com.baidu.netdisk.dynamic.base;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.dynamic.DynamicPluginConstant;
import com.baidu.netdisk.dynamic.DynamicPluginHelper;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.service.LocalDbExceptionHandler;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责处理插件版本差异
 */
public class PluginVersionController {

    /**
     * 先同步内置插件，再同步线上最新插件列表
     *
     * @param isForcePluginAppUpgrade true-即使app版本未变化也同步内置插件
     */
    public final void syncOnlinePlugins(Context context, boolean isForcePluginAppUpgrade, ISyncOnlinePluginResultReceiver resultReceiver) {
        // 先同步内置插件
        syncInsidePlugins(context, isForcePluginAppUpgrade);

        // 再获取线上插件，结果通过resultReceiver回调
        LocalDbExceptionHandler.startSyncOnlinePluginList(false, context, resultReceiver);
    }

    /**
     * 将内置的插件信息通过ContentProvider插入到数据库中
     *
     * @param context 上下文环境
     */
    private void syncInsidePlugins(Context context, boolean isForcePluginAppUpgrade) {
        ArrayList<ContentProviderOperation> operations;

        if (!isForcePluginAppUpgrade
                && ConfigStore.getInstance().getString("key_last_sync_inside_plugin_app_verison", "")
                .equals(ArchitectureConstants.appVersion)) { // 非强制更新且app的版本未变化时，不同步
            return;
        }
        DynamicPluginProviderHelperImpl helper = new DynamicPluginProviderHelperImpl();
        // All inserts are collected first and applied together through applyOperations. A
        // LocalDBException is logged and ends the sync without being rethrown.
        try {
            operations = new ArrayList<ContentProviderOperation>();
            List<DynamicPlugin> dbPlugs = helper.queryAllPlugins();
            for (DynamicPlugin plug : DynamicPluginConstant.builtinPlugins) {
                // Sets strExtInfo, and below it localState, directly on the built-in entries
                // before they are turned into insert operations.
                plug.strExtInfo = plug.buildStrExtInfo();
                boolean needToCreateNew = true;
                Iterator<DynamicPlugin> itr = dbPlugs.iterator();
                while (itr.hasNext()) {
                    DynamicPlugin dbPlugin = itr.next();
                    if (plug.id.equals(dbPlugin.id)) {
                        // Only a strictly newer stored version blocks the insert. Built-in version
                        // 3 against stored version 5 is skipped, while 5 against 5, or an id
                        // missing from the store, is written with localState 1.
                        if (plug.version < dbPlugin.version) { // 数据库中的插件版本较新，不覆盖
                            needToCreateNew = false;
                        }
                        break;
                    }
                }

                if (needToCreateNew) { // 内置的插件在数据库中不存在或者版本不低于数据库中的插件，则写入数据库
                    plug.localState = 1;
                    operations.add(
                            helper.buildInsertOperation(plug)
                    );
                }
            }
            helper.applyOperations(context, operations);
        } catch (LocalDBException ex) {
            Logger2.e("VersionController", ex.getMessage(), ex);
        }
    }

    /**
     * 清除无效插件，包括本地文件与存在数据库中的数据
     */
    public void cleanUpPlugins() {
        DynamicPluginProviderHelperImpl helper = new DynamicPluginProviderHelperImpl();
        try {
            // Only plugins in state 5 are scanned, and null is passed as the second filter, where
            // getAvailablePlugins passes supportedTypes.
            ArrayList<DynamicPlugin> plugins = helper.queryPluginsByStates(new int[]{5}, null);
            DynamicPluginHelper dynamicPluginHelper = new DynamicPluginHelper();
            for (DynamicPlugin plugin : plugins) {
                PluginExecutor.SubExecutor subExecutor = dynamicPluginHelper.getExecutor(plugin);
                if (subExecutor == null) {
                    continue;
                }
                // Removal runs in this order: store row, executor files, download directory,
                // download-task rows, then the version controller is notified. An exception at any
                // step is caught outside the loop, so the remaining plugins are not processed in
                // that call.
                if (!subExecutor.isValid(plugin)) {
                    // 先清除数据库
                    helper.deletePlugin(plugin.id);
                    // 清除无效文件
                    subExecutor.clean(plugin);
                    // 清除下载临时文件夹
                    new PluginDownloader().deletePluginDir(plugin.id);
                    // 清除下载任务数据
                    helper.deleteDownloadTasksByPluginId(plugin.id);
                    SubVersionController subVersionController = dynamicPluginHelper.getVersionController(plugin);
                    if (subVersionController != null) {
                        // The whole queried list is passed, including plugins already deleted in
                        // earlier iterations, and the callback fires once for each removed plugin.
                        subVersionController.onPluginsUpdated(plugins);
                    }
                }
            }
        } catch (LocalDBException localDBException) {
            Logger2.e("VersionController", localDBException.getMessage(), localDBException);
        } catch (Exception ex) {
            Logger2.e("VersionController", ex.getMessage(), ex);
        }
    }

    /**
     * 根据状态「是否可用」，查询插件
     *
     * @return 符合条件的相关插件
     */
    public List<DynamicPlugin> getAvailablePlugins() {
        DynamicPluginProviderHelperImpl helper = new DynamicPluginProviderHelperImpl();
        try {
            // A store error is logged and turned into null, which callers must check for, as
            // performDownloadAllPlugins does.
            return helper.queryPluginsByStates(DynamicPluginConstant.activeTypes,
                    DynamicPluginConstant.supportedTypes);
        } catch (LocalDBException ex) {
            Logger2.e("VersionController", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * 判断当前插件是否是合法的
     *
     * @param pluginVersion 传入的插件对象
     * @return true-代表合法
     */
    public boolean isValidPlugin(DynamicPlugin pluginVersion) {
        boolean localValidate = false;
        boolean onlineValidate = false;

        // check本地是否可用
        for (int localState : DynamicPluginConstant.activeTypes) {
            if (localState == pluginVersion.localState) {
                localValidate = true;
                break;
            }
        }
        // check线上是否可用
        for (int onlineState : DynamicPluginConstant.supportedTypes) {
            if (onlineState == pluginVersion.state) {
                onlineValidate = true;
                break;
            }
        }
        return localValidate && onlineValidate;
    }

    /**
     * Per-type hooks obtained through DynamicPluginHelper; in this class only onPluginsUpdated is
     * called, from cleanUpPlugins.
     */
    public static interface SubVersionController {

        /**
         * 插件被清理后，回调通知版本控制管理者
         *
         * @param DynamicPlugins 查询到的插件列表
         */
        void onPluginsUpdated(ArrayList<DynamicPlugin> DynamicPlugins);

        /**
         * 该插件是否可以升级：业务层需要按照业务要求进行具体的判断
         *
         * @param fromPlugin 旧的版本
         * @param toPlugin   新的版本
         * @return true-可以升级
         */
        boolean canUpgrade(DynamicPlugin fromPlugin, DynamicPlugin toPlugin);
    }
}
