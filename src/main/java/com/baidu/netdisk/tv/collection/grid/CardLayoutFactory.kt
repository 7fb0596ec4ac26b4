/*
 * Builds the list setup for collected cloud files: every view type gets a new ListSetup with id 1,
 * a five-column FocusGridLayoutManager on the application context, and a CollectionFileCard
 * renderer.
 */
package com.baidu.netdisk.tv.collection.grid

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory

class CardLayoutFactory : IListLayoutFactory<CloudFile> {
    override fun getSpanCounts(): List<Int> = listOf(0, 1)

    override fun getLayout(viewType: Int): ListSetup<CloudFile> =
        ListSetup(
            id = 1,
            layoutManager = FocusGridLayoutManager(BaseApplication.mContext,5),
            cardInflater = CollectionFileCard()
        )
}
