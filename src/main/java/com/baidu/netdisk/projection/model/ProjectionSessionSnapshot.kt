/*
 * Holds a state string with its version and an optional request.
 */
package com.baidu.netdisk.projection.model

/**
 * stateVersion defaults to 0 and request to null.
 */
data class ProjectionSessionSnapshot(
    val state: String,
    val stateVersion: Long = 0,
    val request: ProjectionRequest? = null,
)
