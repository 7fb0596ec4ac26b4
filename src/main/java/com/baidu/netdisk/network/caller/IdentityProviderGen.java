/*
 * Same @Caller target and seven methods as the IdentityProviderGen in the account caller package.
 */
package com.baidu.netdisk.network.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.IdentityProvider")
public interface IdentityProviderGen {

    int getGrowthLevel();

    int getLevel();

    /**
     * The only method in this interface that takes an argument.
     */
    void setLevel(int level);

    boolean isSVip();

    boolean isVip();

    void onLogin();

    void onLogout();
}
