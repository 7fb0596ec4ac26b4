/*
 * Reads the persisted mazu_log_area object and turns its items into log settings. getMazuLogConfig
 * takes the item keyed key_mazu_remote_config for the report window and the SDK strings.
 * canReportUBC takes the item keyed key_mazu_ubc_config for an on/off switch. Each call re-reads
 * persistence and keeps no state of its own.
 */
package com.baidu.netdisk.minoslog.mazu

import com.baidu.netdisk.AppContextHolder
import com.torsavio.amis.config2.MazuLogArea
import com.torsavio.amis.config2.MazuLogAreaItem
import com.bralatec.library.objectpersistence.ObjectPersistence

const val MAZU_LOG_CONFIG = "mazu_log_area"
const val KEY_MAZU_LOG_REMOTE_CONFIG = "key_mazu_remote_config"
const val DEFAULT_LOG_REPORT_RECENT_TIME: Long = 60

const val KEY_MAZU_LOG_UBC_CONFIG = "key_mazu_ubc_config"
const val SWITCH_OPEN = 1L

/**
 * @return The log config.
 */
fun getMazuLogConfig(): MazuLogConfig {
    val appContext = AppContextHolder.getApplicationContext()
    val area = ObjectPersistence(appContext).get(MAZU_LOG_CONFIG, MazuLogArea::class.java)
    // If the area is missing or has no matching item, configItem is null and every value falls
    // back to its default: recentTime 60 and empty cache and print strings.
    val configItem = area?.items?.firstOrNull { it.nodeKey == KEY_MAZU_LOG_REMOTE_CONFIG }
    val sdkConfig = if (configItem != null) {
        MazuSDKConfig(
            cache = configItem.mazuCacheConfig ?: "",
            print = configItem.mazuPrintConfig ?: ""
        )
    } else MazuSDKConfig()

    return MazuLogConfig(
        recentTime = configItem?.duration ?: DEFAULT_LOG_REPORT_RECENT_TIME,
        sdkConfig = sdkConfig
    )
}

/**
 * The log config, read anew on each access.
 */
val mazuLogConfig: MazuLogConfig
    @JvmName("currentMazuLogConfig")
    get() = getMazuLogConfig()

/**
 * @return If ubc can be reported.
 */
fun canReportUBC(): Boolean {
    val appContext = AppContextHolder.getApplicationContext()
    val area = ObjectPersistence(appContext).get(MAZU_LOG_CONFIG, MazuLogArea::class.java)
    val configItem = area?.items?.firstOrNull { it.nodeKey == KEY_MAZU_LOG_UBC_CONFIG }
    // Only a switchState of exactly 1 enables reporting. A missing area, a missing item or a null
    // state gives false.
    return configItem?.switchState == SWITCH_OPEN
}
