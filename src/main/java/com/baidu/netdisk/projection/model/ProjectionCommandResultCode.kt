/*
 * Lists the outcomes a projection command can report.
 */
package com.baidu.netdisk.projection.model

/**
 * 命令结果码。
 */
enum class ProjectionCommandResultCode {
    SUCCESS,
    PENDING,
    REJECTED,
    UNSUPPORTED,
    FAILED,
}
