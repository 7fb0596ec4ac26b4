/*
 * Carries a VIP reminder state across Parcel boundaries. writeToParcel writes the fields in
 * declaration order and puts a 0/1 presence flag before each nullable field. ReminderBeanCreator
 * reads them back in the same order. The companion holds the status constants and the CREATOR that
 * Android looks up.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class GetAccountReminderBean(
        val userStatus: Int,
        val overdueType: Int,
        val currentTime: Long,
        val expireTime: Long?,
        // 该值可能为空，
        // 该值为0，表示不存在即将过期的会员
        val preState: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(userStatus)
            writeInt(overdueType)
            writeLong(currentTime)
            // A flag of 0 means null and no value follows. A flag of 1 means the value follows, so
            // null and an actual 0 stay distinct after unparceling.
            if (expireTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(expireTime)
            }
            if (preState == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(preState)
            }
        }
    }

    companion object {

        const val VIP_INVALID_VALUE = -1

        // 即将到期
        const val VIP_IS_ABOUT_TO_EXPIRE = 1
        // 即将到期当天
        const val VIP_IS_ABOUT_TO_EXPIRE_TODAY = 2
        // 已经过期
        const val VIP_IS_EXPIRED = 3
        const val VIP_IS_NOT_EXPIRED_PRE_STATE_VALUE = 0
        @JvmField
        val CREATOR: Parcelable.Creator<GetAccountReminderBean> = ReminderBeanCreator()
    }

    class ReminderBeanCreator : Parcelable.Creator<GetAccountReminderBean> {

        override fun createFromParcel(parcel: Parcel): GetAccountReminderBean {
            return parcel.run {
                // The argument order must match the write order. Each flag read comes first and
                // decides whether the value after it is read at all.
                GetAccountReminderBean(readInt(), readInt(), readLong(),
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readInt())
            }
        }

        override fun newArray(size: Int): Array<GetAccountReminderBean?> {
            return arrayOfNulls(size)
        }
    }

}
