/*
 * Wraps an optional report callback as a non-null function, so it can be passed where a callback
 * is required. When the wrapped callback is null, results are dropped.
 */
package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionReportResult

internal class ReportCallbackAdapter(
    private val callback: ((ProjectionReportResult?, ProjectionError?) -> Unit)?
) : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        callback?.invoke(result, error)
    }
}
