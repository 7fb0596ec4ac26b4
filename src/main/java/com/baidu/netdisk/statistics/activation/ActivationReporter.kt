/*
 * Compares today's formatted date with the date stored in AppConfig under the action name, then
 * hands an intent carrying the action, plus the session id and uid, to a single worker thread.
 */
package com.baidu.netdisk.statistics.activation

import android.content.Intent
import android.os.ResultReceiver
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.component.network.ComponentRegistry
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.DateFormatUtils
import java.util.concurrent.Executors

/**
 * 激活上报: 在后台线程以当前账号上报一次激活 (SendActivePushChannelIdJob).
 * 同一激活类型当天已上报成功 (ReportUserParser 记下了当天日期) 时, 除非 force, 不再上报.
 */
object ActivationReporter {

    /**
     * One daemon thread runs the jobs one at a time in submission order and does not keep the
     * process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "activation-report").apply { isDaemon = true }
    }

    @JvmStatic
    fun report(action: String, force: Boolean, receiver: ResultReceiver?) {
        if (!force && DateFormatUtils.formatDate(System.currentTimeMillis()) == AppConfig.getInstance().getString(action)) {
            return
        }
        val context = AppContextHolder.getApplicationContext()
        val intent = Intent().putExtra("com.baidu.netdisk.extra.ACTIVE_ACTION_TYPE", action)
        val bduss = ComponentRegistry.getSessionId()
        // A missing uid is passed on as an empty string.
        val uid = ComponentRegistry.getUid() ?: ""
        executor.execute(SendActivePushChannelIdJob(context, intent, receiver, bduss, uid))
    }

    /** 同 [report]. */
    @JvmStatic
    fun processEvent(action: String, force: Boolean, receiver: ResultReceiver?) = report(action, force, receiver)
}
