/*
 * Models a service call's outcome as a sealed set of cases that callers match on. Success and
 * Operating carry data. NetworkError, ServerError, Failure and UnknownError leave data null and
 * report through their own fields or the shared errorData Bundle. Each toString names the case and
 * what it holds, for logging.
 */
package com.torsavio.kotlin.service

import android.os.Bundle

/**
 * 服务调用的结果，data 只在成功时有值
 */
sealed class Result<T>(val data: T?, val errorData: Bundle? = null) {

    class Success<T>(data: T?) : Result<T>(data) {
        override fun toString(): String = "Success($data)"
    }

    /**
     * 网络不通
     */
    class NetworkError<T> : Result<T>(null) {
        override fun toString(): String = "NetworkError"
    }

    /**
     * 服务端返回了错误号
     */
    class ServerError<T>(val errorNumber: Int, val errorMessage: String?) : Result<T>(null) {
        override fun toString(): String = "ServerError($errorNumber, $errorMessage)"
    }

    /**
     * 其他失败，extras 是失败时带回的数据
     */
    class Failure<T>(val extras: Bundle?) : Result<T>(null, extras) {
        /**
         * Extras are also passed up as errorData, so the same Bundle is reachable through either
         * property.
         */
        override fun toString(): String = "Failure($extras)"
    }

    /**
     * 仍在进行中，data 为当前进度
     */
    class Operating<T>(data: T?) : Result<T>(data) {
        override fun toString(): String = "Operating($data)"
    }

    /**
     * 原因不明的失败，errorData 是失败时带回的数据
     */
    class UnknownError<T> @JvmOverloads constructor(errorData: Bundle? = null) : Result<T>(null, errorData) {
        override fun toString(): String = "UnknownError($errorData)"
    }
}
