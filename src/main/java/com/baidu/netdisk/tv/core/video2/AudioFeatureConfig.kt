/*
 * Answers feature switches from the stored TV video config area. A node is found by its key, and
 * its JSON device list is checked against the current device model. Every call reads persistence
 * again, and nothing is cached.
 */
package com.baidu.netdisk.tv.core.video2

import android.os.Build
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.torsavio.amis.config2.TvVideoConfigArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import org.json.JSONArray

/**
 * video audio feature configs, read from [AmisKey.TV_VIDEO_CONFIG_AREA].
 */
object AudioFeatureConfig {
    /**
     * 4K 控制：当前设备型号是否在 "tv_4k_control" 节点的设备列表中。
     */
    fun isTv4kEnabled(): Boolean = isNodeOpen("tv_4k_control")

    /**
     * 重低音控制（节点 "tv_heavy_bass_control"）。
     * 当 [ArchitectureConstants.PRODUCTID] == '1025392a' 时始终返回 true。
     */
    fun isHeavyBassEnabled(): Boolean =
        ArchitectureConstants.PRODUCTID == "1025392a" || isNodeOpen("tv_heavy_bass_control")

    private fun isNodeOpen(nodeKey: String): Boolean {
        val context = BaseApplication.mContext
        // When nothing is stored, every node gives false.
        val configArea = ObjectPersistence(context).get(
            AmisKey.TV_VIDEO_CONFIG_AREA.value,
            TvVideoConfigArea::class.java
        ) ?: return false
        // When keys repeat, only the first item with the key is used.
        val item = configArea.amisTvVideoConfigAreaItems
            .firstOrNull { it.amisNodeKey == nodeKey }
            ?: return false
        val blocked = isDeviceBlocked(item.amisBlockDeviceListJson)
        val result = "video amis control: node=$nodeKey, open=${item.amisOpen}, " +
                "list=${item.amisBlockDeviceListJson}, blocked=$blocked".d()
        // 结果只看设备型号是否命中列表，不使用 open 字段
        return blocked
    }

    private fun isDeviceBlocked(json: String?): Boolean {
        if (json.isNullOrBlank()) return false
        val currentModel = Build.MODEL?.trim() ?: return false
        return try {
            // Both the entries and the model are trimmed and matched ignoring case, so " Abc-1 "
            // matches "ABC-1"; a blank list gives false.
            val jsonArray = JSONArray(json)
            (0 until jsonArray.length()).any { index ->
                jsonArray.optString(index).trim().equals(currentModel, ignoreCase = true)
            }
        } catch (e: Exception) {
            "video amis control: parse block_device_list_json failed, error=${e.message}".d()
            // Malformed JSON, such as an object instead of an array, counts as no match.
            false
        }
    }
}
