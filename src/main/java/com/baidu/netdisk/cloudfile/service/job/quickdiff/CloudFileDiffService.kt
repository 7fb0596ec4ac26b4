/*
 * A bound service that passes diff SQL from a remote caller to a SaveCloudImageJob2 running on the
 * service's own JobExecutor. onBind starts that executor and registers a logout receiver. It
 * returns a Binder only when both the BDUSS and UID extras are present. Building the Binder
 * creates the job and queues it. The Binder's add, finish and cancel all forward to whatever
 * diffJob is current. Both logout and unbind end in disconnect(), which unregisters the receiver
 * and stops the executor.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.baidu.netdisk.cloudfile.service.AddCloudImageJob
import com.baidu.netdisk.executor.job.JobExecutor
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

@Tag("CloudFileDiffService")
class CloudFileDiffService: Service() {

    private var diffThread: JobExecutor? = null

    @Volatile
    private var diffJob: SaveCloudImageJob2? = null

    private var logoutReceiver: BroadcastReceiver? = null

    override fun onBind(intent: Intent): IBinder? {
        return try {
            "onBind".d()
            // This must be assigned before the Binder below is built: Binder.init queues its job
            // through diffThread?.addJob, and that call does nothing while diffThread is null.
            diffThread = JobExecutor("CloudFileDiffService").apply {
                start()
            }
            // 监听登出广播，收到后取消diff任务并断开
            val br = object: BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    try {
                        "用户退出登录，云图diff结束".d()
                        // After logout clears diffJob, add() returns true, finish() does nothing
                        // and cancel() returns -1.
                        diffJob?.cancel()
                        diffJob = null
                        disconnect()
                    } catch (e: Throwable) {
                        GaeaExceptionCatcher.handler(e)
                    }
                }

            }
            applicationContext.registerReceiver(br, IntentFilter("com.baidu.netdisk.ACTION_LOGOUT"))
            logoutReceiver = br
            val bduss = intent.getStringExtra("com.torsavio.extra.BDUSS")
            val uid = intent.getStringExtra("com.torsavio.extra.UID")
            // If either extra is missing, onBind returns null and no binder is created, so no job
            // is queued.
            if (bduss == null || uid == null) null
            else Binder(bduss, uid)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
            null
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return try {
            "onUnbind $intent".d()
            disconnect()
            super.onUnbind(intent)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
            false
        }
    }

    private fun disconnect() {
        // disconnect can run twice, once on logout and once on unbind. Setting logoutReceiver to
        // null afterwards makes the second call skip the unregister.
        try {
            logoutReceiver?.let {
                applicationContext.unregisterReceiver(it)
            }
        } catch (e: Throwable) {
            e.e()
        }
        logoutReceiver = null

        diffThread?.stop()
        diffThread = null
    }


    @Tag("CloudFileDiffService")
    inner class Binder(bduss: String, uid: String): AddCloudImageJob.Stub() {

        init {
            val job = SaveCloudImageJob2(applicationContext, bduss, uid, true)
            diffThread?.addJob(job)
            diffJob = job
            "binder实例化".d()
        }

        override fun add(insert: String?, delete: String?): Boolean {
            // Returns submitChunk's result, or true when there is no job.
            return (diffJob?.submitChunk(SqlPair(insert, delete))).d("add") ?: true
        }

        override fun finish(hasMore: Boolean) {
            "收到等待结束云图指令".d()
            diffJob?.finish(hasMore)
            "云图结束".d()
        }

        override fun cancel(): Int {
            // The size is read before cancelling, so the caller learns how many chunks were still
            // queued, or -1 if there is no job.
            val size = diffJob?.chunkQueue?.size ?: -1
            "收到取消云图指令".d()
            diffJob?.cancel()
            return size
        }

    }
}
