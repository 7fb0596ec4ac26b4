/*
 * Parcels four optional ints (startData, endData, startTime, endTime) as marker/value pairs: 0
 * alone for null, or 1 followed by the value. The reader decodes them in the same fixed order, so
 * adding or reordering a field means changing writeToParcel and createFromParcel together.
 */
package com.baidu.netdisk.tv.preview.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName: VideoPreviewImage 视频截图
 */
class VideoPreviewImage(
    var startData: Int? = null,
    var endData: Int? = null,
    var startTime: Int? = null,
    var endTime: Int? = null
):Parcelable{


    /**
     * An image with all four values set takes eight ints in the parcel; with all four null it
     * takes four.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(startData == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            startData?.let { parcel.writeInt(it) }
        }
        if(endData == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            endData?.let { parcel.writeInt(it) }
        }
        if(startTime == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            startTime?.let {  parcel.writeInt(it)}
        }
        if(endTime == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            endTime?.let {  parcel.writeInt(it)}
        }

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<VideoPreviewImage> {
        override fun createFromParcel(parcel: Parcel): VideoPreviewImage {
            // Any marker other than 0 counts as present, so the reader then expects a value int to
            // follow. Values come back exactly as written.
            val startData = if(parcel.readInt() == 0) null else parcel.readInt()
            val endData = if(parcel.readInt() == 0) null else parcel.readInt()
            val startTime = if(parcel.readInt() == 0) null else parcel.readInt()
            val endTime = if(parcel.readInt() == 0) null else parcel.readInt()
            return VideoPreviewImage(
                startData,
                endData,
                startTime,
                endTime
            )
        }

        override fun newArray(size: Int): Array<VideoPreviewImage?> {
            return arrayOfNulls(size)
        }
    }

}
