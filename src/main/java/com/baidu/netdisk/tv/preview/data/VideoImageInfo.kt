/*
 * Parcels an int position, an optional local path and an optional nested RemoteImageInfo. The
 * nested object is preceded by an int marker: 0 means null, and 1 means its fields follow inline.
 */
package com.baidu.netdisk.tv.preview.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName: VideoImageInfo
 */
data class VideoImageInfo (val videoPosition: Int,
                      val videoLocalPath: String? = null,
                      val remoteImageInfo: RemoteImageInfo? = null):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(videoPosition)
        parcel.writeString(videoLocalPath)
        if(remoteImageInfo == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The nested object's fields go straight into this parcel with no header of their own,
            // so the reader must call RemoteImageInfo.CREATOR at exactly this point after the
            // marker.
            remoteImageInfo.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoImageInfo> {
        override fun createFromParcel(parcel: Parcel): VideoImageInfo {
            return VideoImageInfo(
                parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else (RemoteImageInfo.CREATOR.createFromParcel(parcel))
            )
        }

        override fun newArray(size: Int): Array<VideoImageInfo?> {
            return arrayOfNulls(size)
        }
    }

}
