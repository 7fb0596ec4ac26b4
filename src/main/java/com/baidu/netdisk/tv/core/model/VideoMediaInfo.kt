/*
 * Holds a video's link, format, size, duration and ad fields, and is Parcelable so it can pass
 * between Android components. writeToParcel and CREATOR must handle the thirteen fields in the
 * same order and types, because a Parcel stores no field names.
 */
package com.baidu.netdisk.tv.core.model

import android.os.Parcel
import android.os.Parcelable

data class VideoMediaInfo(
    val dLink: String,
    val playModel: Int,
    val resolution: String,
    val formatName: String,
    val cTime: Long,
    val size: Long, // 文件大小
    val duration: Long,
    val md5: String,
    val isAdCode: Boolean,
    val adTime: Int,
    val adLTime: Int,
    val adToken: String,
    val thirdToken: String
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dLink)
        parcel.writeInt(playModel)
        parcel.writeString(resolution)
        parcel.writeString(formatName)
        parcel.writeLong(cTime)
        parcel.writeLong(size)
        parcel.writeLong(duration)
        parcel.writeString(md5)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isAdCode) 1 else 0)
        parcel.writeInt(adTime)
        parcel.writeInt(adLTime)
        parcel.writeString(adToken)
        parcel.writeString(thirdToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMediaInfo> = object : Parcelable.Creator<VideoMediaInfo> {
            override fun createFromParcel(parcel: Parcel): VideoMediaInfo {
                // Each !! throws if a string slot reads back null, but writeToParcel only writes
                // these non-null properties.
                return VideoMediaInfo(
                    dLink = parcel.readString()!!,
                    playModel = parcel.readInt(),
                    resolution = parcel.readString()!!,
                    formatName = parcel.readString()!!,
                    cTime = parcel.readLong(),
                    size = parcel.readLong(),
                    duration = parcel.readLong(),
                    md5 = parcel.readString()!!,
                    isAdCode = parcel.readInt() != 0,
                    adTime = parcel.readInt(),
                    adLTime = parcel.readInt(),
                    adToken = parcel.readString()!!,
                    thirdToken = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VideoMediaInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
