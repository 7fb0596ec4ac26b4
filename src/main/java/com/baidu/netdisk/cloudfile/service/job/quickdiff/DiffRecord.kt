package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 一次差量的统计记录：回包与分块的次数、耗时（存于配置，键由 [DiffCounter] 给出）
 */
class DiffRecord(val type: Type) {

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
        responseStats().clear()
        chunkStats().clear()
        return this
    }

    fun responseStats(): DiffCounter = DiffCounter(key("response"))

    fun chunkStats(): DiffCounter = DiffCounter(key("chunk"))

    private fun key(name: String): String =
        type.name.lowercase() + (if (binary) "_binary_" else "_") + name

    companion object {
        fun errorKey(record: DiffRecord): String = "key_diff_" + record.key("error")
    }
}
