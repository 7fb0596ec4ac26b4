/*
 * Holds one parsed reply: errno, optional error text, the data object and the raw body for
 * logging.
 */
package com.baidu.netdisk.home.projection

import org.json.JSONObject

internal data class ProjectionWireResponse(
    val errno: Int,
    val errorMessage: String?,
    val data: JSONObject?,
    val rawBody: String?,
) {
    override fun toString(): String =
        "TvProjectionWireResponse(errno=$errno, errorMessage=$errorMessage, data=$data, rawBody=$rawBody)"
}
