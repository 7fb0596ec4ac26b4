/*
 * Holds a product cluster's start and end times and cluster info plus two more fields, and
 * round-trips all five through a Parcel. Gson fills the first three from their JSON keys;
 * outService and firstBuyTime have no SerializedName, so Gson matches them by field name.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductCluster(
    @SerializedName("start_time")
    var startTime: Long?,
    @SerializedName("end_time")
    var endTime: Long?,
    @SerializedName("cluster_info")
    val clusterInfo: String?,
    var outService: Boolean?,
    var firstBuyTime: Long?
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        startTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        endTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        out.writeString(clusterInfo)
        outService?.let {
            out.writeInt(1)
            // The Boolean is written as a second int, so a present true becomes 1, 1 and a present
            // false becomes 1, 0.
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)
        firstBuyTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ProductCluster> {
        override fun createFromParcel(parcel: Parcel): ProductCluster {
            with(parcel) {
                // Reads must follow the exact write order, and the Boolean read turns any nonzero
                // int into true.
                return ProductCluster(
                    if (readInt() == 0) null else readLong(),
                    if (readInt() == 0) null else readLong(),
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else readLong()
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<ProductCluster>(size)
    }
}
