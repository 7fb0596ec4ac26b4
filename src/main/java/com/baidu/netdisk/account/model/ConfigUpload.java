/*
 * Decides whether video upload is allowed, preferring the account's upload privilege and otherwise
 * defaulting by VIP type.
 */
package com.baidu.netdisk.account.model;

import com.baidu.netdisk.utils.NoProguard;

/**
 * 上传功能配置
 * 
 */
public class ConfigUpload implements NoProguard {
    public boolean video;

    /**
     * vipType 1 or 2 allows video; any other value, including 0, does not.
     */
    private ConfigUpload init(int vipType) {
        switch (vipType) {
            case 1:
            case 2:
                video = true;
                break;
            default:
                video = false;
                break;
        }
        return this;
    }

    public static ConfigUpload createFromConfig(ConfigPrivileges configPrivileges, int vipType) {
        return new Factory().create(configPrivileges, vipType);
    }

    /**
     * Does the same lookup as createFromConfig, then forces video to true on the returned object
     * whatever the tier, so vipType 0 still yields video true.
     */
    public static ConfigUpload createBackupCardConfig(ConfigPrivileges configPrivileges, int vipType) {
        ConfigUpload upload = new Factory().create(configPrivileges, vipType);
        upload.video = true;
        return upload;
    }

    private static class Factory extends AbstractPrivilegeCreator<ConfigUpload> {

        @Override
        public ConfigUpload choosePrivilege(ConfigAccountPrivileges privileges, int vipType) {
            // Defaults apply when the privileges object or its upload entry is null.
            if (privileges == null || privileges.upload == null) {
                return new ConfigUpload().init(vipType);
            }
            return privileges.upload;
        }
    }
}
