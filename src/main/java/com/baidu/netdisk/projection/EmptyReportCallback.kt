/*
 * A report callback that ignores both the result and the error, for reports whose outcome the
 * caller does not act on.
 */
package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionReportResult

internal object EmptyReportCallback : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        // ignore
    }
}
