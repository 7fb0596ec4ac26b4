/*
 * Supplies the only list layout for search results: every view type gets a ListSetup built from a
 * TvGridLayoutManager on the application context and a FileListItemCard.
 */
package com.baidu.netdisk.tv.search.ui.filelist

import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.search.ui.filelist.tvitem.FileListItemCard
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory

class SearchGridLayoutFactory : IListLayoutFactory<CloudFile> {
    /**
     * viewType is ignored, and a new ListSetup and layout manager are created on every call.
     */
    override fun getLayout(viewType: Int): ListSetup<CloudFile>? {
        return ListSetup<CloudFile>(
            2,
            TvGridLayoutManager(BaseApplication.mContext, 1),
            FileListItemCard()
        )
    }

    override fun getSpanCounts(): List<Int> {
        return listOf(0, 1)
    }
}
