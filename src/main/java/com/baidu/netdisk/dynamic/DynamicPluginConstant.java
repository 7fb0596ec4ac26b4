/*
 * Constants shared by the dynamic plugin code. They cover a temp directory under the netdisk cache
 * path and the lists of supported host types, active plugin types and pending plugin types. They
 * also cover relative paths of bundled plugin APKs, a table of built-in plugins and lists of
 * plugin ids. The SyncMessage enum names the start and finish events of each stage of the sync
 * flow: list fetch, download, install and launch.
 */
package com.baidu.netdisk.dynamic;

import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.utils.storage.DeviceStorageUtils;

import java.io.File;

public class DynamicPluginConstant {

    /**
     * The directory name is appended straight to the cache path string, with no separator added
     * here.
     */
    public static final String dynamicPluginTempDir = DeviceStorageUtils.getNetdiskCachePath() + "dynamic_plugin_temp";

    /**
     *  当前网盘支持的宿主类型.
     */
    public static final int[] supportedTypes = {1};

    /**
     *  当前宿主支持同时启用的插件类型
     */
    public static final int[] activeTypes = {1, 2};

    /**
     * 当前宿主暂挂的插件类型
     */
    public static final int[] pendingTypes = {3, 2};

    /**
     * 静默插件的存放路径
     */
    public static final String gptPluginDemoPath = "greedyporter" + File.separator + "com.baidu.netdisk.gptplugindemo.apk";
    
    /**
     * Built with the platform separator, so on Android it reads
     * greedyporter/com.baidu.searchbox.novel.apk.
     */
    public static final String novelPluginPath = "greedyporter" + File.separator + "com.baidu.searchbox.novel.apk";

    /**
     * Holds a single built-in entry, with plugin id "25" and package com.baidu.searchbox.novel. It
     * points at novelPluginPath.
     */
    public static final DynamicPlugin[] builtinPlugins = {
        new DynamicPlugin("25", 3, 1, "com.baidu.searchbox.novel", 1, novelPluginPath, 2, 1, 0, false,false, "")
    };
    public static final String[] emptyPluginIds = {};

    /**
     * The ids are strings, like the DynamicPlugin ids. "25" matches the built-in novel entry
     * above, while "21" has no built-in entry in this class.
     */
    public static final String[] preloadPluginIds = {"21", "25"};

    /**
     * 插件的优先级
     */
    public interface PluginPriorityLevel {
    }

    /**
     * 插件缓存类型
     */
    public interface PluginTempFileRes {
    }

    /**
     * 客户端插件状态
     */
    public interface PluginLocalStatus {
    }

    /**
     * 插件状态含义
     */
    public interface PluginStatus {
    }

    /**
     * 插件的CPU类型
     */
    public interface PluginCpuType {
    }

    /**
     * 宿主和插件类型
     */
    public interface PluginTypes {
    }

    /**
     * 插件下载安装失败的原因
     */
    public interface FailedReason {
    }

    /**
     * 自动刷新事件类型标记
     */
    public static enum SyncMessage {
        /** 业务流程同步动作开始（刷新、下载、安装、启动） */
        FLOW_SYNC_ALL_START,
        /** 业务流程同步动作结束（刷新、下载、安装、启动） */
        FLOW_SYNC_ALL_FINISH,
        /** 动态插件列表拉取动态插件列表开始 */
        GET_LIST_START,
        /** 动态插件列表拉取动态插件列表结束 */
        GET_LIST_FINISH,
        /** 动态插件列表部分，动态插件数据下载开始 */
        DOWNLOAD_START,
        /** 动态插件列表部分，动态插件数据下载结束 */
        DOWNLOAD_FINISH,
        /** 动态插件列表部分，动态插件静默安装开始 */
        INSTALL_START,
        /** 动态插件列表部分，动态插件静默安装结束 */
        INSTALL_FINISH,
        /** 宿主集中启动插件流程开始（存在部分或者全部业务接入方不执行实际业务的可能！) */
        LAUNCH_START,
        /** 宿主集中启动插件流程结束（存在部分或者全部业务接入方不执行实际业务的可能！) */
        LAUNCH_FINISH,
        /** 业务接入方插件发现完毕，开始静默启动 */
        FLOW_LAUNCH_START,
        /** 业务接入方插件发现完毕，完毕静默启动 */
        FLOW_LAUNCH_FINISH,
    }

    /**
     * 插件的状态值
     */
    public interface Status {
    }
}
