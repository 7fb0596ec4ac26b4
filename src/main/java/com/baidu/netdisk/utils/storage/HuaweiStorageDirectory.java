/*
 * Storage directory variant that points at the fixed absolute path /HWUserData and reports whether
 * that directory exists on disk.
 */
package com.baidu.netdisk.utils.storage;

import java.io.File;

class HuaweiStorageDirectory extends StorageDirectory {

    @Override
    public String getStorageDirName() {
        return "/HWUserData";
    }

    public boolean hasStorageDir() {
        File storageFile = this.getStorageFile();
        return storageFile != null && storageFile.exists();
    }

    public File getStorageFile() {
        return new File(this.getStorageDirName());
    }
}
