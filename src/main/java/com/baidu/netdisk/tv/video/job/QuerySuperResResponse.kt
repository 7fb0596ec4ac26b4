/*
 * Gson model for the super-resolution query reply: a nullable list that pairs each source fsid
 * with its is_super flag.
 */
package com.baidu.netdisk.tv.video.job

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

internal data class QuerySuperResResponse(
    @SerializedName("data")
    val data: List<SuperResInfo>?
) : BaseResponse() {

    data class SuperResInfo(
        @SerializedName("src_fsid")
        val fsid: String?,
        @SerializedName("is_super")
        val isSuper: Int?
    )
}
