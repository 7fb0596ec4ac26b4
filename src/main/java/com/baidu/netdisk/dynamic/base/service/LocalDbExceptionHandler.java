/*
 * Helpers for starting an online plugin list sync and for reporting local database failures to a
 * receiver. startSyncOnlinePluginList reads the account's bduss and uid and stops if
 * checkAccountParams rejects them. Otherwise it either starts the service with the sync action or
 * runs GetOnlinePluginListJob directly on the calling thread.
 */
package com.baidu.netdisk.dynamic.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;

public class LocalDbExceptionHandler extends ServiceErrorHandler {

    public static Intent buildIntent(Context context, String token, String secretToken, ResultReceiver resultReceiver) {
        // Adds the service type extra 22 on top of the common intent extras.
        return ServiceErrorHandler.buildIntent(context, token, secretToken, resultReceiver)
                .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 22);
    }

    public static void startSyncOnlinePluginList(boolean isNewThreadStart, Context context, ResultReceiver resultReceiver) {
        String token = AccountUtils.getInstance().getBduss();
        String secretToken = AccountUtils.getInstance().getUid();
        if (!checkAccountParams(context, resultReceiver, token, secretToken)) {
            return;
        }
        Intent intent = buildIntent(context, token, secretToken, resultReceiver)
                .setAction("com.baidu.netdisk.dynamic.action.ACTION_SYNC_ONLINE_PLUGIN_LIST");
        // When true, the work goes to the service named by the component extra. When false,
        // performExecute blocks the caller until the sync finishes.
        if (isNewThreadStart) {
            intent.putExtra("com.torsavio.EXTRA_SERVICE_COMPONENT", "BaiduNetDiskModules_Dynamic");
            ServiceErrorHandler.startService(context, intent);
        } else {
            new GetOnlinePluginListJob("com.baidu.netdisk.dynamic.action.ACTION_SYNC_ONLINE_PLUGIN_LIST", context, intent,
                    resultReceiver, token, secretToken, null, true).performExecute();
        }
    }

    /**
     * Does nothing without a receiver; otherwise it sends result code 2 with error -1 and the DB
     * error flag set.
     */
    public static void sendDbError(LocalDBException e, ResultReceiver resultReceiver){
        if(resultReceiver == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("com.torsavio.ERROR", -1);
        bundle.putBoolean("com.baidu.netdisk.dynamic.extras.ERROR_DB",true);
        resultReceiver.send(2,bundle);

    }
}
