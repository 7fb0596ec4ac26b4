/*
 * Carries one audio item's playback metadata and implements Parcelable by hand, so that it can be
 * written to and rebuilt from a Parcel.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.os.Parcel
import android.os.Parcelable

data class AudioMediaInfo(
    val dLink: String,
    val playModel: Int,
    val resolution: String,
    val formatName: String,
    val cTime: Long,
    val size: Long,
    val duration: Long,
    val md5: String,
    val isAdCode: Boolean,
    val adTime: Int,
    val adLTime: Int,
    val adToken: String,
    val thirdToken: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order here is the wire format, and createFromParcel reads in exactly this
     * sequence, so adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dLink)
        out.writeInt(playModel)
        out.writeString(resolution)
        out.writeString(formatName)
        out.writeLong(cTime)
        out.writeLong(size)
        out.writeLong(duration)
        out.writeString(md5)
        // The Boolean is stored as an Int, 1 or 0, and the reader treats any non-zero value as
        // true.
        out.writeInt(if (isAdCode) 1 else 0)
        out.writeInt(adTime)
        out.writeInt(adLTime)
        out.writeString(adToken)
        out.writeString(thirdToken)
    }

    private class MediaInfoCreator : Parcelable.Creator<AudioMediaInfo> {
        override fun createFromParcel(parcel: Parcel): AudioMediaInfo {
            // Every String was written from a non-null property, so a null read means the parcel
            // does not match this layout, and !! then throws.
            return AudioMediaInfo(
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
                thirdToken = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AudioMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioMediaInfo> = MediaInfoCreator()
    }
}
