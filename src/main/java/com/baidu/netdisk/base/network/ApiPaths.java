/*
 * Resolves the ad-exchange endpoint, switching to plain HTTP on a configured domain override, and
 * holds a fixed list of request path fragments.
 */
package com.baidu.netdisk.base.network;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.ConfigStore;

public final class ApiPaths {

	public static String getAdxUrl() {
		String domain = ConfigStore.getInstance().getString("advertise_domain");
		if (!TextUtils.isEmpty(domain)) {
			// An override replaces both scheme and host, so this result never goes through
			// ServerAddress.
			return "https://pan.baidu.com/rest/2.0/pcs/adx".replace("https://", "http://")
					.replace("pan.baidu.com", domain.trim());
		}
		return ServerAddress.apply("https://pan.baidu.com/rest/2.0/pcs/adx");
	}

	public static final String[] whitelistPaths = {
			"/cfginvoke",
			"/getconfig",
			"/getlatestversion",
			"/phonecalls/",
			"/membership/",
			"/security/command",
			"/rest/2.0/dcs/",
			"/sbox",
			"/aipic/cardcatalog/"
	};

}
