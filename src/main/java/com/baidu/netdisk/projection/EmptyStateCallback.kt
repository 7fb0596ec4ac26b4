/*
 * A callback with the same shape as EmptyReportCallback: it takes a report result and an error and
 * ignores both.
 */
package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionReportResult

internal object EmptyStateCallback : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        // ignore
    }
}
