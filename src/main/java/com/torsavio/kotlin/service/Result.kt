package com.torsavio.kotlin.service

import android.os.Bundle

/**
 * 服务调用的结果，data 只在成功时有值
 */
sealed class Result<T>(val data: T?) {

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
    class Failure<T>(val extras: Bundle?) : Result<T>(null) {
        override fun toString(): String = "Failure($extras)"
    }
}
