/*
 * Holds the reporting settings and a bounded in-memory queue of events. onEvent stamps each event
 * with client type, uid and version, queues it and asks for an upload. scheduleUpload folds those
 * requests into one run three seconds later on a single daemon thread, and upload sends the queue
 * in batches of 100 until it is empty or a batch fails. Callers and that thread share the queue,
 * so every access to it locks on the list itself.
 */
package com.baidu.netdisk.ubc

import android.content.Context
import android.util.Log
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkResponseInterceptor
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.base.network.parser.ResponseParser
import com.baidu.netdisk.network.RequestExecutor
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.request.NetworkRequest2
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.network.response.BaseResponse
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * 统计的公共设置与上报: 事件先放进内存队列, 在单独的线程上成批 POST 到统计服务器
 * (表单参数 data 为事件的 JSON 数组, 应答 errno 为 0 时这些事件算已送达, 否则留待下次).
 */
object StisticsLogic {

    private const val TAG = "StisticsLogic"

    /** 统计上报地址 (经 [ServerAddress] 处理). */
    private const val UPLOAD_URL = "https://files.example/api/ubc/upload"

    /** 队列里最多保留的事件数, 超出时丢弃最早的. */
    private const val MAX_PENDING = 1000

    /** 一次上报的最多事件数. */
    private const val BATCH_SIZE = 100

    /** 攒批的延迟 (毫秒). */
    private const val UPLOAD_DELAY_MILLIS = 3000L

    @Volatile
    private var debug = false

    @Volatile
    private var enabled = false

    @Volatile
    private var context: Context? = null

    @Volatile
    private var clientType: String? = null

    @Volatile
    private var uid: String? = null

    @Volatile
    private var version: String? = null

    /**
     * Oldest event first; guarded by synchronized(pending).
     */
    private val pending = ArrayList<JSONObject>()

    /**
     * With one thread, scheduled uploads never overlap; as a daemon it does not keep the process
     * alive.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "ubc-upload").apply { isDaemon = true }
    }

    @Volatile
    private var uploadScheduled = false

    fun isDebug(): Boolean = debug

    fun isEnabled(): Boolean = enabled

    fun getUid(): String? = uid

    fun getClientType(): String? = clientType

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setClientType(clientType: String?) {
        this.clientType = clientType
    }

    fun setUid(uid: String?) {
        this.uid = uid
    }

    fun setVersion(version: String?) {
        this.version = version
    }

    /** 开始上报: 把启动前已记下的事件送出. */
    fun init() {
        // init and initConfig both only request an upload, which sends whatever onEvent has queued
        // so far.
        scheduleUpload()
    }

    /** 云消息地址 (经 [ServerAddress] 处理). */
    private const val CLOUD_MESSAGE_URL = "https://files.example/api/cloudmessage"

    /** 最近一次取到的云消息 (应答原文). */
    @Volatile
    var lastCloudMessage: String? = null
        private set

    /**
     * 取一次云消息 (GET, 在调用线程上执行), 应答原文记为 [lastCloudMessage]; 失败时保留上次的.
     */
    fun getCloudMessage() {
        val request = NetworkRequest2(ServerAddress.apply(CLOUD_MESSAGE_URL))
        try {
            // Any exception leaves lastCloudMessage unchanged and is logged only in debug mode.
            lastCloudMessage = RequestExecutor<String>(0, DefaultNetworkConfig())
                .setResponseInterceptor(NetworkResponseInterceptor())
                .execute(arrayOf(request), IApiResultParseable<String> { it.content })
        } catch (e: Exception) {
            if (debug) {
                Log.w(TAG, "cloud message failed", e)
            }
        }
    }

    /** 读取设置后立即上报一次. */
    fun initConfig() {
        scheduleUpload()
    }

    /**
     * 记下一条事件, 稍后上报. 未启用统计时丢弃.
     */
    fun onEvent(event: JSONObject) {
        if (!enabled) {
            // Events that arrive while reporting is disabled are dropped, not kept for later.
            return
        }
        // Writes into the caller's object and overwrites any keys of the same name; a null setting
        // is sent as an empty string.
        event.put("clienttype", clientType ?: "")
        event.put("uid", uid ?: "")
        event.put("version", version ?: "")
        if (debug) {
            Log.d(TAG, "event: $event")
        }
        synchronized(pending) {
            pending.add(event)
            // With 1000 events queued, adding one more removes the oldest, so the queue stays at
            // 1000.
            while (pending.size > MAX_PENDING) {
                pending.removeAt(0)
            }
        }
        scheduleUpload()
    }

    private fun scheduleUpload() {
        if (uploadScheduled) {
            return
        }
        // Many events within three seconds lead to one upload run. The flag is cleared before
        // upload starts, so events added during a send schedule a fresh run.
        uploadScheduled = true
        executor.schedule({
            uploadScheduled = false
            upload()
        }, UPLOAD_DELAY_MILLIS, TimeUnit.MILLISECONDS)
    }

    /**
     * 把队列里的事件分批送出; 某批失败时停下, 留待下次.
     */
    fun upload() {
        while (true) {
            // Copies up to 100 events under the lock and sends them without it, so onEvent is not
            // held up by the network. With 250 events queued, the loop sends 100, 100 and 50, then
            // finds the queue empty.
            val batch = synchronized(pending) { ArrayList(pending.take(BATCH_SIZE)) }
            if (batch.isEmpty()) {
                return
            }
            if (!send(batch)) {
                return
            }
            synchronized(pending) {
                // JSONObject keeps identity equality, so this removes exactly the sent objects,
                // even if newer events arrived in the meantime.
                pending.removeAll(batch.toSet())
            }
        }
    }

    private fun send(batch: List<JSONObject>): Boolean {
        val params = RequestParams()
        params.appendParam("data", JSONArray(batch).toString())
        val request = NetworkRequest2(ServerAddress.apply(UPLOAD_URL))
        request.method = "POST"
        request.params = params
        return try {
            val response = RequestExecutor<BaseResponse>(0, DefaultNetworkConfig())
                .setResponseInterceptor(NetworkResponseInterceptor())
                .execute(arrayOf(request), ResponseParser(BaseResponse::class.java))
            // A null response or a non-zero errno counts as a failure and leaves the batch queued.
            response != null && response.errno == 0
        } catch (e: Exception) {
            if (debug) {
                Log.w(TAG, "upload failed", e)
            }
            false
        }
    }
}
