/*
 * Builds pan server URLs for the API, image, share directory and other paths, reading pan_domain
 * from the config store on every call. If the value is missing or empty, the https default is
 * passed through ServerAddress.apply. Otherwise the scheme becomes http and the host is replaced
 * by the trimmed value.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.kernel.logging.ConfigStore;

public class PanUrls {

    /**
     * Delegates to DssUrls, which also reads pan_domain and uses the same api path, so this
     * returns the same URL as getPanApiUrl.
     */
    public static String getApiUrl(){
        return DssUrls.getApiUrl();
    }

    public static String getPanApiUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/api/");
        }
        // Example: a pan_domain of " host " is trimmed to "host" and replaces the host part, which
        // gives the same api path over plain http.
        return "https://pan.baidu.com/api/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    /**
     * Uses the same logic as DssUrls.getPanBaseUrl, so a change to either should be made to both.
     */
    public static String getPanBaseUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com");
        }
        return "https://pan.baidu.com".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    public static String getAipicUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/aipic/");
        }
        return "https://pan.baidu.com/aipic/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    // 共享目录
    public static String getShareDirUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/sharedir/");
        }
        return "https://pan.baidu.com/sharedir/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

    public static String getApiImageUrl() {
        String panDomain = ConfigStore.getInstance().getString("pan_domain");
        if (panDomain == null || "".equals(panDomain)) {
            return ServerAddress.apply("https://pan.baidu.com/api/image/");
        }
        return "https://pan.baidu.com/api/image/".replace("https://", "http://").replace("pan.baidu.com", panDomain.trim());
    }

}
