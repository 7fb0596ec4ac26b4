/*
 * Base type for a storage location; a lazily created shared StorageDirectoryResolver picks which
 * subclass instance to return. getInstance reuses the cached instances, while reloadInstance
 * clears them before picking. Root directory and path come from StorageEnvironment by default.
 */
package com.baidu.netdisk.utils.storage;

import android.content.Context;

import com.baidu.netdisk.utils.StorageEnvironment;

import java.io.File;

public abstract class StorageDirectory {

    /**
     * volatile so the double-checked creation below publishes a fully built resolver to other
     * threads.
     */
    private static volatile StorageDirectoryResolver resolver;

    public static StorageDirectory getInstance(Context context) {
        if (resolver == null) {
            synchronized (StorageDirectory.class) {
                if (resolver == null) {
                    resolver = new StorageDirectoryResolver();
                    return resolver.resolve(context);
                }
            }
        }
        return resolver.resolve(context);
    }

    public static StorageDirectory reloadInstance(Context context) {
        if (resolver == null) {
            synchronized (StorageDirectory.class) {
                if (resolver == null) {
                    resolver = new StorageDirectoryResolver();
                    return resolver.reset(context);
                }
            }
        }
        return resolver.reset(context);
    }

    public abstract String getStorageDirName();

    public File getRootDirectory() {
        return StorageEnvironment.getExternalStorageDirectory();
    }

    public String getRootPath() {
        File file = this.getRootDirectory();
        // Null when no external storage directory is available.
        return file != null ? file.getAbsolutePath() : null;
    }
}
