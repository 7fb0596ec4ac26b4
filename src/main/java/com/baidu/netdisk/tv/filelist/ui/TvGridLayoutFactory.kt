/*
 * Maps list view types to ListSetup objects. Type 1 gets a TvGridLayoutManager with 5 and
 * FileGridCardAdapter, and type 2 gets one with 2 and FileListAdapter. Any other type, including
 * 0, returns null.
 */
package com.baidu.netdisk.tv.filelist.ui

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory

class TvGridLayoutFactory : IListLayoutFactory<CloudFile> {

    override fun getLayout(viewType: Int): ListSetup<CloudFile>? {
        when (viewType) {
            VIEW_GRID -> return ListSetup<CloudFile>(
                viewType,
                TvGridLayoutManager(BaseApplication.mContext, 5),
                FileGridCardAdapter()
            )

            VIEW_EMPTY -> return ListSetup<CloudFile>(
                viewType,
                TvGridLayoutManager(BaseApplication.mContext, 2),
                FileListAdapter()
            )

            else -> return null
        }
    }

    override fun getSpanCounts(): List<Int> {
        // Lists types 0 and 1 but not 2. Type 0 has no setup in getLayout and yields null there.
        return listOf(VIEW_IMAGE, VIEW_GRID)
    }

    companion object {
        private const val VIEW_IMAGE: Int = 0
        private const val VIEW_GRID: Int = 1
        private const val VIEW_EMPTY: Int = 2
    }

}
