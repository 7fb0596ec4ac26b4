/*
 * Groups the external-storage read and write permissions so callers can check them as one array.
 */
package com.baidu.netdisk.permission;

import android.Manifest;

/**
 * Permission groups that callers check together.
 */
public interface IPermission {
    String[] STORAGE_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
