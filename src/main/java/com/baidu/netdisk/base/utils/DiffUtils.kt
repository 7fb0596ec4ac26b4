/*
 * Decides whether a diff may run now, using a minimum gap between diffs read from a persisted diff
 * strategy, with a 60 000 ms default. canDiff first resolves and logs the gap, then answers true
 * at once on KitKat and above. Below that, it compares the time elapsed since the last diff with
 * the gap.
 */
package com.baidu.netdisk.base.utils

import android.os.Build
import android.util.Log
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffTimes
import com.baidu.netdisk.config.AppConfig
import com.torsavio.amis.config2.DiffStrategy
import com.torsavio.amis.key.AmisKey
import com.bralatec.library.objectpersistence.ObjectPersistence

object DiffUtils {

    @JvmStatic
    fun canDiff(): Boolean {
        var canDiff: Boolean
        val lastDiffTime = AppConfig.getInstance().getLong("last_diff_time")
        val curTime = System.currentTimeMillis()

        val diffStrategy = ObjectPersistence(AppContextHolder.applicationContext)
                .get(AmisKey.DIFF_STRATEGY.value, DiffStrategy::class.java)
        // Only the first strategy item's gap is used; a missing stored strategy, an empty item
        // list or a null gap all give 0, which the check below turns into 60 000 ms.
        var diff_frequency_gap_time = diffStrategy?.amisDiffStrategyItems?.firstOrNull()?.amisDiffFrequencyGapTime ?: 0L
        Log.d("CanDiffWithVersionCheck", "diff配置的时长-----$diff_frequency_gap_time")
        if (diff_frequency_gap_time <= 0) {
            diff_frequency_gap_time = 60 * 1000L
        }
        Log.d("CanDiffWithVersionCheck", "diff频控的时长-----$diff_frequency_gap_time")
        // Below KitKat, a stored last_diff_time above zero is used, otherwise
        // DiffTimes.getLastDiffTime(); the test is strict, so with a 60 000 ms gap, 61 000 ms
        // elapsed allows a diff but exactly 60 000 ms does not.
        diff_frequency_gap_time.let { diffFrequencyGapTime ->
            canDiff = when {
                // KitKat 及以上不做频控，直接允许
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    // let is inline, so this return leaves canDiff itself and the low-version log
                    // below is skipped.
                    return true
                }
                // 低版本：距上次diff超过频控时长才允许
                lastDiffTime > 0 -> curTime - lastDiffTime > diffFrequencyGapTime
                else -> curTime - DiffTimes.getLastDiffTime() > diffFrequencyGapTime
            }
        }
        Log.d("CanDiffWithVersionCheck", "低版本，是否可以进行diff-----$canDiff")
        return canDiff
    }

}
