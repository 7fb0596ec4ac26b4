/*
 * Installs a downloaded SDK package as one versioned native library in the app's files directory
 * and reports its state to the plugin executor. doInstall copies the download to a versioned name.
 * When the file header shows a zip it extracts the package, and otherwise it treats the file as
 * the library itself. It then moves the library to a name that carries plugin.version and stores
 * that path in ConfigStore under key_mazu_so_file_path. isInstalled and needsUpdate rest only on
 * whether that versioned library exists, so a successful install alone settles later update
 * checks.
 */
package com.baidu.netdisk.dynamic.mazusdk;

import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.dynamic.base.PluginExecutor;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.ZipUtils;
import com.baidu.netdisk.utils.file.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 妈祖 SDK 动态插件执行器
 * 实现 SubExecutor 接口，自己处理安装逻辑
 */
public class MazuSDKExecutor implements PluginExecutor.SubExecutor {

    private static final String TAG = "MazuSDKExecutor";

    public MazuSDKExecutor() {
    }

    @Override
    public boolean doInstall(DynamicPlugin plugin, String filePath) {
        // 1. 拷贝文件到插件目录
        String copyPath = getSdkDirectory(plugin) + plugin.version + "_mazusdk.zip";
        // With version 5, the copy is <filesDir>/mazusdk/5_mazusdk.zip and the installed library
        // becomes <filesDir>/mazusdk/libjni_minosagent_5.so in the same directory.
        Logger2.d(TAG, "DP DBG MAZU INSTALL_START copyPath=" + copyPath + " filePath=" + filePath);
        // The copy is deleted or renamed after success, so a leftover file here means an earlier
        // attempt left it behind; if the so is already in place this returns true, otherwise the
        // leftover copy is removed and the install runs again.
        if (PathUtils.isFileExist(copyPath)) {
            if (isInstalled(plugin)) {
                Logger2.d(TAG, "DP DBG MAZU INSTALL 该版本妈祖 SDK 已经下载过 copyPath=" + copyPath);
                return true;
            }
            PathUtils.deleteFile(copyPath);
        }
        // When the copy fails, unzip, rename and config are all skipped and the method falls
        // through to return false.
        boolean copied = PathUtils.copyFile(filePath, copyPath);
        if (copied) {
            try {
                // 2. 解压 zip 文件
                boolean soRenamed;
                // The header check picks the path: a zip is extracted next to the copy and must
                // yield libjni_minosagent.so at the top of the directory, while any other file is
                // moved straight to the versioned library name.
                if (isZipFile(copyPath)) {
                    ZipUtils.unzip(new File(copyPath), new File(copyPath).getParent(), null);
                    soRenamed = renameSo(plugin);
                } else {
                    // 如果不是 zip 文件，直接重命名源文件为 so 文件
                    soRenamed = PathUtils.renameFile(copyPath, getSoFilePath(plugin));
                    Logger2.d(TAG, "DP DBG MAZU RENAME(raw so) so:" + soRenamed
                            + " src:" + copyPath + " dest:" + getSoFilePath(plugin));
                }
                // On a failed rename no config entry is written and isInstalled stays false, so a
                // later attempt starts over.
                if (!soRenamed) {
                    Logger2.e(TAG, "DP DBG MAZU INSTALL_FAILED rename mazu so failed, copyPath=" + copyPath
                            + " version=" + plugin.version);
                    PathUtils.deleteFile(copyPath);
                    return false;
                }
                // 3. 写入 KV 配置
                String soFilePath = getSoFilePath(plugin);
                // The key is written only after the versioned library is in place, so it is never
                // set to a path the rename failed to create.
                ConfigStore.getInstance().putString("key_mazu_so_file_path",
                        soFilePath);
                ConfigStore.getInstance().asyncCommit();
                Logger2.d(TAG, "DP DBG MAZU INSTALL_SUCCESS write config soFilePath=" + soFilePath
                        + " exists=" + new File(soFilePath).exists());
                // 4. 删除 zip 文件
                PathUtils.deleteFile(copyPath);
            } catch (IOException e) {
                // An IOException in the try block deletes the copy and fails the install, skipping
                // any config step not yet reached.
                Logger2.e(TAG, "DP DBG MAZU INSTALL_FAILED unzip error, copyPath=" + copyPath, e);
                PathUtils.deleteFile(copyPath);
                return false;
            }
        } else {
            Logger2.e(TAG, "DP DBG MAZU INSTALL_FAILED copyFile failed, filePath=" + filePath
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
        // Any existing versioned library means no update is needed, whatever its content.
        return !isInstalled(plugin);
    }

    @Override
    public boolean isInstalled(DynamicPlugin plugin) {
        // Only existence is checked; because the name embeds plugin.version, a library left by
        // another version reads as not installed.
        File soFile = new File(getSoFilePath(plugin));
        return soFile.exists();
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
                + File.separator + "mazusdk" + File.separator;
    }

    private String getSoFilePath(DynamicPlugin plugin) {
        return getSdkDirectory(plugin) + "libjni_minosagent_" + plugin.version + ".so";
    }

    private boolean renameSo(DynamicPlugin plugin) {
        // The zip must extract the library flat into the SDK directory; no subdirectory is
        // searched here.
        String oldSoPath = getSdkDirectory(plugin)
                + "libjni_minosagent.so";
        // doInstall fails the install whenever this reports false.
        boolean result = PathUtils.renameFile(oldSoPath, getSoFilePath(plugin));
        Logger2.d(TAG, "DP DBG MAZU RENAME so:" + result + "(src exists=" + new File(oldSoPath).exists() + ")");
        return result;
    }

    /**
     * 判断文件是否为 zip 文件
     * 通过检查文件头的魔数（PK\x03\x04）来判断
     */
    private boolean isZipFile(String filePath) {
        try {
            InputStream inputStream = new FileInputStream(filePath);
            try {
                byte[] buffer = new byte[4];
                // A read that returns fewer than four bytes, as with a file shorter than four
                // bytes, counts as non-zip and sends the file down the raw-library path.
                int bytesRead = inputStream.read(buffer);
                if (bytesRead < 4) {
                    return false;
                }
                // zip 文件的魔数: PK\x03\x04 (0x50 0x4B 0x03 0x04)
                return buffer[0] == (byte) 0x50
                        && buffer[1] == (byte) 0x4B
                        && buffer[2] == (byte) 0x03
                        && buffer[3] == (byte) 0x04;
            } finally {
                // Closing in finally releases the stream on both return paths.
                inputStream.close();
            }
        } catch (IOException e) {
            // An unreadable header counts as non-zip, so doInstall then tries to rename the file
            // as the raw library.
            Logger2.e(TAG, "DP DBG MAZU isZipFile read header error, path=" + filePath, e);
            return false;
        }
    }

}
