/*
 * Holds the state of a queried task: its id, a status code, an error code with optional messages,
 * and an optional result download link from "result_dlink". Gson fills it from JSON, and
 * writeToParcel and the nested creator copy the six fields through a Parcel in one fixed order.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Query task response.
 */
data class TaskQueryResponse(@SerializedName("task_id") val taskId: Long,
                             @SerializedName("task_status") val taskStatus: Int,
                             @SerializedName("task_desc") val taskDesc: String?,
                             @SerializedName("task_error") val taskError: Int,
                             @SerializedName("task_error_msg") val taskErrorMsg: String?,
                             @SerializedName("result_dlink") val resultDLink: String?)
    : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR = TaskQueryResponseCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Field order is long, int, string, int, string, string; createFromParcel must read exactly
     * this sequence, since a Parcel stores no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(taskId)
        parcel.writeInt(taskStatus)
        parcel.writeString(taskDesc)
        parcel.writeInt(taskError)
        parcel.writeString(taskErrorMsg)
        parcel.writeString(resultDLink)
    }

    class TaskQueryResponseCreator : Parcelable.Creator<TaskQueryResponse> {
        override fun createFromParcel(src: Parcel): TaskQueryResponse
                = TaskQueryResponse(src.readLong(), src.readInt(), src.readString(), src.readInt(), src.readString(),
                src.readString())


        override fun newArray(size: Int): Array<TaskQueryResponse?> = arrayOfNulls(size)
    }
}
