/*
 * Flattens the tab map and initial selection into a Parcel as ints and rebuilds them in the same
 * order. For tabs {1=true, 2=false} with selectedTab 2 the parcel holds 2, 1, 1, 2, 0, 2.
 */
package com.baidu.netdisk.ui.localfile.selectpath

import android.os.Parcel
import android.os.Parcelable

/**
 * 选择文件夹页面的Tab，key为Tab，value为Boolean：是否可选中
 */
data class SelectableTab(
        val tabs: Map<Int, Boolean>,
        /**
         * 初始化选中的Tab
         */
        val selectedTab: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count prefix tells the reader how many key/flag pairs to consume before
            // selectedTab.
            writeInt(tabs.size)
            tabs.forEach {
                writeInt(it.key)
                // Booleans travel as 1 or 0.
                writeInt(if (it.value) 1 else 0)
            }
            writeInt(selectedTab)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableTab> = object : Parcelable.Creator<SelectableTab> {
            override fun createFromParcel(source: Parcel): SelectableTab {
                return source.run {
                    var size = readInt()
                    // LinkedHashMap keeps the pairs in parcel order; an empty map reads no pairs.
                    val tabs = LinkedHashMap<Int, Boolean>(size)
                    while (size != 0) {
                        tabs[readInt()] = readInt() != 0
                        --size
                    }
                    val selectedTab = readInt()
                    SelectableTab(tabs, selectedTab)
                }
            }

            override fun newArray(size: Int): Array<SelectableTab?> {
                return arrayOfNulls(size)
            }

        }
    }
}
