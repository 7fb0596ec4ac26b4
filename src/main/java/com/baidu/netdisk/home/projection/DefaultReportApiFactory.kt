/*
 * Creates a new ProjectionApi on every invocation and serves as the transport's default report API
 * factory.
 */
package com.baidu.netdisk.home.projection

internal object DefaultReportApiFactory : () -> ProjectionApi {
    override fun invoke(): ProjectionApi = ProjectionApi()
}
