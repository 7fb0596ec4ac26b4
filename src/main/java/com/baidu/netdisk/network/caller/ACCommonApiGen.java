/*
 * Same @Caller target and six methods as the ACCommonApiGen in the kernel caller package.
 */
package com.baidu.netdisk.network.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.account.provider.ACCommonApi")
public interface ACCommonApiGen {

    String getBduss();

    String getOsType();

    String getStoken();

    String getUid();

    boolean isLogin();

    /**
     * The single method with an argument, an int error, returning a boolean.
     */
    boolean isServerBanErrorCode(int error);
}
