/*
 * Looks up a filing string for the current device by matching ArchitectureConstants.deviceKey
 * against a fixed table, in which several keys share one value.
 */
package com.baidu.netdisk.util

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants

object DeviceModelNames {
    // deviceKey → 视听备案号
    private val deviceNames = mapOf(
        "1025162t" to "视听备【2023】B2339",
        "1029128q" to "视听备【2023】B2417",
        "1029128o" to "视听备【2023】B2417",
        "1029128n" to "视听备【2023】B2417",
        "1029128p" to "视听备【2023】B2417",
        "1025162f" to "视听备【2023】B2417",
        "1025162g" to "视听备【2023】B2417",
        "1022917u" to "视听备【2024】B4619",
        "1033767e" to "视听备【2024】B4619",
        "1028120d" to "视听备【2023】B3557",
        "1022917z" to "视听备【2023】B2254",
        "1025162i" to "视听备【2023】B2254",
        "1025163a" to "视听备【2024】B5497",
        "1025162c" to "视听备【2024】B5818",
    )

    /**
     * Any key not in the table yields an empty string, so callers never get null.
     */
    fun getDeviceName(): String = deviceNames[ArchitectureConstants.deviceKey] ?: ""
}
