/*
 * Holds a dialog's type, content and priority as annotated columns and makes them Parcelable.
 * writeToParcel writes the three fields in a fixed order, and the companion CREATOR reads them
 * back through PriorityDialogInfoCreator.
 */
package com.baidu.netdisk.prioritydialog.model

import android.os.Parcel
import android.os.Parcelable

import com.torsavio.autodata.Column

/**
 * 弹窗内容信息
 * @property type 弹窗类型
 * @property content 弹窗内容
 * @property priority 弹窗优先级
 */
open class PriorityDialogInfo(
    @Column val type: Int,
    @Column val content: String,
    @Column val priority: Int
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PriorityDialogInfo> = PriorityDialogInfoCreator()
    }

    override fun toString(): String {
        return "type = $type, content = $content"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order int, string, int must match the read order in PriorityDialogInfoCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeInt(priority)
    }
}
