/*
 * Callback tagged @CallbackParam with a TplStokenCallback class name, reporting failure or success
 * with an sfrom String.
 */
package com.baidu.netdisk.component.statistics.caller;

import com.baidu.netdisk.component.annotation.communication.CallbackParam;

@CallbackParam("com.baidu.netdisk.account.external.TplStokenCallback")
public interface TplStokenCallback {

    void onFailure(String sfrom);

    void onSuccess(String sfrom);
}
