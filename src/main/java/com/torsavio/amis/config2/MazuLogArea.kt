/*
 * Config block whose cfg_list Gson decodes into typed MazuLogAreaItem entries. Both the list and
 * its cfg_version are public.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class MazuLogArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    val items: List<MazuLogAreaItem>
) {
    override fun toString(): String {
        return "MazuLogArea(amisCfgVersion=$version, amisMazuLogAreaItems=$items)"
    }
}
