package com.baidu.netdisk.projection.model

/**
 * 投屏命令对象。
 */
data class ProjectionCommand(
    val sessionId: String,
    val sequence: Long,
    val type: ProjectionCommandType,
    val params: CommandParams,
)
