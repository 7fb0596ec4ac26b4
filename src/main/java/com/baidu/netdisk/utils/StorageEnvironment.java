/*
 * Passes external storage directory and state queries straight through to android.os.Environment,
 * so callers reach both from one place.
 */
package com.baidu.netdisk.utils;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储的目录和状态.
 */
public class StorageEnvironment {

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
}
