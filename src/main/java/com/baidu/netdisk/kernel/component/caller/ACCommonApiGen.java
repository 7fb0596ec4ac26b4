/*
 * Interface tagged @Caller with an ACCommonApi class name: String accessors for bduss, os type,
 * stoken and uid, plus two boolean checks.
 */
package com.baidu.netdisk.kernel.component.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.account.provider.ACCommonApi")
public interface ACCommonApiGen {

    String getBduss();

    String getOsType();

    String getStoken();

    String getUid();

    boolean isLogin();

    /**
     * The only method taking an argument, an int error, answered with a boolean.
     */
    boolean isServerBanErrorCode(int error);
}
