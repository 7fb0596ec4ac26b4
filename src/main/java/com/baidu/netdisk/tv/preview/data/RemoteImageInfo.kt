/*
 * Carries two ints and a URL string across a Parcel. writeToParcel and CREATOR.createFromParcel
 * must use the same order, two ints then the string, because the Parcel stores no field names.
 */
package com.baidu.netdisk.tv.preview.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName: RemoteImageInfo
 */
data class RemoteImageInfo(val smallImageStartData: Int, val smallImageEndData: Int, val videoRemoteUrl: String):
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(smallImageStartData)
        parcel.writeInt(smallImageEndData)
        parcel.writeString(videoRemoteUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemoteImageInfo> {
        override fun createFromParcel(parcel: Parcel): RemoteImageInfo {
            return RemoteImageInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RemoteImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
