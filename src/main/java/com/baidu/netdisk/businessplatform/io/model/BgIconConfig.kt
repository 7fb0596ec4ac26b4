package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**权益背景图**/
@Parcelize
data class BgIconConfig(
    @SerializedName("bg_icon_shu")
    val bgIconShu: String? = null,              //竖屏背景图
    @SerializedName("bg_icon_heng")
    val bgIconHeng: String? = null,             //横屏背景图
    @SerializedName("bg_icon_kuan")
    val bgIconPad: String? = null               //Pad背景图
) : Parcelable
