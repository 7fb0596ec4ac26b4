/*
 * Carries a guide button's label and its action_url string as Gson maps them from JSON.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A plain class rather than a data class, so equals compares identity.
 */
@Parcelize
class UserGuideButtonData(
    @SerializedName("text")
    val text: String?,
    @SerializedName("action_url")
    val actionUrl: String?
) : Parcelable
