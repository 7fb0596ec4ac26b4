// Stand-in for the update SDK (com.baidu.clientupdate.IClientUpdaterCallback): the answer to an
// update check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onFetched(JSONObject obj);

    void onCompleted(ClientUpdateInfo updateInfo, RuleInfo ruleInfo);

    void onError(JSONObject obj);

    void onException(JSONObject obj);
}
