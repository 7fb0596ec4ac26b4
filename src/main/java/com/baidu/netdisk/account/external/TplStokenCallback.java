package com.baidu.netdisk.account.external;

/**
 * 外部工程获取stoken的callback
 */
public interface TplStokenCallback {
    /**
     * 获得到Stoken
     * @param stoken
     */
    void onSuccess(String stoken);
    
    /**
     * 获取Stoken失败
     * @param error
     */
    void onFailure(String error);
}
