/*
 * Callback interface tagged @CallbackParam with an OpenBdussCallback class name; failure and
 * success each carry an org.json JSONObject, while start and finish carry nothing.
 */
package com.baidu.netdisk.component.statistics.caller;

import com.baidu.netdisk.component.annotation.communication.CallbackParam;

import org.json.JSONObject;

@CallbackParam("com.baidu.netdisk.account.external.OpenBdussCallback")
public interface OpenBdussCallback {

    void openBdussLoadFailure(JSONObject errorResult);

    void openBdussLoadFinish();

    void openBdussLoadStart();

    void openBdussLoadSuccess(JSONObject result);
}
