package com.baidu.netdisk.account.external;

import org.json.JSONObject;

/**
 * 第三方应用Bduss认证回调
 */
public interface OpenBdussCallback {
    /**
     * 开始认证 bduss
     */
    void openBdussLoadStart();

    /**
     * 认证 bduss 成功，第三方应用可以处理相关业务操作
     *
     * @param openData
     * 附带的json数据
     */
    void openBdussLoadSuccess(JSONObject openData);

    /**
     * 认证 bduss 出错，第三方应用可以处理相关业务操作
     *
     * @param errorData
     * 附带的json数据
     */
    void openBdussLoadFailure(JSONObject errorData);

    /**
     * 认证 bduss 结束
     */
    void openBdussLoadFinish();
}
