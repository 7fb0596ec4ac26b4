/*
 * Builds the API, DSS and base server URLs, reading an optional domain override from the config
 * store on every call. If the override is missing or empty, the built-in https address is passed
 * through ServerAddress.apply. If an override is set, the scheme becomes http and the host is
 * replaced by the trimmed override.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.kernel.logging.ConfigStore;

public class DssUrls {
    public static String getApiUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/api/");
        }
        return "https://pan.baidu.com/api/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    public static String getDssUrl() {
        // The DSS endpoint is keyed on dss_domain rather than pan_domain, so it can be redirected
        // separately from the other URLs.
        String panDomain = ConfigStore.getInstance().getString("dss_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/rest/2.0/dss/");
        }
        return "https://pan.baidu.com/rest/2.0/dss/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    public static String getPanBaseUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com");
        }
        return "https://pan.baidu.com".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }
}
