/*
 * Describes one subtitle track. It is read from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must list
 * the fields in the same order, and each nullable number is stored as a presence int followed by
 * its value.
 */
package com.baidu.netdisk.tv.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 字幕信息数据模型
 */
data class SubTitleInfo(
    @SerializedName("id")
    val id: String?,

    @SerializedName("name")
    val name: String,

    @SerializedName("format")
    val format: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("adjust")
    val adjust: Int?,

    @SerializedName("file_path")
    val filePath: String?,

    @SerializedName("callback")
    val callback: String?,

    @SerializedName("display_name")
    val displayName: String?,

    val fsid: Long?,

    val size: Long?,

    val md5: String?,

    // 是否显示SVIP标识
    val isShowSvip: Boolean = false,

    // 是否为AI字幕
    val isAi: Boolean = false,

    // 是否为AI字幕引导
    val isAiGuide: Boolean = false,

    // AI状态
    val aiStatus: Int? = null

) : Parcelable {

    /**
     * 是否为AI字幕引导
     */
    val isAiGenerating: Boolean
        get() = isAiGuide

    /**
     * 是否为内置字幕
     */
    val isInner: Boolean
        get() = id?.startsWith("inner_") == true

    /**
     * Named CREATOR so that the Parcelable framework finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SubTitleInfo> {
        override fun createFromParcel(parcel: Parcel): SubTitleInfo {
            // Reads in exactly the order writeToParcel writes, and a null name becomes an empty
            // string. Each nullable number reads a marker int first, where 0 means null, so an
            // adjust written as marker 1 then 5 comes back as 5.
            return SubTitleInfo(
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SubTitleInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(format)
        parcel.writeString(title)
        // Nullable primitives get a 0 or 1 marker before the value, because Parcel has no null int
        // or long; for example, a null fsid writes only 0.
        if (adjust == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(adjust)
        }
        parcel.writeString(filePath)
        parcel.writeString(callback)
        parcel.writeString(displayName)
        if (fsid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(fsid)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
        parcel.writeString(md5)
        // Booleans travel as ints and are read back as true for any nonzero value.
        parcel.writeInt(if (isShowSvip) 1 else 0)
        parcel.writeInt(if (isAi) 1 else 0)
        parcel.writeInt(if (isAiGuide) 1 else 0)
        if (aiStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(aiStatus)
        }
    }
}
