/*
 * Gson fills a guide's title, content and nested button from JSON, and any of them is null when
 * its key is absent.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
class UserGuideData(
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("button")
    val button: UserGuideButtonData?
) : Parcelable
