/*
 * Carries the log report window and the SDK config, and moves both across a Parcel. writeToParcel
 * writes the long and then hands the same parcel to MazuSDKConfig. createFromParcel reads them
 * back in that order, so the two orders must stay in step.
 */
package com.baidu.netdisk.minoslog.mazu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MazuLogConfig(
    @SerializedName("log_report_recent_time") val recentTime: Long = DEFAULT_LOG_REPORT_RECENT_TIME,
    @SerializedName("sdk_config") val sdkConfig: MazuSDKConfig
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MazuLogConfig> {
        override fun createFromParcel(parcel: Parcel): MazuLogConfig {
            return MazuLogConfig(
                parcel.readLong(),
                MazuSDKConfig.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MazuLogConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recentTime)
        // Delegates so the SDK strings follow the long in the parcel, which is where
        // createFromParcel expects them.
        sdkConfig.writeToParcel(parcel, flags)
    }
}
