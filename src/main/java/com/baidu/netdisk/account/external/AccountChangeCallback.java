package com.baidu.netdisk.account.external;

/**
 * 登陆登出回调接口
 */
public interface AccountChangeCallback {
    
    /**
     * onLogin回调
     * @param bduss 用户登陆后新的bduss
     * @param accountType 账号的类型
     */
    void onLogin(String bduss, int accountType);
    
    /**
     * @param bduss 用户登出时的bduss
     * @param accountType 账号的类型
     */
    void onLogout(String bduss, int accountType);
}
