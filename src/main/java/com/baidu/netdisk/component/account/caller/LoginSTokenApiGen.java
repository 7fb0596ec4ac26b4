/*
 * Single-method interface, tagged @Caller with a LoginSTokenApi class name, taking an stoken
 * String and an isForceWeb flag.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.account.reverse.LoginSTokenApi")
public interface LoginSTokenApiGen {

    public void insureSToken(String stoken, boolean isForceWeb);
}
