/*
 * Same four accessors and @Caller target as the interface of this name in the account caller
 * package.
 */
package com.baidu.netdisk.component.statistics.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.AccountUtilsProvider")
public interface AccountUtilsProviderGen {

    String getBduss();

    String getOsType();

    long getUk();

    String getUid();
}
