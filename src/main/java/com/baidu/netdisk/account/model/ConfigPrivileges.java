/*
 * Holds the three tiers as public Gson-mapped fields. Gson can fill them directly, or the String
 * constructor can parse into a temporary instance.
 */
package com.baidu.netdisk.account.model;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.KernelLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * 服务端 LEVEL_PRIVILEGE 配置: 非会员、会员、超级会员三档各自的权益. 配置为空或解析失败时三档均为 null,
 * 由各权益的默认值补上.
 */
public class ConfigPrivileges {

    @SerializedName("not_vip")
    public ConfigAccountPrivileges mNotVipPrivilege;

    @SerializedName("vip")
    public ConfigAccountPrivileges mVipPrivilege;

    @SerializedName("svip")
    public ConfigAccountPrivileges mSVipPrivilege;

    public ConfigPrivileges() {
    }

    public ConfigPrivileges(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            ConfigPrivileges tmp = new Gson().fromJson(config, ConfigPrivileges.class);
            // A constructor cannot replace this, so the parsed tiers are copied over one by one; a
            // JSON null literal gives a null tmp and leaves all three unset.
            if (tmp != null) {
                mNotVipPrivilege = tmp.mNotVipPrivilege;
                mVipPrivilege = tmp.mVipPrivilege;
                mSVipPrivilege = tmp.mSVipPrivilege;
            }
        } catch (JsonParseException e) {
            KernelLog.w("ConfigPrivileges", "level privilege config parse failed", e);
        }
    }
}
