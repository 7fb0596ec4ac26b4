/*
 * Supplies the list setup for album cards. Every viewType gets a new five-column
 * TvGridLayoutManager on the application context, paired with a new TvGridItemCardInflater, so all
 * album items render through the same card renderer.
 */
package com.baidu.netdisk.fileclassfication.ui

import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.filelist.ui.TvGridLayoutManager
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.IListLayoutFactory

class AlbumListLayoutFactory : IListLayoutFactory<ClassficationAlbum> {

    override fun getSpanCounts(): List<Int> {
        return listOf<Int>(0, 1)
    }

    /**
     * The viewType argument is not read, so every type receives an identical setup.
     */
    override fun getLayout(viewType: Int): ListSetup<ClassficationAlbum> {
        return com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup<ClassficationAlbum>(
            1,
            TvGridLayoutManager(BaseApplication.mContext, 5),
            TvGridItemCardInflater()
        )
    }

}
