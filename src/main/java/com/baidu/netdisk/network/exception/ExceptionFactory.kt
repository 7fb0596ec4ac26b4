package com.baidu.netdisk.network.exception

import com.torsavio.kotlin.extension.fp.Either

/**
 * 生成网络请求的错误 (见 NetworkErrors.kt).
 */
object ExceptionFactory {

    /** 服务器返回的错误. */
    fun from(code: Int, message: String?): Either<Pair<String, Int>, Nothing> = remoteError(code, message)

    /** 普通错误. */
    fun create(code: Int): Either<Pair<String, Int>, Nothing> = code.error()

    /** 应答里没有数据. */
    fun emptyData(): Either<Pair<String, Int>, Nothing> = emptyResponse()

    /** 取出错误对. */
    fun toPair(error: Either<Pair<String, Int>, *>): Pair<String, Int> = error.toPair()
}
