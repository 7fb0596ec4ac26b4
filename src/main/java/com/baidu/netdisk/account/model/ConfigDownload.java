/*
 * Decides whether download origin speed is enabled. A value from the account privileges wins, and
 * otherwise a default is derived from the VIP type.
 */
package com.baidu.netdisk.account.model;

import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

/**
 * 下载功能配置
 *
 */
public class ConfigDownload implements NoProguard {
    @SerializedName("origin_speed_enable")
    public boolean originSpeedEnable;

    /**
     * Only vipType 2 enables origin speed; 1, 0 or any other value disables it. It returns this so
     * the call chains after new.
     */
    private ConfigDownload init(int vipType) {
        switch (vipType) {
            case 2:
                originSpeedEnable = true;
                break;
            default:
                originSpeedEnable = false;
                break;
        }
        return this;
    }

    /**
     * Delegates to a Factory subclass of AbstractPrivilegeCreator, passing both arguments to its
     * create.
     */
    public static ConfigDownload createFromConfig(ConfigPrivileges configPrivileges, int vipType) {
        return new Factory().create(configPrivileges, vipType);
    }

    private static class Factory extends AbstractPrivilegeCreator<ConfigDownload> {

        @Override
        public ConfigDownload choosePrivilege(ConfigAccountPrivileges privileges, int vipType) {
            // Defaults are used when either the privileges object or its download entry is null.
            if (privileges == null || privileges.download == null) {
                return new ConfigDownload().init(vipType);
            }
            return privileges.download;
        }
    }
}
