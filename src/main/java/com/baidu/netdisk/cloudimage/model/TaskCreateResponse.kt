/*
 * Holds the id of a newly created task, both as a number from "task_id" and as text from
 * "task_id_str", and moves the pair through a Parcel.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Create task response.
 */
data class TaskCreateResponse(@SerializedName("task_id") val taskId: Long, @SerializedName("task_id_str") val taskIdStr: String)
    : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR = TaskCreateResponseCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The long is written first, so the creator must call readLong before readString, or the
        // bytes would be misread.
        parcel.writeLong(taskId)
        parcel.writeString(taskIdStr)
    }

    class TaskCreateResponseCreator : Parcelable.Creator<TaskCreateResponse> {
        override fun createFromParcel(src: Parcel): TaskCreateResponse = TaskCreateResponse(src.readLong(), src.readString())

        override fun newArray(size: Int): Array<TaskCreateResponse?> = arrayOfNulls(size)
    }
}
