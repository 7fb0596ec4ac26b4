/*
 * Builds a cookie string for a given BDUSS by delegating to CookieHelper.
 */
package com.baidu.netdisk.component.provider;

import com.baidu.netdisk.util.CookieHelper;

public class CookieUtilsProvider {
	public String getCookieByBduss(String bduss) {
		return CookieHelper.getCookieByBduss(bduss);
	}
}
