/*
 * Stores and reads per-user version numbers for config areas through ObjectPersistence, under keys
 * scoped by uid. refreshVersion writes a version only when it is newer than the stored one or when
 * forced, and getVersionStatuses reports one map per AreaKeys entry.
 */
package com.torsavio.amis.config

import android.content.Context
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence

@Tag("AreaConfigVersionHelper")
class AreaConfigVersionHelper(
    private val context: Context,
    private val uid: String
) {

    /**
     * A missing stored version counts as -1, so any version of 0 or above is newer.
     */
    private fun isUpdateNeeded(set: Boolean, id: String, version: Long): Boolean {
        val currentVersion = ObjectPersistence(context).get(id, Long::class.java) ?: -1L
        return currentVersion < version || set
    }

    /**
     * Example: uid "u1" and id "m" give "u1_m_version_id".
     */
    private fun buildVersionKey(id: String): String {
        return "${uid}_${id}_version_id"
    }

    fun refreshVersion(set: Boolean, moduleId: String, version: Long) {
        if (isUpdateNeeded(set, buildVersionKey(moduleId), version)) {
            ObjectPersistence(context).put(buildVersionKey(moduleId).d("put key version:$version,id:"), version)
        }
    }

    fun getVersionStatuses(): List<HashMap<String, Any>> {
        val result = mutableListOf<HashMap<String, Any>>()
        AreaKeys.areaKeys.forEach {
            val tmpItem = hashMapOf<String, Any>(
                "cfg_category_key" to it
            )
            tmpItem["cfg_version"] = ObjectPersistence(context).get(buildVersionKey(it), Long::class.java)
                .d("get key:${buildVersionKey(it)}, version") ?: 0L
            result.add(tmpItem)
        }
        return result
    }
}
