/*
 * Parcels one preview segment: optional start and end times, an optional URL and an optional list
 * of VideoPreviewImage. The nullable ints and the list each carry a leading 0/1 marker, while url
 * goes through writeString, which accepts null itself. The reader must follow the same order.
 */
package com.baidu.netdisk.tv.preview.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName: VideoPreviewData 视频预览
 */
class VideoPreviewData(
    var startTime: Int? = null,
    var endTime: Int? = null,
    var url: String? = null,
    var images: List<VideoPreviewImage>? = null
):Parcelable{


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(startTime == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // With marker 1 the value follows; for example, startTime 5 writes 1 then 5, while
            // null writes only 0. The size of a record in the parcel therefore varies.
            startTime?.let { parcel.writeInt(it) }
        }
        if(endTime == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            endTime?.let { parcel.writeInt(it) }
        }
        parcel.writeString(url)
        if(images == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(images!!.size)
            images?.forEach {
                it.writeToParcel(parcel,flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<VideoPreviewData> {
        override fun createFromParcel(parcel: Parcel): VideoPreviewData {
            val startTime = if(parcel.readInt() == 0) null else parcel.readInt()
            val endTime = if(parcel.readInt() == 0) null else parcel.readInt()
            val url = parcel.readString()
            var images = if(parcel.readInt() == 0) null else mutableListOf<VideoPreviewImage>()
            if(images != null) {
                // Reads the element count, then that many VideoPreviewImage records back to back.
                repeat(parcel.readInt()) {
                    images?.add(VideoPreviewImage.CREATOR.createFromParcel(parcel))
                }
            }
            return VideoPreviewData(
                startTime, endTime, url, images
            )
        }

        override fun newArray(size: Int): Array<VideoPreviewData?> {
            return arrayOfNulls(size)
        }
    }
}
