/*
 * Carries the folder-picker tab setup through a Parcel: the initial path as a nullable string,
 * then an int flag telling whether a nested SelectableTab follows. The creator reads fields in
 * exactly the write order, so both methods must change together.
 */
package com.baidu.netdisk.ui.localfile.selectpath

import android.os.Parcel
import android.os.Parcelable

/**
 * 选择文件夹页面的Tab的配置
 */
data class FolderTabConfig(
        /**
         * 初始化的时候选中页面的path, 不需要时候置空
         */
        val initSelectedPath: String?,
        /**
         * 各Tab是否可以点击，不需要时候置空
         */
        val selectableTab: SelectableTab?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(initSelectedPath)
            // The 1/0 marker lets the reader tell null from a present SelectableTab; for a null
            // tab the parcel holds only the string and 0.
            if (selectableTab != null) {
                writeInt(1)
                selectableTab.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FolderTabConfig> = object : Parcelable.Creator<FolderTabConfig> {
            override fun createFromParcel(source: Parcel): FolderTabConfig {
                return source.run {
                    FolderTabConfig(
                            readString(),
                            if (readInt() != 0)
                                SelectableTab.CREATOR.createFromParcel(this)
                            else null
                    )
                }
            }

            override fun newArray(size: Int): Array<FolderTabConfig?> {
                return arrayOfNulls(size)
            }

        }
    }
}
