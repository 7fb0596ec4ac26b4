/*
 * Parcelable holder that maps the JSON key "aicourse" to imageInfo, which stays null when the key
 * is absent.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiCourse(
    @SerializedName("aicourse")
    var imageInfo: ImageInfo? = null
) : Parcelable
