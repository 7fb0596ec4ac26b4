/*
 * Installs the package by copying the download to a versioned zip and extracting it. It then
 * renames the kservice and kernel libraries to names carrying plugin.version and records both
 * paths in ConfigStore. A third library, libpancronet, is named with a version that
 * SoVersionReader reads from the extracted service library rather than with plugin.version. An
 * existing file under that cronet name is left in place. Installed state rests only on both
 * plugin-versioned libraries existing; the cronet file does not affect it or the install result.
 */
package com.baidu.netdisk.dynamic.p2psdk;

import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.dynamic.base.PluginExecutor;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.ZipUtils;
import com.baidu.netdisk.utils.file.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * P2P SDK 动态插件执行器
 */
public class P2PSDKExecutor implements PluginExecutor.SubExecutor {

    private static final String TAG = "P2PSDKNewExecutor";

    @Override
    public boolean doInstall(DynamicPlugin plugin, String filePath) {
        // 1. 拷贝 zip 文件到插件目录
        String copyPath = getSdkDirectory(plugin) + plugin.version + "_p2psdk.zip";
        // With version 7, the copy is <filesDir>/p2psdk/7_p2psdk.zip and the installed files are
        // libjni-kservice_7.so and libjni-kernel_7.so in the same directory.
        Logger2.d(TAG, "DP DBG INSTALL_START copyPath=" + copyPath + " filePath=" + filePath);
        // The versioned zip is deleted after a successful install, so finding it here means an
        // earlier attempt left it behind; if the files are already in place this returns true,
        // otherwise the leftover zip is removed and the install runs again.
        if (PathUtils.isFileExist(copyPath)) {
            if (isInstalled(plugin)) {
                Logger2.d(TAG, "DP DBG INSTALL 该版本 P2P SDK 已经下载过 copyPath=" + copyPath);
                return true;
            }
            PathUtils.deleteFile(copyPath);
        }
        // When the copy fails, extraction, renaming and config are skipped and the method falls
        // through to return false.
        boolean copied = PathUtils.copyFile(filePath, copyPath);
        if (copied) {
            try {
                // 2. 解压
                ZipUtils.unzip(new File(copyPath), new File(copyPath).getParent(), null);
                // 3. 重命名 so 文件（加上版本号后缀）
                if (!renameSoFiles(plugin)) {
                    // No config is written on this path, so both keys keep whatever values they
                    // held before.
                    Logger2.e(TAG, "DP DBG INSTALL_FAILED rename p2p so failed, copyPath=" + copyPath
                            + " version=" + plugin.version);
                    PathUtils.deleteFile(copyPath);
                    return false;
                }
                // 4. 写入 KV 配置
                String kernelFilePath = getKernelFilePath(plugin);
                // Both keys are put before a single asyncCommit, and only once both renames have
                // succeeded.
                ConfigStore.getInstance().putString("key_p2p_kernel_file_path",
                        kernelFilePath);
                String serviceFilePath = getServiceFilePath(plugin);
                ConfigStore.getInstance().putString("key_p2p_service_file_path",
                        serviceFilePath);
                ConfigStore.getInstance().asyncCommit();
                Logger2.d(TAG, "DP DBG INSTALL_SUCCESS write config serviceFilePath=" + serviceFilePath
                        + " exists=" + new File(serviceFilePath).exists()
                        + " kernelFilePath=" + kernelFilePath
                        + " exists=" + new File(kernelFilePath).exists());
                // 5. 删除 zip 文件
                PathUtils.deleteFile(copyPath);
            } catch (IOException e) {
                // An IOException anywhere in the try block deletes the copy and fails the install,
                // skipping any config step not yet reached.
                Logger2.e(TAG, "DP DBG INSTALL_FAILED unzip error, copyPath=" + copyPath, e);
                PathUtils.deleteFile(copyPath);
                return false;
            }
        } else {
            Logger2.e(TAG, "DP DBG INSTALL_FAILED copyFile failed, filePath=" + filePath
                    + " copyPath=" + copyPath);
        }
        // True here only after a full install; false after a failed copy.
        return copied;
    }

    @Override
    public boolean canAutoInstall(DynamicPlugin plugin) {
        // A null plugin or missing extInfo counts as not auto-installable.
        return plugin != null && plugin.extInfo != null && plugin.extInfo.autoInstall;
    }

    @Override
    public int checkInstallError(DynamicPlugin plugin) {
        // Returns 1208 when this device's ID is in the plugin's block list, and 0 otherwise,
        // including when the plugin, extInfo or the list is null.
        if (plugin != null && plugin.extInfo != null && plugin.extInfo.blockList != null) {
            if (plugin.extInfo.blockList.contains(ArchitectureConstants.DEVICE_ID)) {
                return 1208;
            }
        }
        return 0;
    }

