/*
 * Picks a storage directory implementation: the Yi variant when the account proxy check passes,
 * the Huawei one on a u8800 model with /HWUserData present, otherwise the default. Each variant is
 * a static singleton created the first time it is chosen and cleared by reset.
 */
package com.baidu.netdisk.utils.storage;

import android.content.Context;
import android.os.Build;

import com.baidu.account.AccountProxy;

/**
 * Storage dir resolver
 */
class StorageDirectoryResolver {
    /**
     * Lowercased once at class load, so the model check compares against "u8800".
     */
    private static final String DEVICE_NAME = Build.MODEL.toLowerCase();
    private static DefaultStorageDirectory defaultDirectory;
    private static YiStorageDirectory yiDirectory;
    private static HuaweiStorageDirectory huaweiDirectory;

    /**
     * Cached result of the account proxy check
     */
    private Boolean accountChecked = null;

    StorageDirectory resolve(Context context) {
        if (isAccountLoggedIn(context)) {
            if (yiDirectory == null) {
                yiDirectory = new YiStorageDirectory();
            }
            return yiDirectory;
        } else if (isHuaweiDevice()) {
            if (huaweiDirectory == null) {
                huaweiDirectory = new HuaweiStorageDirectory();
            }
            return huaweiDirectory;
        } else {
            if (defaultDirectory == null) {
                defaultDirectory = new DefaultStorageDirectory(context);
            }
            return defaultDirectory;
        }
    }

    StorageDirectory reset(Context context) {
        defaultDirectory = null;
        yiDirectory = null;
        huaweiDirectory = null;
        return resolve(context);
    }

    private boolean isAccountLoggedIn(Context context) {
        // The result is cached per resolver; an exception caches nothing, so that call reports
        // false and the check runs again next time.
        if (accountChecked == null) {
            try {
                accountChecked = new AccountProxy(context).wL();
            } catch (Exception e) {
                return false;
            }
        }
        return accountChecked;
    }

    private boolean isHuaweiDevice() {
        if (DEVICE_NAME == null) {
            return false;
        }
        if (DEVICE_NAME.equals("u8800")) {
            // A throwaway instance only tests whether /HWUserData exists; the cached one is built
            // in resolve.
            HuaweiStorageDirectory directory = new HuaweiStorageDirectory();
            return directory.hasStorageDir();
        }
        return false;
    }
}
