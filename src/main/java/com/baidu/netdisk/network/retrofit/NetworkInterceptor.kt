/*
 * An OkHttp interceptor that, when enabled, builds a list of URLs for the request and proceeds
 * with each in turn until one returns a response. With an IFallbackInterceptor, the list comes
 * from fetchWithFallback on the original URL. Without one, it is the single address from
 * ServerAddress.apply. A response of any status ends the loop, and only an IOException moves on to
 * the next URL.
 */
package com.baidu.netdisk.network.retrofit

import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.network.interceptor.IFallbackInterceptor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 拦截器: 请求地址经 [ServerAddress] 处理 (设置了服务器地址时发往该地址), 连接失败时依次换用
 * 回退域名重试.
 */
class NetworkInterceptor private constructor(
    private val enabled: Boolean,
    private val fallbackInterceptor: IFallbackInterceptor?
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A disabled interceptor passes the request on unchanged, without ServerAddress rewriting.
        if (!enabled) {
            return chain.proceed(request)
        }
        val origin = request.url().toString()
        // The Builder passed in keeps each host string as it is. Null entries are dropped
        // afterwards, and an empty list ends in the "no request sent" IOException.
        val urls = fallbackInterceptor?.fetchWithFallback(origin, object : IFallbackInterceptor.Builder<String> {
            override fun createArray(length: Int): Array<String?> = arrayOfNulls(length)
            override fun parseElement(host: String): String = host
        })?.filterNotNull() ?: listOf(ServerAddress.apply(origin))
        var lastError: IOException? = null
        for (url in urls) {
            try {
                // Each attempt keeps the method, headers and body of the original request and only
                // swaps the URL.
                return chain.proceed(request.newBuilder().url(url).build())
            } catch (e: IOException) {
                lastError = e
            }
        }
        throw lastError ?: IOException("no request sent: $origin")
    }

    class Builder {
        private var enabled = true
        private var fallbackInterceptor: IFallbackInterceptor? = null

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun setFallbackInterceptor(fallbackInterceptor: IFallbackInterceptor): Builder {
            this.fallbackInterceptor = fallbackInterceptor
            return this
        }

        /**
         * Unless the setters change them, the interceptor is enabled with no fallback interceptor.
         */
        fun build(): NetworkInterceptor = NetworkInterceptor(enabled, fallbackInterceptor)
    }
}
