/*
 * Holds a state string, its version, a close reason and an online flag.
 */
package com.baidu.netdisk.projection.model

/**
 * stateVersion is never null and defaults to 0, while the other fields default to null.
 */
data class ProjectionReportResult(
    val state: String? = null,
    val stateVersion: Long = 0,
    val closeReason: String? = null,
    val naOnline: Boolean? = null,
)
