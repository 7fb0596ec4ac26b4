/*
 * getVersion supplies the step that brings the schema up to the given version: 2, 3 and 4 each get
 * a new step object, and any other number yields null.
 */
package com.baidu.netdisk.account.storage;

import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.db.IVersion;

/**
 * 账号库各版本的升级步骤.
 */
class AccountDbUpgrader implements IUpgradable {

    @Override
    public IVersion getVersion(int version) {
        switch (version) {
            case 2:
                return new UpgradeToVersion2();
            case 3:
                return new UpgradeToVersion3();
            case 4:
                return new UpgradeToVersion4();
            default:
                return null;
        }
    }
}
