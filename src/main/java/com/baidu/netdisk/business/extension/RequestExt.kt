/*
 * Provides DSL helpers that run a RequestParamsScope block on a RequestParams, either existing or
 * new, and return that same instance.
 */
package com.baidu.netdisk.business.extension

import com.baidu.netdisk.network.request.RequestParams

/**
 * 配置RequestParams
 */
fun RequestParams.configure(init: RequestParamsScope.() -> Unit): RequestParams {
    RequestParamsScope(this).init()
    return this
}

/**
 * 创建并配置RequestParams
 */
fun create(init: RequestParamsScope.() -> Unit): RequestParams {
    return RequestParams().configure(init)
}
