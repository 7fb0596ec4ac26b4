/*
 * Passes VIP status, level, growth level and login or logout events through to static AccountInfo
 * methods; the provider holds no state, so every instance shares what AccountInfo keeps.
 */
package com.baidu.netdisk.component.provider;

import com.baidu.netdisk.account.AccountInfo;

public class IdentityProvider {
	
	public boolean isSVip() {
		return AccountInfo.isSVip();
	}
	
	public boolean isVip() {
		return AccountInfo.isVip();
	}
	
	public void setLevel(int level) {
		AccountInfo.setLevel(level);
	}
	
	public int getLevel() {
		return AccountInfo.getLevel();
	}
	
	public int getGrowthLevel() {
		return AccountInfo.getGrowthLevel();
	}
	
	public void onLogout() {
		AccountInfo.onLogout();
	}
	
	public void onLogin() {
		AccountInfo.onLogin();
	}
	
}
