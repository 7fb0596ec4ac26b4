/*
 * Parcels a preview description: an md5 string, an optional list of VideoPreviewData and two
 * optional interval ints. Each nullable field except md5 is preceded by an int marker, 0 for null
 * and 1 for present. createFromParcel reads markers and values in the same order that
 * writeToParcel wrote them.
 */
package com.baidu.netdisk.tv.preview.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 预览详情
 */
class VideoPreview(
    var md5: String? = null,
    var images: List<VideoPreviewData>? = null,
    var smallImageInterval: Int? = null,
    var bigImageInterval: Int? = null
) :Parcelable{



    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(md5)
        if(images == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // After marker 1 come the size and then each element's fields. An empty list writes
            // size 0 and reads back as an empty list, not null.
            dest.writeInt(images!!.size)
            images?.forEach {
                it.writeToParcel(dest,flags)
            }
        }
        if(smallImageInterval == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            smallImageInterval?.let { dest.writeInt(it) }
        }
        if(bigImageInterval == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            bigImageInterval?.let { dest.writeInt(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<VideoPreview> {
        override fun createFromParcel(parcel: Parcel): VideoPreview {
            val md5 = parcel.readString()
            var images = if(parcel.readInt() == 0) null else mutableListOf<VideoPreviewData>()
            if(images != null) {
                // The size sets how many VideoPreviewData records are read. Each record consumes
                // exactly what its writeToParcel wrote, which leaves the parcel at the interval
                // markers.
                repeat(parcel.readInt()) {
                    images?.add(VideoPreviewData.CREATOR.createFromParcel(parcel))
                }
            }
            val smallImageInterval = if(parcel.readInt() == 0) null else parcel.readInt()
            val bigImageInterval = if(parcel.readInt() == 0) null else parcel.readInt()
            return VideoPreview(
               md5,
                images,
               smallImageInterval,
               bigImageInterval
            )
        }

        override fun newArray(size: Int): Array<VideoPreview?> {
            return arrayOfNulls(size)
        }
    }

}
