package com.baidu.netdisk.tv.search.ui.filelist

import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.search.ui.filelist.item.SearchItemRenderer
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory

class SearchGridLayoutFactory : IListLayoutFactory<CloudFile> {
    override fun createListView(viewType: Int): ListSetup<CloudFile> {
        // Both view types 0 and 1 get the same vertical grid setup, since viewType is not used.
        return ListSetup<CloudFile>(
            type = 2,
            layout = TvGridLayoutManager(
                context = BaseApplication.mContext,
                orientation = RecyclerView.VERTICAL
            ),
            renderer = SearchItemRenderer()
        )
    }

    /**
     * These must match the view types the renderer produces, because createListView is asked for
     * each one.
     */
    override fun getViewTypes(): List<Int> {
        return listOf(0, 1)
    }
}
