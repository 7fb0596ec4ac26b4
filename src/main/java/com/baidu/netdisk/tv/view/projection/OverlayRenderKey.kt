/*
 * Bundles projection phase, active and pending requests and failure into one value whose generated
 * equality compares all four at once.
 */
package com.baidu.netdisk.tv.view.projection

import com.baidu.netdisk.projection.model.ProjectionFailure
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.projection.model.ProjectionRequest

private data class OverlayRenderKey(
    val phase: ProjectionPhase,
    val activeRequest: ProjectionRequest?,
    val pendingRequest: ProjectionRequest?,
    val failure: ProjectionFailure?,
)
