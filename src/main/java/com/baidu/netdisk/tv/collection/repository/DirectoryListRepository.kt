/*
 * Turns a cursor-list state into a LiveData of CloudFile cursors backed by the fragment's
 * LoaderManager. The loader id comes from the state's load params. The loader uses the state's
 * uri, and its selection is the bundle's selection narrowed by a fixed category clause and the
 * list filter. Ordering comes from the sort config. Finished loads push the cursor into the
 * returned LiveData and a reset sets it to null. An optional thumbnail URL listener is registered
 * when the loader is created and unregistered on reset.
 */
package com.baidu.netdisk.tv.collection.repository

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.CursorListLoader
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.data.IFileListRepository
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("DirectoryListRepository")
internal class DirectoryListRepository : IFileListRepository<CloudFile> {

    fun observeDirectory(
        lifecycleOwner: LifecycleOwner,
        listDirectory: CursorListState<CloudFile>,
        thumbUrlGetter: IThumbUrlGetable?
    ): LiveData<CloudFileCursor<CloudFile>?> {
        val resultData = MutableLiveData<CloudFileCursor<CloudFile>?>()
        // Only a Fragment gets a LoaderManager here; any other owner receives a LiveData that
        // never emits.
        if (lifecycleOwner !is Fragment) {
            return resultData
        }
        // Without an id under this key no loader is started, and the returned LiveData stays
        // empty.
        val loaderId = listDirectory.loadParams["com.baidu.netdisk.EXTRA_LOADER_ID"] as Int?

        if (loaderId == null) {
            return resultData
        }

        val loaderCallbacks = object : LoaderManager.LoaderCallbacks<CloudFileCursor<CloudFile>> {

            override fun onCreateLoader(
                id: Int, args: Bundle?
            ): Loader<CloudFileCursor<CloudFile>> {
                var projection = args?.getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

                var selection: String? = args?.getString("com.baidu.netdisk.EXTRA_SELECTION")
                // If the bundle selection is "a = ?", this yields "a = ? AND (file_category = 1 OR
                // ...)"; with no bundle selection the category clause stands alone.
                selection =
                    appendSelection(selection, "(file_category = 1 OR isdir = 1 OR file_category = 3 OR file_category = 2 )")
                selection = appendSelection(selection, listDirectory.listFilter.getSelectionClause())
                d("selection:$selection")

                val selectionArgs = args?.getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
                val orderBy = FileListSortConverter(listDirectory.sortConfig).buildOrderBy()

                val cursorLoader = CursorListLoader<CloudFile>(
                    BaseApplication.mContext, listDirectory.uri,
                    projection, selection, selectionArgs, orderBy,
                    CloudFile.FACTORY
                )
                // Throttling to 1000 ms limits how often content changes reload the cursor and
                // push new values into the LiveData.
                cursorLoader.setUpdateThrottle(1000L)

                if (thumbUrlGetter != null) {
                    ImageLoader.getInstance().thumbUrlCacheable?.registerListener(thumbUrlGetter)
                }

                return cursorLoader
            }

            override fun onLoadFinished(
                loader: Loader<CloudFileCursor<CloudFile>>, data: CloudFileCursor<CloudFile>?
            ) {
                // The upgrade flag is set on the first finished load for any loader id, before the
                // id check below.
                if (!AppConfig.getInstance()
                        .getBoolean("key_cloud_file_database_upgraded", false)
                ) {
                    AppConfig.getInstance().putBoolean("key_cloud_file_database_upgraded", true)
                    AppConfig.getInstance().asyncCommit()
                }
                // 只处理当前 Loader ID 的回调
                if (loader.id != loaderId) {
                    return
                }
                d("Cursor changed: ${listDirectory.uri}, count:${data?.getCount()}")
                resultData.value = data
            }

            override fun onLoaderReset(loader: Loader<CloudFileCursor<CloudFile>>) {
                // 只处理当前 Loader ID 的回调
                if (loader.id != loaderId) {
                    return
                }
                // loader reset，观察到的数据需要随之变化。
                resultData.value = null
                // Removes the listener registered in onCreateLoader, so each registration is
                // paired with the reset of the same loader.
                if (thumbUrlGetter != null) {
                    ImageLoader.getInstance().thumbUrlCacheable?.unregisterListener(thumbUrlGetter)
                }
            }
        }

        // A detached fragment starts no loader, so the LiveData stays empty.
        if (!lifecycleOwner.isDetached) {
            LoaderManager.getInstance(lifecycleOwner).initLoader(
                loaderId, listDirectory.loadParams, loaderCallbacks
            )
        }
        return resultData
    }

    /**
     * Joins two clauses with AND and keeps a lone non-empty one as is: null and "b" give "b", "a"
     * and "" give "a", and "a" and "b" give "a AND b".
     */
    private fun appendSelection(original: String?, selection: String?): String? {
        var finalSelection = original
        if (!TextUtils.isEmpty(selection)) {
            finalSelection = if (TextUtils.isEmpty(original)) {
                selection
            } else {
                "$original AND $selection"
            }
        }
        return finalSelection
    }
}
