/*
 * Builds the plugin API base URL, swapping the default host for a domain read from ConfigStore
 * when one is set.
 */
package com.baidu.netdisk.dynamic;

import com.baidu.netdisk.kernel.logging.ConfigStore;

public class DynamicPluginUrl {

    public static String getApiUrl() {
        String path = "https://pan.example/api/";

        // a configured domain replaces the default host
        String domain = ConfigStore.getInstance().getString("dynamic_plugin_domain");
        if (domain != null && !"".equals(domain)) {
            domain = domain.trim();
            path = path.replace("pan.example", domain);
        }
        return path;
    }

}
