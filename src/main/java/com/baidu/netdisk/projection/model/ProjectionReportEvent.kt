/*
 * Pairs each kind of report event with its lowercase wire string.
 */
package com.baidu.netdisk.projection.model

/**
 * 上报事件。
 */
enum class ProjectionReportEvent(val wireValue: String) {
    CONFIRM("confirm"),
    CHANGE("change"),
    PROGRESS("progress"),
    STATE("state"),
    EXIT("exit"),
    ERROR("error"),
}
