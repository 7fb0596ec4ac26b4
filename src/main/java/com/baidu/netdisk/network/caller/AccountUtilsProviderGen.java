/*
 * Same @Caller target and four accessors as the AccountUtilsProviderGen in the account caller
 * package.
 */
package com.baidu.netdisk.network.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.AccountUtilsProvider")
public interface AccountUtilsProviderGen {

    String getBduss();

    String getOsType();

    /**
     * Returns a long, unlike the three String accessors.
     */
    long getUk();

    String getUid();
}
