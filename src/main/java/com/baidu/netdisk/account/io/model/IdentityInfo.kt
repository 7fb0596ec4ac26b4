/*
 * Gson model holding a single integer status field that defaults to zero.
 */
package com.baidu.netdisk.account.io.model

import com.google.gson.annotations.SerializedName

data class IdentityInfo(
    @SerializedName("status")
    val status: Int = 0
) {
    companion object
}
