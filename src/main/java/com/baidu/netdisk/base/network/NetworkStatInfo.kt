/*
 * Holds statistics for one network request as a record Gson can serialize, with each property's
 * JSON key fixed by SerializedName.
 */
package com.baidu.netdisk.base.network

import com.google.gson.annotations.SerializedName

data class NetworkStatInfo(
    @SerializedName("from")
    private val from: String = "HttpURLConnection",
    @SerializedName("method")
    var method: String = "",
    @SerializedName("host")
    var host: String = "",
    @SerializedName("path")
    var path: String = "",
    @SerializedName("ip")
    var ip: String = "",
    @SerializedName("httpCode")
    var httpCode: Int = 0,
    @SerializedName("retryTime")
    var retryTime: Int = 0,
    @SerializedName("isHttps")
    var isHttps: Boolean = false,
    @SerializedName("isHttpDNS")
    var isHttpDNS: Boolean = false,
    @SerializedName("isFallbackHttpDisable")
    var isFallbackHttpDisable: Boolean = false,
    @SerializedName("totalTime")
    var totalTime: Long = 0,
    @SerializedName("localDNSTime")
    var localDNSTime: Long = 0,
    @SerializedName("HttpDNSTime")
    var httpDNSTime: Long = 0,
    @SerializedName("connectTime")
    var connectTime: Long = 0,
    @SerializedName("writeTime")
    var writeTime: Long = 0,
    @SerializedName("readTime")
    var readTime: Long = 0,
    @SerializedName("errorMsg")
    var errorMsg: String = ""
)
