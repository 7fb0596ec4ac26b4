/*
 * Pairs an optional error number with an optional message.
 */
package com.baidu.netdisk.projection.model

/**
 * Both fields default to null, so an empty error can be built.
 */
data class ProjectionReportError(val errno: Int? = null, val message: String? = null)
