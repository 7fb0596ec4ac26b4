/*
 * Returns the schema upgrade step for database versions 2 and 3, and null for any other version,
 * so no step exists for those.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.db.IVersion;

/**
 * @brief  表升级
 */
public class DynamicPluginUpgrader implements IUpgradable {
    @Override
    public IVersion getVersion(int version) {
        switch (version) {
            case 2:
                return new PluginDbUpgradeV2();
            case 3:
                return new PluginDbUpgradeV3();
            default:
                return null;
        }
    }
}
