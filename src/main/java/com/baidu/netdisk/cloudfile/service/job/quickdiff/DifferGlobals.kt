/*
 * Holds process-wide QuickDiff state (save controller, active cancelable, suspend count, running
 * flag) shared by DifferRunningManager instances.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object DifferGlobals {

    @Volatile var saveController: ISaveControllable? = null

    @Volatile var cancelable: IQuickDiffCancelable? = null

    /** QuickDiff挂起计数 */
    val suspendCount = AtomicInteger(0)

    val running = AtomicBoolean(false)
}
