/*
 * Rebuilds a PriorityDialogInfo from a parcel by reading type, content and priority in the order
 * writeToParcel wrote them.
 */
package com.baidu.netdisk.prioritydialog.model

import android.os.Parcel
import android.os.Parcelable

class PriorityDialogInfoCreator : Parcelable.Creator<PriorityDialogInfo> {
    override fun createFromParcel(parcel: Parcel): PriorityDialogInfo {
        // The not-null assertion throws if the content string reads back as null.
        return PriorityDialogInfo(parcel.readInt(), parcel.readString()!!, parcel.readInt())
    }

    override fun newArray(size: Int): Array<out PriorityDialogInfo?> {
        return arrayOfNulls(size)
    }
}
