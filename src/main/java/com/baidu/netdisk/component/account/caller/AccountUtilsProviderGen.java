/*
 * Interface tagged @Caller with an AccountUtilsProvider class name, declaring four account
 * accessors without bodies.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.AccountUtilsProvider")
public interface AccountUtilsProviderGen {

    String getBduss();

    String getOsType();

    /**
     * The only accessor here returning a long rather than a String.
     */
    long getUk();

    String getUid();
}
