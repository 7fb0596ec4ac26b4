/*
 * Holds the "resemble_list" strings from a similar-people reply and makes them Parcelable as one
 * string list.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class SimilarPeopleResponse(@SerializedName("resemble_list") val resembleList: List<String>?) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR = SimilarPeopleResponseCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a length of -1, and createStringArrayList turns that back into
        // null, so a missing list stays null after the round trip.
        parcel.writeStringList(resembleList)
    }

    class SimilarPeopleResponseCreator : Parcelable.Creator<SimilarPeopleResponse> {
        override fun createFromParcel(src: Parcel): SimilarPeopleResponse = SimilarPeopleResponse(src.createStringArrayList())

        override fun newArray(size: Int): Array<SimilarPeopleResponse?> = arrayOfNulls(size)
    }
}
