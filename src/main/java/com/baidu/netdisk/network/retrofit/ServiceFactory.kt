/*
 * Builds RetrofitServiceApi instances. Each createService call makes a new OkHttpClient and
 * Retrofit pair with a NetworkInterceptor, a fallback interceptor from DefaultNetworkConfig and
 * 10-second connect and read timeouts. No client is shared between services.
 */
package com.baidu.netdisk.network.retrofit

import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.network.interceptor.IFallbackInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceFactory {

    /**
     * The same fallback interceptor is handed to every interceptor this factory builds.
     */
    private var fallbackInterceptor: IFallbackInterceptor = DefaultNetworkConfig()

    fun createService(baseUrl: String): RetrofitServiceApi {
        // Passes 10 as timeOut, which buildRetrofit applies in TimeUnit.SECONDS.
        return buildRetrofit(baseUrl, 10).create(RetrofitServiceApi::class.java)
    }

    private fun buildRetrofit(baseUrl: String,
        timeOut: Long): Retrofit {
        val interceptorBuilder = NetworkInterceptor.Builder()
            .setEnabled(true)
            .setFallbackInterceptor(fallbackInterceptor)
        // Only connect and read timeouts are set. The write timeout stays at the OkHttp default.
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(interceptorBuilder.build())
            .connectTimeout(timeOut, TimeUnit.SECONDS)
            .readTimeout(timeOut, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        // The Gson converter goes unused for ResponseBody returns, which Retrofit's built-in
        // converters handle.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .baseUrl(baseUrl)
            .build()
    }

}
