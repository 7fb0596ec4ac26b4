/*
 * Turns the JSON selection rules of a ListConfig into a SQL WHERE fragment, built once when the
 * filter is constructed and returned by getSelectionSql. Exact and prefix matches are ORed
 * together, exclusions are ANDed, and any non-empty result is limited to directories.
 */
package com.baidu.netdisk.tv.search.domain

import android.text.TextUtils
import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchSelectionFilter(
    sortType: Int = 0,
    listConfig: ListConfig? = null
) : CursorListFilter(sortType, listConfig) {

    /**
     * Computed once at construction; with no ListConfig the filter adds no condition.
     */
    private val selectionSql = if (listConfig == null) {
        ""
    } else {
        buildSelection(listConfig.selection)
    }

    override fun getSelectionSql():String{
        return selectionSql
    }

    /**
     * Expects an array of objects with an int type and a string value; types other than 1 to 4 are
     * ignored. For example [{type:1,value:a},{type:4,value:b}] yields ( file_name = 'a') AND (
     * file_name Not Like 'b%') AND isdir = 1.
     */
    private fun buildSelection(selectJson: String?): String {
        if (TextUtils.isEmpty(selectJson)) {
            return ""
        }

        val orList = ArrayList<String>()
        val andList = ArrayList<String>()

        try {
            val jsonArray = JSONArray(selectJson)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val type = jsonObject.getInt("type")
                val value = jsonObject.getString("value")
                when (type) {
                    1, 2 -> orList.add(buildCondition(type, value))
                    3, 4 -> andList.add(buildCondition(type, value))
                }
            }
            val combainOrCondition = joinOr(orList)
            val combainAndCondition = joinAnd(andList)
            // The directory condition is appended only when at least one group has a clause, so
            // input with no usable rules gives an empty fragment.
            if (combainOrCondition.isEmpty() && combainAndCondition.isEmpty()) {
                return ""
            } else if (combainOrCondition.isNotEmpty() && combainAndCondition.isNotEmpty()) {
                return "$combainOrCondition AND $combainAndCondition AND ${getDirectoryCondition()}"
            } else if (combainOrCondition.isNotEmpty()) {
                return "$combainOrCondition AND ${getDirectoryCondition()}"
            } else {
                return "$combainAndCondition AND ${getDirectoryCondition()}"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Each condition starts with a space; types 2 and 4 append % so the value matches as a file
     * name prefix.
     */
    private fun buildCondition(type: Int, value: String): String {
        // 转义单引号，避免拼接出错误的 SQL
        val escapedValue = value.replace("'", "''")
        return when (type) {
            1 -> " file_name = '$escapedValue'"
            2 -> " file_name Like '$escapedValue%'"
            3 -> " file_name != '$escapedValue'"
            4 -> " file_name Not Like '$escapedValue%'"
            else -> {
                ""
            }
        }
    }

    /**
     * Wraps the joined clauses in parentheses so the OR group keeps its meaning when ANDed with
     * the others; an empty list stays empty.
     */
    private fun joinOr(list: List<String>): String {
        var result = ""
        for ((index, value) in list.withIndex()) {
            if (index > 0) {
                result += " OR "
            }
            result += value
        }
        return if (result.isNotEmpty()) {
            "($result)"
        } else {
            result
        }
    }

    private fun joinAnd(list: List<String>): String {
        var result = ""
        for ((index, value) in list.withIndex()) {
            if (index > 0) {
                result += " AND "
            }
            result += value
        }
        return if (result.isNotEmpty()) {
            "($result)"
        } else {
            result
        }
    }

    private fun getDirectoryCondition(): String {
        return "isdir = 1"
    }


}
