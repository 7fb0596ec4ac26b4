/*
 * On account login, relocks the safe box and card package, wipes cached second-password data, and
 * queues a refresh of safe box info for the new account. Logout does nothing.
 */
package com.baidu.netdisk.secondpwd;

import android.content.Context;

import com.baidu.netdisk.account.broadcast.AbstractAccountChangeBroadcastReceiver;
import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.BaseApplication;

/**
 * @description 账户切换的Listener
 */
public class AccountChangeListener extends AbstractAccountChangeBroadcastReceiver {

    /**
     * 账户登录
     * @param context
     */
    @Override
    protected void onLogin(Context context) {
        // 应用实例为空时返回
        if (BaseApplication.getInstance() == null) {
            // Stops before any config or cache is touched.
            return;
        }
        // 把状态置为锁定
        AppConfig.getInstance().putBoolean("safe_box_lock", true);
        AppConfig.getInstance().putBoolean("card_package_lock", true);
        // Both flags are written first and then saved with one commit.
        AppConfig.getInstance().commit();
        // 尝试清除用户信息
        SecondPwdInfoCatchHelper helper = new SecondPwdInfoCatchHelper();
        // Resets the shared static cache and deletes the stored user info row before the refresh
        // is queued.
        helper.clearSecondPwdInfo();
        // The request carries no result receiver, so the outcome is not reported back to this
        // listener.
        SafeBoxApiHelper.startRefresh(new JobServiceRequest(context, null));
    }

    @Override
    protected void onLogout(Context context) {

    }
}
