/*
 * Interface tagged @Caller with an IdentityProvider class name; it reads levels and vip flags,
 * sets the level and takes argument-free login and logout notices.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.IdentityProvider")
public interface IdentityProviderGen {

    int getGrowthLevel();

    int getLevel();

    void setLevel(int level);

    boolean isSVip();

    boolean isVip();

    void onLogin();

    void onLogout();
}
