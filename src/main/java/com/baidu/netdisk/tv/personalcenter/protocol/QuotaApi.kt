/*
 * Requests the user's storage quota and converts every failure into an error pair. It returns
 * noNetwork() before building any request when there is no connection. The request adds
 * "checkrecycle" only when the saved check time is due, and it records the new time in preferences
 * first. Exceptions are then mapped to remote, parse (-105) or generic (-104) errors.
 */
package com.baidu.netdisk.tv.personalcenter.protocol

import android.content.Context
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.exception.error
import com.baidu.netdisk.network.exception.noNetwork
import com.baidu.netdisk.network.exception.remoteError
import com.baidu.netdisk.network.exception.toPair
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.personalcenter.model.Quota
import com.baidu.netdisk.tv.personalcenter.quota.QuotaParser
import com.baidu.netdisk.util.CookieHelper
import com.baidu.netdisk.utils.TimeUtils
import com.google.gson.JsonParseException
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

/**
 * 网盘空间容量
 */
class QuotaApi(evidence: Evidence) : TokenedNetworkApi(
        evidence.bduss,
        evidence.uid,
        DefaultNetworkConfig()
) {

    /**
     * Each request from this instance then carries the cookie built from the evidence's bduss.
     */
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    /**
     * 网盘相关
     *
     */
    fun fetchQuota(context: Context, uid: String?): Either<Pair<String, Int>, Quota> {

        // Offline calls return early, so the saved check time stays unchanged.
        if (!NetworkUrls.isConnectedToAnyNetwork(context)) return noNetwork()

        val url = ApiUrls.getDefaultDomain() + "quota"
        // -1 is the default read when no check time has ever been saved.
        val isDueCheckRecyc = TimeUtils.isCheckDue(
                AppConfig.preferences().getLong(
                        "key_latest_check_space_recycle_time",
                        -1
                )
        )
        val requestParams = RequestParams()
        // The new time is committed before the request runs, so a failed request still postpones
        // the next recycle check.
        if (isDueCheckRecyc) {
            requestParams.appendParam("checkrecycle", "1")
            // 带了参数才更新时间
            val updateChecktime = TimeUtils.getTime()
            AppConfig.preferences().putLong(
                    "key_latest_check_space_recycle_time",
                    updateChecktime
            )
            AppConfig.preferences().commit()
        }
        // Every exception is caught here and logged, and the mapping below classifies it.
        val result: Either<Throwable, Quota> = try {
            success(
                    NetworkTask<Quota>().execute(
                            fetchWithFallback(url, requestParams),
                            QuotaParser()
                    )
            )
        } catch (throwable: Throwable) {
            throwable.e()
            failure(throwable)
        }
        return when (result) {
            is Either.Left -> {
                // RemoteException keeps the server's code and message, JsonParseException becomes
                // -105 and everything else becomes -104.
                val error = when (val throwable = result.value) {
                    is RemoteException -> {
                        remoteError(
                                throwable.errorCode,
                                throwable.errorMessage
                        )
                    }
                    is JsonParseException -> {
                        (-105).error()
                    }
                    else -> {
                        (-104).error()
                    }
                }
                // The error is converted with toPair, so the Left matches the declared
                // Pair<String, Int> type.
                Either.Left(toPair(error))
            }
            is Either.Right -> success(result.value)
        }
    }

}
