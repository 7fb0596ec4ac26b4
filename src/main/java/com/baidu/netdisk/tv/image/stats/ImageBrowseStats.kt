/*
 * Reports the image entry click to UBC. The source tab is mapped to a from name, and the user's
 * account level and a small JSON of parameters are attached.
 */
package com.baidu.netdisk.tv.image.stats

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject

/*
 * 看图模块 UBC 埋点统计
 */

/**
 * 上报图片入口点击事件
 */
fun reportEntryClick(fromTab: Int, classificationName: String = "") {
    // Building the JSON is wrapped so that any failure is logged and turned into a failure result
    // instead of being thrown.
    val params = try {
        success(JSONObject().apply {
            put("classification_name", classificationName)
            put("type", "image")
        })
    } catch (e: Throwable) {
        e.e()
        failure(e)
    }
    // If building the parameters failed, the event is not sent at all.
    val paramsJson = params.successOrNull() ?: return
    UBCStatistics.reportEvent(
        "6208",
        "home",
        "click",
        "",
        getFromSourceName(fromTab),
        AccountInfo.getLevel().toString(),
        paramsJson
    )
}

/** 将来源 tab 映射为上报的 from 字段 */
private fun getFromSourceName(fromTab: Int): String {
    // Tabs without a mapping fall through to the last case. For example, tab 3 or 5 reports
    // "from_recent_save".
    return when (fromTab) {
        0 -> "from_all"
        1 -> "from_recent_view"
        2 -> "from_recent_upload"
        4 -> "from_recent_collection"
        6 -> "from_recent_all"
        7 -> "from_classification"
        8 -> "from_search"
        else -> "from_recent_save"
    }
}
