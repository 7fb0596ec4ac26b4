/*
 * Pairs a tip title with its action_url from JSON; as a plain class, it compares by identity.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
class UserTipsData(
    @SerializedName("title")
    val title: String?,
    @SerializedName("action_url")
    val actionUrl: String?
) : Parcelable
