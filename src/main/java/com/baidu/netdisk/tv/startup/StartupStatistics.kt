/*
 * Decides whether this launch's startup and fast-open statistics are sampled. It reads the offline
 * monitor config and picks the "startup_report_config" item. For each statistic it stores a
 * yes-or-no flag in preferences, drawn from a switch and a per-hundred rate.
 */
package com.baidu.netdisk.tv.startup

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.amis.config2.NetdiskOfflineMonitor
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import kotlin.random.Random

@Tag("StartUpStatistics")
class StartupStatistics {

    // 根据离线配置决定启动统计与秒开统计是否采样
    fun reportStartup() {
        // 获取 ObjectPersistence 实例
        val objectPersistence = ObjectPersistence(BaseApplication.mContext)
        val amisOfflineConfig = objectPersistence.get(
            AmisKey.NETDISK_OFFLINE_MONITOR.value,
            NetdiskOfflineMonitor::class.java
        )

        // A missing config or a missing item leaves config null, so every value below takes its
        // default.
        val config =
            amisOfflineConfig?.items
                ?.find {
                    it.nodeKey == "startup_report_config"
                }
        "amisOfflineConfig is $config".d()

        "---启动配置---".d()
        // 是否开启统计启动
        val startupReportOpen = config?.startupReportOpen ?: 0L
        // 统计启动采样率
        val startupMaxSamplingRadio = config?.startupMaxSamplingRadio ?: 5L
        applySampling(startupReportOpen, startupMaxSamplingRadio, "key_can_startup_sampling")
        "---秒开配置---".d()
        // 秒开开关
        val androidSecondsOpenActivity = config?.androidSecondsOpenActivity ?: 0L
        // 秒开采样率
        val secondsOpenMaxSamplingRadio = config?.secondsOpenMaxSamplingRadio ?: 5L
        applySampling(androidSecondsOpenActivity, secondsOpenMaxSamplingRadio, "key_can_fastopen_sampling")
    }

    private fun applySampling(startupReportOpen: Long, startupMaxSamplingRadio: Long, key: String) {
        // Uniform integer from 0 to 99 inclusive.
        val randomNumber = (0 until 100).random(Random)
        "randomNumber is $randomNumber, SamplingRadio is $startupMaxSamplingRadio".d()
        // The rate is out of 100: with rate 5, only draws 0–4 pass, about 5%. A rate of 100 or
        // more always passes when the switch is on, and 0 or below never does.
        val isSampled = startupReportOpen > 0 && randomNumber < startupMaxSamplingRadio
        // Overwrites the previous launch's flag for this key.
        AppConfig.getPreferences().putBoolean(key, isSampled)
    }
}
