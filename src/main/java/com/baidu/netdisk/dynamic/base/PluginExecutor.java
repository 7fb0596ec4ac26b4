/*
 * Installs a single plugin from its downloaded temporary file. autoInstall loads the plugin row by
 * id and, when the type's SubExecutor allows automatic install, passes the plugin to
 * installPlugin. installPlugin runs a fixed chain of checks before it calls doInstall: validity,
 * the disabled flag, installed and current, the temporary path, file presence, MD5, and an
 * executor-specific check. Each failed check ends with listener result 1 and its own error code,
 * and several also send a failure reason to DynamicModuleMonitor.
 */
package com.baidu.netdisk.dynamic.base;

import android.text.TextUtils;

import com.baidu.netdisk.dynamic.DynamicPluginHelper;
import com.baidu.netdisk.dynamic.IDynamicSubExecutor;
import com.baidu.netdisk.dynamic.PluginDisableUtils;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.dynamic.status.DynamicModuleMonitor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.md5.Md5Util;

import java.io.File;

/**
 * 负责处理单个插件的部署、安装功能
 */
public class PluginExecutor {
    public void autoInstall(String id, IInstallPluginListener listener) {
        DynamicPlugin plugin = null;
        DynamicPluginProviderHelperImpl helper = new DynamicPluginProviderHelperImpl();

        try {
            plugin = helper.queryPlugin(id);
            // A missing row reports 1202 and a store error reports 1201. When no executor exists,
            // or canAutoInstall is false, the method returns without any callback.
            if (plugin == null) {
                if (listener != null) {
                    listener.onFinish(id, 1, 1202);
                }
                return;
            }
            Logger2.d("PluginExecutor", " DP DBG priority autoInstallByPluginId:" + id);
            PluginExecutor.SubExecutor subExecutor = new DynamicPluginHelper().getExecutor(plugin); // 可能找不到对应的执行者
            if (subExecutor != null && subExecutor.canAutoInstall(plugin)) {
                installPlugin(id, plugin, listener);
            }
        } catch (LocalDBException e) {
            if (listener != null) {
                listener.onFinish(id, 1, 1201);
            }
            return;
        }
    }

    /**
     * 安装插件
     *
     * @param id       插件id
     * @param listener 安装结果回调
     */
    private void installPlugin(final String id, final DynamicPlugin plugin, final IInstallPluginListener listener) {
        // isValidPlugin requires both the local state and the online state to be in their accepted
        // lists; failing either one reports 1203.
        boolean isValid = new PluginVersionController().isValidPlugin(plugin);
        if (!isValid) {
            if (listener != null) {
                listener.onFinish(id, 1, 1203);
            }
            return;
        }
        if (PluginDisableUtils.isDisabled(plugin.id)) {
            if (listener != null) {
                listener.onFinish(plugin.id, 1, 1210);
            }
            return;
        }

        // 获取辅助类
        PluginExecutor.SubExecutor subExecutor = new DynamicPluginHelper().getExecutor(plugin);
        // With no executor the method returns without a callback, so the listener hears nothing
        // for such a plugin.
        if (subExecutor == null) { // 可能找不到对应的执行者
            return;
        }
        // 需要的文件是否存在
        if (subExecutor.isInstalled(plugin)) {
            Logger2.d("PluginExecutor", " DP DBG plugin installed");
            // An installed plugin that needs no update counts as success (0, 0) and nothing is
            // written. An installed plugin that needs an update falls through and is reinstalled
            // from the temporary file.
            if (!subExecutor.needsUpdate(plugin)) {
                if (listener != null) { // 已安装且不需要更新
                    listener.onFinish(id, 0, 0);
                }
                return;
            }
        }
        String temporaryPath = plugin.tempFilePath;
        Logger2.d("PluginExecutor", " DP DBG plugin tempFilePath = " + temporaryPath);
        if (TextUtils.isEmpty(temporaryPath)) {
            if (listener != null) {
                listener.onFinish(id, 1, 1205);
            }
            // 记录状态
            DynamicModuleMonitor.reportFailure(id, 4, null);
            return;
        }
        File temporaryFile = new File(temporaryPath);
        // When tempFileRes is 2, the file's presence is not checked here, so a path to a missing
        // file can still reach the later steps.
        if (plugin.tempFileRes != 2
                && !temporaryFile.exists()) { // tempFileRes为2时不检查文件是否存在
            if (listener != null) {
                listener.onFinish(id, 1, 1204);
            }
            // 记录状态
            DynamicModuleMonitor.reportFailure(id, 3, null);
            return;
        }
        // 判断Md5是否正确：只有需要Md5校验，并且tempFileRes为1的情况下，才校验MD5
        if (subExecutor.needsMd5Check() &&
                plugin.tempFileRes == 1) {
            // The hash is computed only for executors that ask for MD5 checks, and only when
            // tempFileRes is 1. The comparison ignores case, and an empty computed hash counts as
            // a mismatch and reports 1206.
            String md5 = Md5Util.getFileMd5(temporaryPath);
            Logger2.d("PluginExecutor", " DP DBG  isCheckMd5 md5:" + md5 + " cfg md5:" + plugin.fileMd5);
            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(plugin.fileMd5)) {
            } else {
                if (listener != null) {
                    listener.onFinish(id, 1, 1206);
                }
                // 记录状态
                DynamicModuleMonitor.reportFailure(id, 2, null);
                return;
            }
        }
        // 子类插件安装前校验，是否允许安装
        int checkCode = subExecutor.checkInstallError(plugin);
        // Any nonzero code from the executor is passed through unchanged as the error code, so
        // executors return 0 to mean no error.
        if (checkCode != 0) {
            if (listener != null) {
                listener.onFinish(id, 1, checkCode);
            }
            return;
        }

