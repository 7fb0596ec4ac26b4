/*
 * Decides once, lazily, from the persisted log-area config whether Minos logging is enabled.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.AppContextHolder
import com.torsavio.amis.config2.MazuLogArea
import com.bralatec.library.objectpersistence.ObjectPersistence

object MazuConfigGate {

    // 未下发 key_mazu_remote_config 配置时默认开启
    val isEnabled by lazy {
        // The result is true when switchState is 1, or when the area, its items or the matching
        // node are missing, and false for any other value such as 0. Because it is lazy, it is
        // read once per process.
        val logArea = ObjectPersistence(AppContextHolder.getApplicationContext()).
                get("mazu_log_area", MazuLogArea::class.java)
        (logArea?.items?.firstOrNull { it.nodeKey == "key_mazu_remote_config" }?.switchState ?: 1L) == 1L
    }
}
