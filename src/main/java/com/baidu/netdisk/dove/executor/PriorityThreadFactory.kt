/*
 * Creates threads named dove-executor-N, where N counts up from 0.
 */
package com.baidu.netdisk.dove.executor

import android.os.Process
import java.util.concurrent.ThreadFactory

class PriorityThreadFactory(private val priority: Int) : ThreadFactory {

    private var threadIndex = 0
    override fun newThread(runnable: Runnable): Thread {
        return object : Thread(runnable, "dove-executor-${threadIndex++}") {
            override fun run() {
                // Called inside run because Process.setThreadPriority acts on the calling thread,
                // so it must run on the new thread, before the runnable.
                Process.setThreadPriority(priority)
                super.run()
            }
        }
    }

}
