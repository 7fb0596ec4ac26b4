/*
 * Retrofit API with a single GET whose whole target is the @Url argument, returning the raw body.
 */
package com.baidu.netdisk.network.retrofit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface RetrofitServiceApi {

    @GET
    fun getByUrl(@Url url: String): Call<ResponseBody>

}
