/*
 * Turns a JSON array of file-name rules into an SQL selection. Each entry has an int "type" and a
 * string "value". Types 1 and 2 (equals and prefix match) are joined with OR. Types 3 and 4 (not
 * equal and no prefix match) are joined with AND. Both groups are then ANDed with "isdir = 1". A
 * null config, an empty string, bad JSON or no usable rules all give "".
 */
package com.baidu.netdisk.tv.filelist.domain

import android.text.TextUtils
import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 文件名过滤器，等于/包含规则使用OR连接，不等于/不包含规则使用AND连接，两组之间使用AND连接，并只保留文件夹
 */
class FileNameFilter(mode: Int = 0, config: ListConfig? = null) : CursorListFilter(mode, config) {

    /**
     * Computed once at construction, from the config passed in.
     */
    public override val selection: String = if (config == null) {
        ""
    } else {
        buildSelection(config.selection)
    }

    private fun buildSelection(selection: String): String {
        if (TextUtils.isEmpty(selection)) {
            return ""
        }
        val equalConditions = mutableListOf<String>()
        val notEqualConditions = mutableListOf<String>()
        try {
            val conditionArray = JSONArray(selection)
            for (i in 0 until conditionArray.length()) {
                val condition: JSONObject = conditionArray.getJSONObject(i)
                val type = condition.getInt("type")
                val value = condition.getString("value")
                when (type) {
                    // Entries with any other type are skipped, so they add nothing to the
                    // selection.
                    1, 2 -> equalConditions.add(buildCondition(type, value))
                    3, 4 -> notEqualConditions.add(buildCondition(type, value))
                }
            }

            val equalSelection = buildEqualSelection(equalConditions)
            val notEqualSelection = buildNotEqualSelection(notEqualConditions)
            // For [{"type":1,"value":"a"},{"type":4,"value":"b"}] the result is "( file_name =
            // 'a') AND ( file_name Not Like 'b%') AND isdir = 1".
            return if (TextUtils.isEmpty(equalSelection) && TextUtils.isEmpty(notEqualSelection)) {
                ""
            } else if (!TextUtils.isEmpty(equalSelection) && !TextUtils.isEmpty(notEqualSelection)) {
                "$equalSelection AND $notEqualSelection AND ${folderCondition()}"
            } else if (!TextUtils.isEmpty(equalSelection)) {
                "$equalSelection AND ${folderCondition()}"
            } else {
                "$notEqualSelection AND ${folderCondition()}"
            }
        } catch (e: JSONException) {
            // Any malformed entry, such as a missing "type" or "value", drops the whole filter
            // rather than just that entry.
            e.printStackTrace()
            return ""
        }
    }


    /**
     * 构建单个过滤条件语句
     * @param type 过滤类型
     * @param value 文件名或关键字
     */
    private fun buildCondition(type: Int, value: String): String {
        // 转义单引号，避免破坏SQL语句
        val escapedValue = value.replace("'", "''")
        // Each condition starts with a space. Types 2 and 4 match names that begin with the value;
        // for example "doc" matches "docs.txt".
        return when (type) {
            1 -> {
                " file_name = '$escapedValue'"
            }
            3 -> {
                " file_name != '$escapedValue'"
            }
            2 -> {
                " file_name Like '$escapedValue%'"
            }
            4 -> {
                " file_name Not Like '$escapedValue%'"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 构建使用OR连接的过滤条件
     */
    private fun buildEqualSelection(conditions: List<String>): String {
        // Two conditions give "( file_name = 'a' OR  file_name = 'b')"; an empty list gives "".
        var result = ""
        for (i in 0..conditions.size - 1) {
            if (i > 0) {
                result += " OR "
            }
            result += conditions[i]
        }
        result = if (!TextUtils.isEmpty(result)) {
            "($result)"
        } else {
            result
        }
        return result
    }

    /**
     * 构建使用AND连接的过滤条件
     */
    private fun buildNotEqualSelection(conditions: List<String>): String {
        // Same shape as the OR builder, but joined with AND.
        var result = ""
        for (i in 0..conditions.size - 1) {
            if (i > 0) {
                result += " AND "
            }
            result += conditions[i]
        }
        result = if (!TextUtils.isEmpty(result)) {
            "($result)"
        } else {
            result
        }
        return result
    }

    /**
     * 构建只获取文件夹的条件
     */
    private fun folderCondition(): String {
        return "isdir = 1"
    }
}
