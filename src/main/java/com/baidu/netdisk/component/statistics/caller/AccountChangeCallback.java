/*
 * Callback interface tagged @CallbackParam with an AccountChangeCallback class name, receiving a
 * uid and an int type on login and logout.
 */
package com.baidu.netdisk.component.statistics.caller;

import com.baidu.netdisk.component.annotation.communication.CallbackParam;

@CallbackParam("com.baidu.netdisk.account.external.AccountChangeCallback")
public interface AccountChangeCallback {

    void onLogin(String uid, int type);

    void onLogout(String uid, int type);
}
