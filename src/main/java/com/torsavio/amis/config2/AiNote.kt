/*
 * Holds one Gson-decoded config block: its public cfg_version number and its raw cfg_list entries,
 * which stay untyped and private.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AiNote(
    /**
     * 配置列表
     */
    @SerializedName("cfg_list")
    private val items: List<Any>,

    /**
     * 版本号
     */
    @SerializedName("cfg_version")
    val version: Long
) {
    override fun toString(): String {
        return "AiNote(amisAiNoteItems=$items, amisCfgVersion=$version)"
    }
}
