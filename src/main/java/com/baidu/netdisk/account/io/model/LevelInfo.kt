package com.baidu.netdisk.account.io.model

import com.google.gson.annotations.SerializedName

/**
 * The account's growth level and value, now and at their highest.
 */
data class LevelInfo(
    @SerializedName("growth_level")
    val growthLevel: Int = 1,
    @SerializedName("growth_value")
    val growthValue: Long = 0,
    @SerializedName("history_growth_level")
    val historyGrowthLevel: Int = 0,
    @SerializedName("history_growth_value")
    val historyGrowthValue: Long = 0
)
