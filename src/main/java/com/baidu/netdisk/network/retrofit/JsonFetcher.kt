/*
 * Fetches a URL with a Retrofit GET and maps the body text to the given class using JsonUtils.
 */
package com.baidu.netdisk.network.retrofit

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.utils.JsonUtils
import java.io.IOException
import org.json.JSONException

/**
 * 发送请求，并解析对应结构体
 */
class JsonFetcher<T>(mBaseUrl: String) {

    private val serviceApi: RetrofitServiceApi = ServiceFactory().createService(mBaseUrl)

    @Throws(IOException::class)
    fun fetchJson(url: String, clazz: Class<T>): T? {
        val obj: T?
        val response = serviceApi.getByUrl(url).execute()
        // execute() runs synchronously on the calling thread, and its network errors surface as
        // IOException. A missing body is reported as JSONException instead.
        val body = response.body() ?: throw JSONException("JsonParser is null.")

        KernelLog.d("NetworkManager", "body:" + body)
        obj = JsonUtils.fromJson(body.string(), clazz)
        return obj
    }
}