        // 调用子类进行安装
        boolean isSuccess = subExecutor.doInstall(plugin, temporaryPath);
        // The listener callback and the monitor report both sit inside this null check, so with a
        // null listener the install outcome is not reported to the monitor either. A failed
        // install sends result 1 with error code 0.
        if (listener != null) {
            if (isSuccess) {
                listener.onFinish(id, 0, 0);
                DynamicModuleMonitor.reportSuccess(id);
            } else {
                listener.onFinish(id, 1, 0);
                // 记录状态
                DynamicModuleMonitor.reportFailure(id, 1, null);
            }
        }
    }

    /**
     * 负责各动态模块的业务逻辑校验，提供相应接口让业务方实现
     */
    public static interface SubExecutor extends IDynamicSubExecutor {
        /**
         * 判断该插件是否可以自动安装
         *
         * @param plugin 待安装插件
         */
        public boolean canAutoInstall(DynamicPlugin plugin);

        /**
         * 该插件是否已经安装
         *
         * @param plugin 待安装插件
         */
        boolean isInstalled(DynamicPlugin plugin);

        /**
         * 该插件是否可用，如果插件所处状态是不可用的，那么就应该清除该插件文件与数据
         *
         * @param plugin 待安装插件
         */
        boolean isValid(DynamicPlugin plugin);

        /**
         * 该插件是否需要md5校验
         */
        boolean needsMd5Check();

        /**
         * 执行插件安装；<br>
         * 安装逻辑由子类实现；返回true认为安装完成，返回false认为安装过程出现故障；
         * @param plugin 待安装插件
         * @return true 认为安装完成
         */
        boolean doInstall(DynamicPlugin plugin, final String temporaryPath);

        /**
         * 检查安装插件前是否存在错误
         *
         * @param plugin 待安装插件
         * @return 0-没有错误，其他每种错误对应不同的错误码
         */
        int checkInstallError(DynamicPlugin plugin);

        /**
         * 该插件是否需要升级
         *
         * @param plugin 待安装插件
         */
        boolean needsUpdate(DynamicPlugin plugin);

        /**
         * 删除插件文件
         * @param plugin 待删除插件
         */
        boolean clean(DynamicPlugin plugin);
    }
}
