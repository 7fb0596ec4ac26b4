/*
 * Storage directory whose location comes from YiStorageHelper.loadStorageFile; failures while
 * loading are logged and turn into null.
 */
package com.baidu.netdisk.utils.storage;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.File;

/**
 * Yi Storage Directory
 */
class YiStorageDirectory extends StorageDirectory {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStorageDirName() {
        File file = this.getStorageFile();
        // Returns the absolute path rather than a bare name, or null if the file could not be
        // loaded.
        return file != null ? file.getAbsolutePath() : null;
    }

    public File getStorageFile() {
        File file = null;
        try {
            file = YiStorageHelper.loadStorageFile();
        } catch (Exception e) {
            Logger2.e("YiDeviceStorageManager", e.getMessage(), e);
        }

        return file;
    }
}
