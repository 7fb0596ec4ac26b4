/*
 * Holds the member summary block for a user: Gson fills it from JSON keys via @SerializedName, and
 * it travels between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep. The order is the five strings, then each
 * nullable level as a 0/1 presence flag plus its value, then the progress int, then the privilege
 * list as a flag, a count and its elements, and last overdueTip. Privilege elements are written
 * and read by HomePageMemberPrivilege's own parcel methods inside the same parcel.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 会员数据
 * @param name 用户信息：用户名
 * @param title 用户信息：用户头衔
 * @param button 用户信息：按钮文案
 * @param buttonUrl 用户信息：跳转链接
 * @param growthValueTip 用户信息：成长值提示
 * @param currentLevel 用户信息：当前会员等级
 * @param nextLevel 用户信息：下一级会员等级
 * @param levelProgress 会员进度：0~100
 */
@Suppress("SpellCheckingInspection")
data class HomePageMember(
        @SerializedName("name") val name: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("button") val button: String?,
        @SerializedName("button_url") val buttonUrl: String?,
        @SerializedName("growth_value_tip") val growthValueTip: String?,
        @SerializedName("current_level") val currentLevel: Int?,
        @SerializedName("next_level") val nextLevel: Int?,
        @SerializedName("level_progress") val levelProgress: Int = 0,
        @SerializedName("privileges") val privileges: List<HomePageMemberPrivilege>?,
        @SerializedName("overdue_tip") val overdueTip: String?,
): Parcelable {

    /**
     * True only for 0 through 100 inclusive, the documented progress range; for example 100
     * passes, while -1 and 101 fail.
     */
    fun isLevelProgressLegal(): Boolean = levelProgress in 0..100

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<HomePageMember> = object : Parcelable.Creator<HomePageMember> {

            override fun createFromParcel(source: Parcel): HomePageMember = source.run {
                val name = readString()
                val title = readString()
                val button = readString()
                val buttonUrl = readString()
                val growthValueTip = readString()
                // The presence flag is read first, and only a nonzero flag is followed by the
                // level value, matching the 0, or 1 plus value, pair that writeToParcel writes.
                val currentLevel: Int? = if (readInt() == 0) null else readInt()
                val nextLevel: Int? = if (readInt() == 0) null else readInt()
                val levelProgress = readInt()
                // A zero flag means the list was null; otherwise a count comes before that many
                // privilege records, so an empty list comes back empty, not null.
                val privileges: List<HomePageMemberPrivilege>? = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    ArrayList<HomePageMemberPrivilege>(size).apply {
                        for (i in 0 until size) {
                            // Each element takes its three strings from the current parcel
                            // position, so elements are read in the order they were written.
                            add(HomePageMemberPrivilege.CREATOR.createFromParcel(source))
                        }
                    }
                }
                val overdueTip = readString()

                HomePageMember(
                        name,
                        title,
                        button,
                        buttonUrl,
                        growthValueTip,
                        currentLevel,
                        nextLevel,
                        levelProgress,
                        privileges,
                        overdueTip)
            }

            override fun newArray(size: Int): Array<out HomePageMember?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here defines the parcel layout, so adding or reordering a field needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(title)
        writeString(button)
        writeString(buttonUrl)
        writeString(growthValueTip)
        // A nullable Int cannot be written directly, so a flag marks null; for example
        // currentLevel 3 writes 1 then 3, while null writes only 0.
        if (currentLevel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(currentLevel)
        }
        if (nextLevel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(nextLevel)
        }
        writeInt(levelProgress)
        if (privileges == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(privileges.size)
            privileges.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        writeString(overdueTip)
    }
}
