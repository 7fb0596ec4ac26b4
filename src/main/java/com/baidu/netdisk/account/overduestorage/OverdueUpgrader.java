/*
 * Maps a schema version to its upgrade step: 2 yields CouponTableVersion, while 1 and every other
 * number yield null.
 */
package com.baidu.netdisk.account.overduestorage;

import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.db.IVersion;

class OverdueUpgrader implements IUpgradable {
    @Override
    public IVersion getVersion(int version) {

        switch (version) {
            case 1:
                break;
            case 2:
                // 第二版本的权益提醒表.
                return new CouponTableVersion();
        }

        return null;
    }
}
