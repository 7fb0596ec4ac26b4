/*
 * Gives components the current account's BDUSS, uid, uk and OS type, each read from
 * AccountUtils.getAccountInfo() on every call, so nothing is cached here.
 */
package com.baidu.netdisk.component.provider;

import com.baidu.netdisk.account.AccountUtils;

public class AccountUtilsProvider {
	
	public String getBduss() {
		return AccountUtils.getAccountInfo().getBduss();
	}
	
	public String getUid() {
		return AccountUtils.getAccountInfo().getUid();
	}
	
	public long getUk() {
		return AccountUtils.getAccountInfo().getUk();
	}
	
	public String getOsType() {
		return AccountUtils.getAccountInfo().getOsType();
	}
}
