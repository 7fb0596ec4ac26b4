/*
 * Carries a user's quota breakdown (free, paid, growth-level and other sizes). It is read from
 * JSON by the serialized keys and passed between Android components as a Parcelable. writeToParcel
 * and UserQuotaInfoCreator must handle the four fields in the same order, and each nullable size
 * is preceded by an int presence flag.
 */
package com.baidu.netdisk.businessplatform.io.model.quota

import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

/**
 * 用户自身空间信息
 * @param freeSize          免费赠送空间
 * @param paidSize          付费空间
 * @param growthLevelSize   成长等级对应提供的空间
 * @param otherSize         活动礼包云空间
 */
@EfficientJson
data class UserQuotaInfo(
    @SerializedName("free")
    val freeSize: Long,
    @SerializedName("paid")
    val paidSize: Long?,
    @SerializedName("viplevel")
    val growthLevelSize: Long,
    @SerializedName("other")
    val otherSize: Long?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is free, then the paid flag and value, then growth, then the other flag and value.
     * A null size is written as flag 0 with no long after it, so the reader must check the flag
     * before reading a value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(freeSize)
        if (paidSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(paidSize)
        }

        dest.writeLong(growthLevelSize)
        if (otherSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(otherSize)
        }
    }

    private class UserQuotaInfoCreator : Parcelable.Creator<UserQuotaInfo> {

        override fun createFromParcel(source: Parcel): UserQuotaInfo {
            val free = source.readLong()

            var paid: Long? = null
            // Any nonzero flag means a long follows. With flag 0 the next read is already the
            // growth size; for example, a null paid size is read back as free, 0, growth.
            val paidZero = source.readInt()
            if (paidZero != 0) {
                paid = source.readLong()
            }

            val growth = source.readLong()

            var other: Long? = null
            val otherZero = source.readInt()
            if (otherZero != 0) {
                other = source.readLong()
            }
            return UserQuotaInfo(
                free,
                paid,
                growth,
                other
            )
        }

        override fun newArray(size: Int): Array<UserQuotaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserQuotaInfo> = UserQuotaInfoCreator()
    }
}
