/*
 * Exposes the base extension JSON by delegating to TvUbcReporter.createBaseExt.
 */
package com.baidu.netdisk.ubc

import org.json.JSONObject

/**
 * UBC 事件的扩展参数, 同 [TvUbcReporter.createBaseExt].
 */
object UbcExtParams {
    fun createBaseExt(): JSONObject = TvUbcReporter.createBaseExt()
}
