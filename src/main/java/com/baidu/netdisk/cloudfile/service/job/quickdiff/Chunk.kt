package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 一段diff结果
 */
data class Chunk (
        val sql: ChunkPayload? = null,
        val cursor: String? = null,
        val hasMore: Boolean = false,
        var restable: Boolean = false,
        val maxServerMTime: Long = -1L
)
