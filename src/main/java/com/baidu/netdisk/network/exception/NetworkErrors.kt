/*
 * Builds network errors as Either.Left values holding a (key, code) pair and reads the pair back.
 * remoteError puts the server message after its key prefix. toError and its wrappers use the
 * common key with a given code, and noNetwork uses a fixed pair. toPair unwraps a Left and throws
 * on a Right.
 */
package com.baidu.netdisk.network.exception

import com.torsavio.kotlin.extension.fp.Either

/**
 * 网络请求的错误以 (key, code) 表示, 放在 Either 的 Left:
 * "common_error_key" 为普通错误 (-104 请求失败, -105 解析失败, -106 应答为空),
 * "server_error_key_" 后接服务器的错误信息为服务器错误 (code 为服务器错误码),
 * "network_error_key" 为没有网络. [dispatchResult] 按 key 分发.
 */
private const val COMMON_ERROR_KEY = "common_error_key"
/**
 * The server message is appended directly after this prefix, so a null message yields the bare
 * prefix "server_error_key_" as the key.
 */
private const val SERVER_ERROR_KEY = "server_error_key_"
private const val NETWORK_ERROR_KEY = "network_error_key"

/** 应答为空的错误码. */
private const val EMPTY_RESPONSE_CODE = -106

/** 没有网络的错误码. */
private const val NO_NETWORK_CODE = -1

/**
 * 服务器返回的错误.
 */
fun remoteError(code: Int, message: String?): Either<Pair<String, Int>, Nothing> =
    Either.Left(Pair(SERVER_ERROR_KEY + (message ?: ""), code))

/**
 * 普通错误; L 为 Left 的类型 (错误对 Pair<String, Int>).
 */
@Suppress("UNCHECKED_CAST")
fun <L> toError(code: Int): Either<L, Nothing> = Either.Left(Pair(COMMON_ERROR_KEY, code) as L)

/**
 * 以这个数为错误码的普通错误.
 */
fun Int.error(): Either<Pair<String, Int>, Nothing> = toError(this)

/**
 * 应答为空.
 */
fun emptyResponse(): Either<Pair<String, Int>, Nothing> = toError(EMPTY_RESPONSE_CODE)

/**
 * 没有网络.
 */
fun noNetwork(): Either<Pair<String, Int>, Nothing> = Either.Left(Pair(NETWORK_ERROR_KEY, NO_NETWORK_CODE))

/**
 * 取出错误对; 不是错误时抛出 IllegalStateException.
 */
@JvmName("errorPair")
fun Either<Pair<String, Int>, *>.toPair(): Pair<String, Int> = when (this) {
    is Either.Left -> value
    is Either.Right -> throw IllegalStateException("not an error: $value")
}

/**
 * 同 [Either.toPair].
 */
fun toPair(error: Either<Pair<String, Int>, *>): Pair<String, Int> = error.toPair()
