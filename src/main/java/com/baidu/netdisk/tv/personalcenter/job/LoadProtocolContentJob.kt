/*
 * Looks up the protocol configuration, finds the entry whose node key matches the part of the
 * given url after "#/", downloads that entry's content items and renders them as a simple HTML
 * string sent back through the ResultReceiver. performExecute drives the whole flow, and the
 * private helpers only shape the data. A failed request, a missing entry, a blank content url or
 * an empty content list each end in wrong() instead of right().
 */
package com.baidu.netdisk.tv.personalcenter.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.personalcenter.model.ProtocolContentItem
import com.baidu.netdisk.tv.personalcenter.protocol.ProtocolConfigApi
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

/**
 * 加载协议内容HTML的任务
 */
@Tag("LoadProtocolContentJob")
class LoadProtocolContentJob(
    private val context: Context,
    private val evidence: Evidence,
    private val url: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("LoadProtocolContentJob") {

    /**
     * Shared by every recursive appendItems call to decode nested item arrays.
     */
    private val gson = Gson()

    override fun performExecute() {
        super.performExecute()
        val protocolConfigApi = ProtocolConfigApi(evidence)
        val response = successOrNull(protocolConfigApi.fetchProtocolConfig())
        val contentUrl = response?.protocol?.cfgList
            ?.firstOrNull { it.nodeKey == extractNodeKey(url) }
            ?.url
        // Covers a failed config request, a config without a matching node and an entry with a
        // blank url.
        if (contentUrl.isNullOrBlank()) {
            wrong(resultReceiver)
            return
        }

        val contentList = successOrNull(protocolConfigApi.fetchProtocolContent(contentUrl))
        // Both a failed request (null) and an empty array count as failure.
        if (contentList.isNullOrEmpty()) {
            wrong(resultReceiver)
            return
        }
        right(resultReceiver, buildHtml(contentList))
    }

    private fun extractNodeKey(url: String): String {
        // The url itself is the fallback, so "page#/privacy" gives "privacy" and a url without
        // "#/" is matched whole.
        return url.substringAfter("#/", url)
    }

    /**
     * 构建HTML内容
     */
    private fun buildHtml(contentList: Array<ProtocolContentItem>): String {
        return buildString {
            appendItems(this, contentList, 0)
        }
    }

    private fun appendItems(builder: StringBuilder, items: Array<ProtocolContentItem>, depth: Int) {
        items.forEach { item ->
            val type = item.type.orEmpty()
            val content = item.content
            // Content that is a JSON array is decoded as child items and rendered one level
            // deeper, and the item's own type is then ignored.
            val childItems = (content as? JsonArray)?.let {
                gson.fromJson(it, Array<ProtocolContentItem>::class.java)
            }
            if (childItems != null) {
                appendItems(builder, childItems, depth + 1)
                return@forEach
            }

            val text = (content as? JsonPrimitive)?.asString
                ?.normalizeHtmlStyles()
                .orEmpty()
            // Blank text is dropped. Titles are centered and bold at any depth, while other lines
            // get one U+3000 space per depth level, so depth 2 gives two.
            if (text.isNotBlank()) {
                if (type == "title") {
                    builder.append("<center><b>").append(text).append("</b></center><br>")
                } else {
                    builder.append("\u3000".repeat(depth)).append(text).append("<br>")
                }
            }
        }
    }

    /**
     * Class attributes are matched literally with single quotes, so any other spelling passes
     * through unchanged.
     */
    private fun String.normalizeHtmlStyles(): String {
        return replace("<strong>", "<b>")
            .replace("</strong>", "</b>")
            .replace("class='textblue'", "style='color:#06A7FF'")
            .replace("class='textunderline'", "style='text-decoration:underline'")
            .replace("class='textblod'", "style='font-weight:bold'")
            .replace("class='right'", "style='text-align:right'")
    }
}
