/*
 * Collects diff statistics for one Type under config keys built from the type and a binary flag.
 * Each counter accessor returns a new DiffCounter for its key, so the flag in force at the moment
 * of the call decides which key is used. saveCost, totalCost and saveFinished are plain in-memory
 * fields of this instance.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 一次差量的统计记录：回包与分块的次数、耗时（存于配置，键由 [DiffCounter] 给出）
 */
class DiffRecord(val type: Type) {

    /**
     * Selects the key set in key(). It is false, meaning plain keys, until binaryStart or
     * binaryRestart is called.
     */
    private var binary = false

    /**
     * 之后的统计计入分块（batch）差量
     */
    fun binaryStart(): DiffRecord {
        binary = true
        return this
    }

    /**
     * 清空已有的统计，重新开始记录
     */
    fun refresh(): DiffRecord {
        // Clears only the response and chunk counters of the key set currently in force, so
        // calling it after binaryStart clears the binary ones.
        responseStats().clear()
        chunkStats().clear()
        return this
    }

    /**
     * 本轮分块结束（没有更多数据）：之后的统计不再计入分块差量
     */
    fun binaryEnd(): DiffRecord {
        binary = false
        return this
    }

    /**
     * 还有数据时开始下一次分块请求的统计
     */
    fun binaryRestart(): DiffRecord {
        binary = true
        return this
    }

    /** 启动差量的次数与耗时 */
    fun launchCounter(): DiffCounter = DiffCounter(key("launch"))

    /** 记一次启动 */
    fun markLaunch() {
        launchCounter().getCounter()
    }

    /** 解析回包 json 块的次数与耗时 */
    fun parseCounter(): DiffCounter = DiffCounter(key("parse"))

    /** 写库的次数与耗时 */
    fun getDiffCounter(): DiffCounter = DiffCounter(key("save"))

    /** 本次差量写库的总耗时 */
    var saveCost = 0L
        private set

    fun addSaveCost(cost: Long) {
        saveCost += cost
    }

    /** 写库任务成功结束；hasMore 为 false 时本次差量全部写完 */
    var saveFinished = false
        private set

    fun onSaveFinished(hasMore: Boolean) {
        // Example: hasMore true leaves saveFinished false and hasMore false sets it true; a later
        // call with true sets it back to false.
        saveFinished = !hasMore
    }

    /** 本次差量中解析的条目（新增图片）计数与耗时 */
    fun getCounter(): DiffCounter = DiffCounter(key("item"))

    /** 本次差量的总耗时 */
    var totalCost = 0L
        private set

    fun addTotalCost(cost: Long) {
        totalCost += cost
    }

    /** 快速差量失败的次数 */
    var failCount = 0

    /** 服务端是否要求回退到老的差量接口 */
    var serverFallback = false

    /** 记一次服务端回退 */
    fun onServerFallback() {
        DiffCounter(key("server_fallback")).getCounter()
    }

    fun responseStats(): DiffCounter = DiffCounter(key("response"))

    fun chunkStats(): DiffCounter = DiffCounter(key("chunk"))

    /**
     * Example: Type.Image with name "parse" gives "image_parse", or "image_binary_parse" while
     * binary is set.
     */
    private fun key(name: String): String =
        type.name.lowercase() + (if (binary) "_binary_" else "_") + name

    companion object {
        /**
         * Example: Type.Image outside binary mode gives "key_diff_image_error".
         */
        fun errorKey(record: DiffRecord): String = "key_diff_" + record.key("error")
    }
}
