/*
 * Resolves the tpl name: the configured "passport_tpl" value, trimmed, or the default name when
 * that value is null or empty.
 */
package com.baidu.netdisk.account;

import com.baidu.netdisk.kernel.logging.ConfigStore;

public class AccountTplHelper {
    public static String getTplName() {
        String tpl = ConfigStore.getInstance().getString("passport_tpl");
        if(tpl == null || "".equals(tpl)) {
            return AccountUtils.getDefaultTplName();
        }
        
        return tpl.trim();
    }
}
