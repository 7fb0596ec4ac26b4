/*
 * Relays login and logout events, delivered through the base receiver's onLogin and onLogout
 * hooks, to each callback in the shared AccountCallbackRegistry. Each relay passes the user name
 * currently held by the AccountUtils singleton and a fixed 0.
 */
package com.baidu.netdisk.account;

import android.content.Context;

import com.baidu.netdisk.callback.AccountCallbackRegistry;
import com.baidu.netdisk.account.broadcast.AbstractAccountChangeBroadcastReceiver;
import com.baidu.netdisk.account.external.AccountChangeCallback;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.List;

public class AccountChangeBroadcastReceiver extends AbstractAccountChangeBroadcastReceiver {
    private static final String TAG = "AccountChangeBroadcastReceiver";
    @Override
    protected void onLogin(Context context) {
        // The list is fetched again on every event, so callbacks registered later are still
        // reached; a null or empty list ends the method after the log line.
        List<AccountChangeCallback> callbackList = AccountCallbackRegistry.getInstance().getCallbacks();
        Logger2.d(TAG, "AccountChangeBroadcastReceiver onLogin");
        if (callbackList == null || callbackList.size() <= 0){
            return ;
        }
        for (AccountChangeCallback callbackChange : callbackList){
            // Null entries are skipped instead of stopping the loop.
            if (callbackChange != null){
                callbackChange.onLogin(AccountUtils.getInstance().getUserName(), 0);
            }
        }
    }

    @Override
    protected void onLogout(Context context) {
        List<AccountChangeCallback> callbackList = AccountCallbackRegistry.getInstance().getCallbacks();
        Logger2.d(TAG, "AccountChangeBroadcastReceiver onLogout");
        if (callbackList == null || callbackList.size() <= 0){
            return ;
        }
        // Same flow as onLogin; the name is whatever AccountUtils holds when this broadcast is
        // handled.
        for (AccountChangeCallback callbackChange : callbackList){
            if (callbackChange != null){
                callbackChange.onLogout(AccountUtils.getInstance().getUserName(), 0);
            }
        }
    }
}
