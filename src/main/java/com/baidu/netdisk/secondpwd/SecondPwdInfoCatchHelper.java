/*
 * Wipes the second-password cache. It resets the static fields shared with the base helper to
 * their defaults and deletes the stored user info for the current account, so the next lookup
 * reloads from the provider.
 */
package com.baidu.netdisk.secondpwd;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.secondpwd.base.storge.SecondPwdProviderHelper;

/**
 * @description 密码本缓存信息
 */
public class SecondPwdInfoCatchHelper extends BaseSecondPwdInfoCatchHelper {

    // log tag
    private static final String TAG = "SecondPwdInfoCatchHelper";

    // 清除密码本缓存
    public void clearSecondPwdInfo() {
        safeBoxEnabled = false;
        safeBoxDir = "/_pcs_.safebox";
        cardPackageDir = "/_pcs_.cardcatalog";
        email = null;
        mobile = null;
        faceIdEnabled = false;
        // Clearing the flag makes the next isSafeBoxPath or getSafeBoxDir query the provider
        // again.
        infoLoaded = false;
        try {
            SecondPwdProviderHelper secondPwdProviderHelper = new SecondPwdProviderHelper(AccountUtils.getInstance().getBduss());
            // Provider failures are logged and not rethrown, so the in-memory reset stands even if
            // the stored row is not deleted.
            secondPwdProviderHelper.deleteUserInfo(BaseApplication.getInstance());
        } catch (RemoteException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        } catch (OperationApplicationException e) {
            KernelLog.e(TAG, e.getMessage(), e);
        }
    }
}
