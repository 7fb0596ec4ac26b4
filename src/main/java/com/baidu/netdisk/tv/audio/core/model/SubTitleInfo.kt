/*
 * Describes one subtitle track, mapped from JSON through the Gson names and passed between
 * components as a Parcelable. writeToParcel and readSubTitleInfo must keep the same field order.
 * Nullable Int and Long fields go in as a 0/1 presence flag followed by the value, and strings are
 * written directly.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *
 * @description: 字幕信息
 */
data class SubTitleInfo(
    @SerializedName("id") val id: String?, // <inner_xx> 则为内置字幕
    @SerializedName("name") val name: String,
    @SerializedName("format") val format: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("adjust") val adjust: Int?,
    @SerializedName("file_path") val filePath: String?,
    @SerializedName("callback") val callback: String?,
    @SerializedName("display_name") val displayName: String?,
    val fsid: Long?,
    val size: Long?,
    val md5: String?
) : Parcelable {
    /**
     * A null id gives false, because a null compared with true is not equal. For example,
     * "inner_2" gives true.
     */
    fun isInner(): Boolean {
        return id?.startsWith("inner_") == true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(format)
        parcel.writeString(title)
        // Flag 0 means null. Flag 1 means the value follows, and the reader checks the same flag
        // before reading it.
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
        // md5 goes last. A new field has to be added at the same position in both the writer and
        // the reader.
        parcel.writeString(md5)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTitleInfo> = SubTitleInfoCreator()
    }

    class SubTitleInfoCreator : Parcelable.Creator<SubTitleInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. name is non-null in the
         * constructor, so its read is asserted with !!.
         */
        fun readSubTitleInfo(parcel: Parcel): SubTitleInfo {
            return SubTitleInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun createFromParcel(parcel: Parcel): SubTitleInfo?{
            return readSubTitleInfo(parcel);
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<SubTitleInfo?> {
            return arrayOfNulls(size);
        }
    }
}
