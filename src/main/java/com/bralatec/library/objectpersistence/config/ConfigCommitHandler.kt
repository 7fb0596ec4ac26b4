/*
 * Debounces config commits: scheduleCommit keeps at most one delayed message queued, and when it
 * is dispatched a CommitRunnable calls ConfigManager.commitPending off the main thread.
 */
package com.bralatec.library.objectpersistence.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bralatec.library.objectpersistence.utils.ExecutorHolder

/**
 * Uses the main looper only to time delayed commits; the commit itself runs on
 * ExecutorHolder.getExecutor().
 */
internal class ConfigCommitHandler constructor(
    private val context: Context,
    private val configManager: ConfigManager
) :
    Handler(Looper.getMainLooper()) {

    internal class CommitRunnable(private val configManager: ConfigManager) :
        Runnable {

        override fun run() {
            configManager.commitPending()
        }

        override fun toString(): String {
            return "ConfigCommitRunnable-${configManager}"
        }
    }

    /**
     * Calls super first; only what 11271 starts a commit, and other codes do nothing more here.
     */
    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
        // 11271: delayed commit message
        when (msg.what) {
            11271 -> ExecutorHolder.getExecutor().execute(
                CommitRunnable(
                    configManager
                )
            )
        }
    }

    /**
     * Returns false and leaves the queued message alone when one is pending, so calls within the
     * window do not push the deadline back; with the default, a call at 0 ms commits at about 2000
     * ms.
     */
    fun scheduleCommit(delayMillis: Long = 2000): Boolean {
        if (hasMessages(11271)) {
            return false
        }
        sendMessageDelayed(obtainMessage(11271), delayMillis)
        return true
    }
}
