/*
 * Maps an old database version to the upgrade step to run: version 2 yields
 * ShareCloudImageVersion2, and any other version yields null.
 */
package com.baidu.netdisk.sharecloudimage.provider;

import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.db.IVersion;

/**
 * 普通用户分享图片的数据库upgrader
 */
final class ShareCloudImageUpgrader implements IUpgradable {

    @Override
    public IVersion getVersion(int oldVersion) {
        if (oldVersion == 2) {
            return new ShareCloudImageVersion2();
        } else {
            return null;
        }
    }
}
