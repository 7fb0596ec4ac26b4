/*
 * Builds intents for the application's service class that carry the account component's extras,
 * and starts them through the inherited startService helper with a numeric tag. Both request
 * methods read the current BDUSS and UID and stop if checkAccountParams rejects them. They then
 * set the action that AccountService dispatches on.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.BaseApplication;

public class AccountServiceLauncher extends ServiceErrorHandler {

    public static Intent buildAccountIntent(Context context, String bduss, String uid, ResultReceiver receiver) {
        Intent intent = new Intent(context, BaseApplication.getServiceClass());
        // A null BDUSS, UID or receiver is left out rather than stored as a null extra.
        if (bduss != null) {
            intent.putExtra("com.torsavio.extra.BDUSS", bduss);
        }
        if (uid != null) {
            intent.putExtra("com.torsavio.extra.UID", uid);
        }
        if (receiver != null) {
            intent.putExtra("com.torsavio.extra.RESULT_RECEIVER", receiver);
        }
        // Every intent this builder returns carries the component name and the service type.
        return intent.putExtra("com.torsavio.EXTRA_SERVICE_COMPONENT", "account")
                .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 8);
    }

    public static void requestVipStatus(Context context, ResultReceiver receiver) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, receiver, bduss, uid)) {
            return;
        }

        Intent intent = buildAccountIntent(context, bduss, uid, receiver)
                .setAction("com.baidu.netdisk.vip.ACTION_IS_VIP");

        if (intent != null) {
            startService(169, context, intent);
        }

    }

    public static void requestSelfInfo(Context context, ResultReceiver receiver, boolean forceRefresh) {
        String bduss = AccountUtils.getInstance().getBduss();
        String uid = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, receiver, bduss, uid)) {
            return;
        }

        Intent intent = buildAccountIntent(context, bduss, uid, receiver)
                .setAction("com.baidu.netdisk.ACTION_GET_SELFINFO")
                .putExtra("com.baidu.netdisk.FORCE_REFRESH", forceRefresh);

        startService(108, context, intent);
    }

}
