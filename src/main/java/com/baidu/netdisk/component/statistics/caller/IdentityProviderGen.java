/*
 * Matches the IdentityProviderGen in the account caller package: same @Caller target, same seven
 * methods.
 */
package com.baidu.netdisk.component.statistics.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.IdentityProvider")
public interface IdentityProviderGen {

    int getGrowthLevel();

    int getLevel();

    /**
     * setLevel is the only method here that takes an argument.
     */
    void setLevel(int level);

    boolean isSVip();

    boolean isVip();

    void onLogin();

    void onLogout();
}
