/*
 * One-method interface, tagged @Caller with a CookieUtilsProvider class name, turning a bduss
 * String into a cookie String.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.provider.CookieUtilsProvider")
public interface CookieUtilsProviderGen {

    String getCookieByBduss(String bduss);
}
