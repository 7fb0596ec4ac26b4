/*
 * Sends a video classification click event through UBCStatistics, with a JSON extra holding the
 * classification name and a source string mapped from an integer code.
 */
@file:JvmName("ClassificationStatistics")

package com.baidu.netdisk.tv.view

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.e

import org.json.JSONObject

fun reportClassificationClick(fromType: Int, classificationName: String = "") {
    val editInfoJson = runCatching {
        JSONObject().apply {
            put("classification_name", classificationName)
            put("type", "video")
        }
    }.onFailure {
        e(it)
    }.getOrNull()
    // If building the JSON threw, the error is only logged and no event is sent.
    editInfoJson?.let {
        UBCStatistics.onEventExtra(
            "6208",
            "home",
            "click",
            "",
            getFromSource(fromType),
            AccountInfo.getLevel().toString(),
            it,
        )
    }
}

/**
 * Unlisted codes, such as 3 or 5, fall through to "from_recent_save".
 */
private fun getFromSource(fromType: Int) =
    when (fromType) {
        0 -> "from_all"
        1 -> "from_recent_view"
        2 -> "from_recent_upload"
        4 -> "from_recent_collection"
        6 -> "from_recent_all"
        7 -> "from_classification"
        8 -> "from_search"
        else -> "from_recent_save"
    }
