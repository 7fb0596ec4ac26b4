/*
 * Sends a home-page click event for audio to UBC statistics, tagged with the source the click came
 * from and the account level.
 */
package com.baidu.netdisk.tv.audio

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject

fun reportClick(source: Int, classificationName: String = "") {
	val classificationNameJson = run { 
		try {
			val json = JSONObject()
			json.put("classification_name", classificationName)
			json.put("type", "audio")
			success(json)
		} catch (th: Throwable) {
			e(th)
			failure(th)
		}
	}
	// If building the JSON throws, the error is logged and the event is not sent at all.
	val extInfo = classificationNameJson.successOrNull()
	if (extInfo != null) {
		UBCStatistics.report(
			"6208",
			"home",
			"click",
			"",
			sourceOf(source),
			AccountInfo.getLevel().toString(),
			extInfo
		)
	}
}

/**
 * Maps a numeric source to its label. Code 4 and any unlisted code fall through to
 * from_recent_save, so a new source needs its own branch to be reported apart.
 */
private fun sourceOf(source: Int): String {
	return when(source) {
		1 -> "from_all"
		2 -> "from_recent_view"
		3 -> "from_recent_upload"
		5 -> "from_recent_collection"
		6 -> "from_recent_all"
		7 -> "from_classification"
		8 -> "from_search"
		else -> "from_recent_save"
	}
}
