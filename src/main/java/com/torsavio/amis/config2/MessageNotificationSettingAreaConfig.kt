/*
 * Gson model for the notification setting block: a public cfg_version and private, untyped
 * cfg_list entries. The class name ends in Config, but toString prints it without that suffix.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class MessageNotificationSettingAreaConfig(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "MessageNotificationSettingArea(amisCfgVersion=$version, amisMessageNotificationSettingAreaItems=" +
            "$items)"
    }
}
