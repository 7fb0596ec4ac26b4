/*
 * Answers external storage questions through StorageEnvironment: whether it is mounted, its
 * directory and path, the app's internal files path, and the app's cache path under Android/data.
 * Path getters fall back to an empty string or an unrooted path when storage is unavailable.
 */
package com.baidu.netdisk.utils.storage;

import android.content.Context;
import android.os.Environment;

import com.baidu.netdisk.kernel.AppContext;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.StorageEnvironment;

import java.io.File;

/**
 * Tool Box for device sdcard info
 */
public class DeviceStorageUtils {
    
    public static boolean isExternalStorageMounted() {
        String state = "";
        try {
            state = StorageEnvironment.getExternalStorageState();
        } catch (NullPointerException e) {
            return false;
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static java.io.File getExternalStorageDirectory() {
        return StorageEnvironment.getExternalStorageDirectory();
    }

    public static String getExternalStoragePath() {
        // Stays empty when storage is not mounted or the directory lookup throws.
        String storagePath = "";
        if (isExternalStorageMounted()) {
            try {
                storagePath = StorageEnvironment.getExternalStorageDirectory().toString();
            } catch (Exception ex) {
                Logger2.e("DeviceStorageUtils", ex.getMessage(), ex);
            }
        }
        return storagePath;
    }

    public static String getInternalFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getNetdiskCachePath() {
        File root = StorageEnvironment.getExternalStorageDirectory();
        // With no root the result starts at the separator, e.g. "/Android/data/<package>/cache/",
        // and it always ends in a separator.
        String rootPath = root == null ? "" : root.getPath();
        return rootPath +
                File.separator + "Android" + File.separator + "data" + File.separator
                + AppContext.Companion.getPackageName() +
                File.separator + "cache" + File.separator;
    }
}
