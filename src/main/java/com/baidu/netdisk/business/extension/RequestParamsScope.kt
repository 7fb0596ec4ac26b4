/*
 * Receiver scope for the configure DSL, where writing "name" - value appends a parameter to the
 * wrapped params.
 */
package com.baidu.netdisk.business.extension

import com.baidu.netdisk.network.request.RequestParams

class RequestParamsScope(private val params: RequestParams) {
    // "key" - value 形式添加参数，value 为 null 时忽略
    operator fun String.minus(value: Any?) {
        if (value == null) return

        params.appendParam(this, value.toString())
    }
}
