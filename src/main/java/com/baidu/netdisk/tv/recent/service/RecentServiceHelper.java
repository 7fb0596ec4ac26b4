/*
 * Starts background work for recent-file requests. Each public method reads the current account's
 * bduss and uid, stops when canRequest fails, builds an intent with createServiceIntent, sets its
 * own action and hands the intent to ServiceErrorHandler or the context. canRequest runs before
 * any intent is built, so no request leaves this class without both credentials present and the
 * network check passing.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.logging.Logger2;

public class RecentServiceHelper {
    /**
     * Queues the plain recent-list action through enqueueWork with the integer 24, while
     * getRecentFileListTv starts the service directly instead.
     */
    public static void getRecentFileList(Context context, ResultReceiver resultReceiver) {
        final String bduss = AccountUtils.getInstance().getBduss();
        final String uid = AccountUtils.getInstance().getUid();
        // On a false result the method returns without queuing any work.
        if (!canRequest(context, resultReceiver, bduss, uid)) {
            return;
        }
        Logger2.d("RecentServiceHelper", "getRecentFileList");
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver)
                .setAction("com.baidu.netdisk.ACTION_GET_RECENT_LIST");
        ServiceErrorHandler.enqueueWork(24, context, intent);
    }

    public static void getRecentFileListTv(Context context, ResultReceiver resultReceiver) {
        final String bduss = AccountUtils.getInstance().getBduss();
        final String uid = AccountUtils.getInstance().getUid();
        if (!canRequest(context, resultReceiver, bduss, uid)) {
            return;
        }
        Logger2.d("RecentServiceHelper", "getRecentFileList");
        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver)
                .setAction("com.baidu.netdisk.ACTION_GET_RECENT_LIST_TV");
        ServiceErrorHandler.startService(context, intent);

    }

    public static void diffRecentFile(Context context, ResultReceiver resultReceiver) {
        final String bduss = AccountUtils.getInstance().getBduss();
        final String uid = AccountUtils.getInstance().getUid();

        if (!canRequest(context, resultReceiver, bduss, uid)) {
            return;
        }

        Intent intent = createServiceIntent(context, bduss, uid, resultReceiver)
                .setAction("com.baidu.netdisk.ACTION_DIFF_RECENT_FILE");
        // From API 26 (O) onward the diff work goes through enqueueWork with 25; older releases
        // call startService on the context directly.
        if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            ServiceErrorHandler.enqueueWork(25,context,intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * True only when checkNetwork passes and both credentials are non-null and non-empty;
     * checkNetwork comes first in the chain, so it is evaluated even when the credentials are
     * missing.
     */
    private static boolean canRequest(Context context, ResultReceiver resultReceiver, String bduss, String uid) {
        return ServiceErrorHandler.checkNetwork(context, resultReceiver)
                && !TextUtils.isEmpty(bduss)
                && !TextUtils.isEmpty(uid);
    }

    /**
     * Adds the service-type extra 32 to ServiceErrorHandler's base intent; every request from this
     * class carries the same value, so only the action set afterwards tells them apart.
     */
    private static Intent createServiceIntent(Context context, String bduss, String uid, ResultReceiver resultReceiver) {
        return ServiceErrorHandler.buildIntent(context, bduss, uid, resultReceiver)
                .putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 32);
    }
}
