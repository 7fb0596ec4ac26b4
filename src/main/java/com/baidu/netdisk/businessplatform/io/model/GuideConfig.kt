/*
 * Holds a purchase-guide configuration whose fields are mapped from JSON keys through the
 * SerializedName annotations, and implements Parcelable by hand so it can be passed through a
 * Parcel. writeToParcel and createFromParcel must stay in lockstep: each nullable Int, the product
 * list and aiCourse are preceded by a 1/0 presence flag, strings are written directly, and every
 * field is read back in exactly the order it was written. valid() reports whether the config has
 * at least one usable product.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class GuideConfig(
        @SerializedName("cid") val cid: Int?,
        // 购买引导来源统计
        @SerializedName("statistics_tag") val statisticsTag: String?,
        @SerializedName("theme_id") val themeId: Int?,
        @SerializedName("icon") val icon: String?, // 主题对应icon样式
        @SerializedName("icon_dark") val darkIcon: String,  // 深色模式对应的icon样式
        @SerializedName("lottie_url") val lottieUrl: String?,
        @SerializedName("background_icon") val backgroundIcon: String?,
        @SerializedName("guide_type") var guideType: Int?,
        @SerializedName("content") var title: String?,
        @SerializedName("content_ext") val titleExt: String?,  // 部分标题里的部分变色
        @SerializedName("bottom_text") val bottom: String?,  // 权益提示
        @SerializedName("button_list") var products: List<PrivilegeProductConfig>?,
        @SerializedName("action_url") val url: String? = null,
        @SerializedName("sub_title") var subTitle: String? = null,
        @SerializedName("image_info") var aiCourse: AiCourse? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("show_tips") var showTips: String? = null
): BaseResponse(), Parcelable {
        /**
         * Returns false when products is null, empty, or has no entry whose own valid() is true;
         * any stops at the first valid product.
         */
        fun valid(): Boolean = products?.any { it.valid() } ?: false

        companion object CREATOR: Parcelable.Creator<GuideConfig> {
                override fun createFromParcel(parcel: Parcel): GuideConfig {
                        // Kotlin evaluates these arguments in the order they are written, so the
                        // reads follow writeToParcel's order; each readInt() == 0 check consumes a
                        // presence flag before the value is read.
                        return GuideConfig(
                                cid = if (parcel.readInt() == 0) null else parcel.readInt(),
                                statisticsTag = parcel.readString(),
                                themeId = if (parcel.readInt() == 0) null else parcel.readInt(),
                                icon = parcel.readString(),
                                darkIcon = parcel.readString() ?: "",
                                lottieUrl = parcel.readString(),
                                backgroundIcon = parcel.readString(),
                                guideType = if (parcel.readInt() == 0) null else parcel.readInt(),
                                title = parcel.readString(),
                                titleExt = parcel.readString(),
                                bottom = parcel.readString(),
                                products = if (parcel.readInt() == 0) null else mutableListOf<PrivilegeProductConfig>().apply {
                                        // The size comes right after the presence flag, so a list
                                        // of two products arrives as 1, 2 and then each product's
                                        // fields, which repeat(2) reads back.
                                        val size = parcel.readInt()
                                        // Each element is read by PrivilegeProductConfig.CREATOR,
                                        // so its layout must match that class's writeToParcel, or
                                        // every later field in this parcel shifts.
                                        repeat(size) { add(PrivilegeProductConfig.CREATOR.createFromParcel(parcel)) }
                                },
                                url = parcel.readString(),
                                subTitle = parcel.readString(),
                                aiCourse = if (parcel.readInt() == 0) null else parcelableCreator<AiCourse>().createFromParcel(parcel),
                                image = parcel.readString(),
                                showTips = parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<GuideConfig?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
                // A null cid writes only 0, while cid = 7 writes 1 and then 7; the read side
                // checks the flag before reading the value.
                cid?.let {
                        out.writeInt(1)
                        out.writeInt(it)
                } ?: out.writeInt(0)
                out.writeString(statisticsTag)
                themeId?.let {
                        out.writeInt(1)
                        out.writeInt(it)
                } ?: out.writeInt(0)
                out.writeString(icon)
                // darkIcon is non-null in Kotlin but is written and read as a plain string, so the
                // read side uses an empty string if readString returns null for it.
                out.writeString(darkIcon)
                out.writeString(lottieUrl)
                out.writeString(backgroundIcon)
                guideType?.let {
                        out.writeInt(1)
                        out.writeInt(it)
                } ?: out.writeInt(0)
                out.writeString(title)
                out.writeString(titleExt)
                out.writeString(bottom)
                // The list is written as flag, size, then each element through its own
                // writeToParcel with the same flags, matching the loop in createFromParcel.
                products?.let {
                        out.writeInt(1)
                        out.writeInt(it.size)
                        it.forEach { config -> config.writeToParcel(out, flags) }
                } ?: out.writeInt(0)
                out.writeString(url)
                out.writeString(subTitle)
                // aiCourse is written by its own writeToParcel but read through
                // parcelableCreator<AiCourse>(), so those two must agree on the layout.
                aiCourse?.let {
                        out.writeInt(1)
                        it.writeToParcel(out, flags)
                } ?: out.writeInt(0)
                out.writeString(image)
                out.writeString(showTips)
        }

}
