/*
 * Pairs a person id with a cover URL and makes the pair Parcelable; unlike the response types
 * here, it has no Gson field names.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Similar person.
 */
data class SimilarPerson(val personId: String, val personCoverUrl: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = SimilarPersonCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Order is id, then cover URL; createFromParcel reads them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(personId)
        parcel.writeString(personCoverUrl)
    }

    class SimilarPersonCreator : Parcelable.Creator<SimilarPerson> {
        override fun createFromParcel(src: Parcel): SimilarPerson = SimilarPerson(src.readString(), src.readString())

        override fun newArray(size: Int): Array<SimilarPerson?> = arrayOfNulls(size)
    }
}
