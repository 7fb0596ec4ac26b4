/*
 * Flattened AI subtitle result made Parcelable, carrying errno, method and three subtitle status
 * numbers. writeToParcel and CREATOR must handle the fields in the same order (errno, method,
 * currentStatus, residueCount, hasRecord), or values land in the wrong properties. isSuccess
 * treats errno 0 as success. The status checks map 100, 200 and 300 to not started, processing and
 * done.
 */
package com.baidu.netdisk.tv.subtitle.model

import android.os.Parcel
import android.os.Parcelable

data class AiSubtitleResult(
    val errno: Int,
    val method: String?,
    val currentStatus: Int,
    val residueCount: Int,
    val hasRecord: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errno)
        parcel.writeString(method)
        parcel.writeInt(currentStatus)
        parcel.writeInt(residueCount)
        parcel.writeInt(hasRecord)
    }

    override fun describeContents(): Int = 0

    fun isSuccess(): Boolean = errno == 0

    /**
     * 字幕是否已生成（currentStatus == 300）
     */
    fun isDone(): Boolean = currentStatus == 300

    /**
     * 字幕处理中（currentStatus == 200）
     */
    fun isDoing(): Boolean = currentStatus == 200

    /**
     * 未开始处理（currentStatus == 100）
     */
    fun isUndo(): Boolean = currentStatus == 100

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiSubtitleResult> =
            object : Parcelable.Creator<AiSubtitleResult> {
                // Reads the fields back in exactly the order writeToParcel wrote them, and method
                // may come back null.
                override fun createFromParcel(parcel: Parcel): AiSubtitleResult =
                    AiSubtitleResult(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )

                override fun newArray(size: Int): Array<AiSubtitleResult?> =
                    arrayOfNulls(size)
            }
    }
}
