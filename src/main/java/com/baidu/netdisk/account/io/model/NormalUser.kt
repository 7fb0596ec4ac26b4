/*
 * Maps the JSON keys preState and expireTime through Gson; both are nullable, so an absent key
 * leaves null.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class NormalUser(
    @SerializedName("preState")
    val preState: String?,
    @SerializedName("expireTime")
    val expireTime: Long?
) : Parcelable