    @Override
    public boolean needsUpdate(DynamicPlugin plugin) {
        // Needs an update unless both versioned libraries exist; if only one is present, the
        // plugin reads as not installed.
        return !isInstalled(plugin);
    }

    @Override
    public boolean isInstalled(DynamicPlugin plugin) {
        File serviceFile = new File(getServiceFilePath(plugin));
        File kernelFile = new File(getKernelFilePath(plugin));
        return serviceFile.exists() && kernelFile.exists();
    }

    @Override
    public boolean needsMd5Check() {
        return true;
    }

    @Override
    public boolean clean(DynamicPlugin plugin) {
        return true;
    }

    @Override
    public boolean isValid(DynamicPlugin plugin) {
        return false;
    }

    public String getSdkDirectory(DynamicPlugin plugin) {
        // The result does not depend on the plugin, so all versions share one directory; the
        // trailing separator lets callers append file names directly.
        return BaseApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + "p2psdk" + File.separator;
    }

    private String getServiceFilePath(DynamicPlugin plugin) {
        return getSdkDirectory(plugin) + "libjni-kservice_" + plugin.version + ".so";
    }

    private String getKernelFilePath(DynamicPlugin plugin) {
        return getSdkDirectory(plugin) + "libjni-kernel_" + plugin.version + ".so";
    }

    /**
     * The name uses the version read from the service library, not plugin.version, so several
     * plugin versions can map to one cronet file.
     */
    private String getCronetFilePath(DynamicPlugin plugin, String soVersion) {
        return getSdkDirectory(plugin) + "libpancronet_" + soVersion + ".so";
    }

    /**
     * 重命名解压出的 so 文件，加上版本号后缀
     */
    private boolean renameSoFiles(DynamicPlugin plugin) {
        // Each lookup returns the flat path when the file is found nowhere, so a missing library
        // shows up as a failed rename.
        String oldServicePath = findSoFile(plugin, "libjni-kservice.so");
        String oldKernelPath = findSoFile(plugin, "libjni-kernel.so");
        String oldCronetPath = findSoFile(plugin, "libpancronet.so");

        // 从 service so 中读取版本号
        String soVersion = SoVersionReader.readSoVersion(this, oldServicePath);
        String oldCronetPathFinal = oldCronetPath;
        String newCronetPath = getCronetFilePath(plugin, soVersion);
        // If a cronet file with this so version already exists, the extracted copy is not moved
        // and the earlier file is kept.
        if (!new File(newCronetPath).exists()) {
            PathUtils.renameFile(oldCronetPathFinal, newCronetPath);
        }
        // The service library is renamed only after its version was read from the original path,
        // which the read depends on.
        boolean serviceRenamed = PathUtils.renameFile(oldServicePath, getServiceFilePath(plugin));
        boolean kernelRenamed = PathUtils.renameFile(oldKernelPath, getKernelFilePath(plugin));
        Logger2.d(TAG, "DP DBG RENAME soVersion=" + soVersion
                + " service:" + serviceRenamed + "(src exists=" + new File(oldServicePath).exists() + ")"
                + " kernel:" + kernelRenamed + "(src exists=" + new File(oldKernelPath).exists() + ")"
                + " cronetSrc exists=" + new File(oldCronetPathFinal).exists());
        // Only the service and kernel renames decide success; the cronet rename result is not part
        // of it.
        return serviceRenamed && kernelRenamed;
    }

    /**
     * 查找 so 文件，兼容两种情况：
     * 1. so 文件在 p2psdk/ 目录（zip 解压后直接平铺）
     * 2. so 文件在 p2psdk/<zip根目录名>/ 子目录中
     */
    private String findSoFile(DynamicPlugin plugin, String soFileName) {
        // The flat location is checked first and is also the fallback result.
        String path = getSdkDirectory(plugin) + soFileName;
        if (new File(path).exists()) {
            return path;
        }
        File sdkDir = new File(getSdkDirectory(plugin));
        // listFiles returns null when the directory is missing or unreadable, and the flat path is
        // then returned.
        File[] children = sdkDir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only one level of subdirectories is searched, skipping the __MACOSX folder that
                // macOS archivers add; the first match in listing order wins, and listFiles
                // guarantees no order.
                if (child.isDirectory() && !"__MACOSX".equals(child.getName())) {
                    File candidate = new File(child, soFileName);
                    if (candidate.exists()) {
                        return candidate.getAbsolutePath();
                    }
                }
            }
        }
        return path;
    }
}
