/*
 * Builds a new DeviceVerifyApi with the held Evidence on every execute call.
 */
package com.baidu.netdisk.checkaccount.logic

import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.extension.fp.Either

/**
 * 查询当前凭证是否需要登出：在调用线程上请求 DeviceVerifyApi，失败时返回 Left
 */
internal class AntiCheckRequest(private val evidence: Evidence) {

    fun execute(): Either<Throwable, AntiCheckResponse> = DeviceVerifyApi(evidence).fetchAntiCheck()
}
