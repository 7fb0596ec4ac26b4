package com.baidu.netdisk.projection.model

/**
 * 投屏运行期失败信息。
 *
 * @property code 业务错误码。
 * @property isRetryable 是否可重试。
 */
data class ProjectionFailure(
    val code: Int,
    val message: String,
    val isRetryable: Boolean,
) {
    /**
     * Prints isRetryable under the key retryable, with message included as is.
     */
    override fun toString(): String =
        "ProjectionFailure(code=$code, message=$message, retryable=$isRetryable)"
}
