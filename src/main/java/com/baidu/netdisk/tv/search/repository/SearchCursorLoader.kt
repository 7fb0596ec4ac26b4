/*
 * Returns a LiveData of cloud-file cursors for a Fragment by starting a LoaderManager loader whose
 * id is taken from the list state's load params. onCreateLoader builds the query from the bundle's
 * projection, selection and args, a fixed category clause, the list filter and the sort config.
 * onLoadFinished pushes each cursor into the LiveData, and onLoaderReset clears it. A thumbnail
 * URL listener is registered when the loader is created and unregistered on reset. If the owner is
 * not a Fragment or has no loader id, the returned LiveData is never set.
 */
package com.baidu.netdisk.tv.search.repository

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
import com.baidu.netdisk.tv.uiframework.cursorlist.data.IFileListRepository
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("DirectoryListRepository")
class SearchCursorLoader : IFileListRepository<CloudFile> {

    fun loadFiles(
            lifecycleOwner: LifecycleOwner,
            listDirectory: CursorListState<CloudFile>,
            thumbUrlGetable: IThumbUrlGetable?): LiveData<CloudFileCursor<CloudFile>> {
        val liveData: MutableLiveData<CloudFileCursor<CloudFile>> = MutableLiveData()

        // LoaderManager is obtained from the Fragment, so any other owner gets an empty LiveData
        // back.
        if (lifecycleOwner !is Fragment) return liveData
        // This id is used both to start the loader and to ignore callbacks for other loaders; if
        // it is missing, the empty LiveData is returned.
        val loaderId = listDirectory.loadParams["com.baidu.netdisk.EXTRA_LOADER_ID"] as Int? ?: return liveData

        val callbacks = object : LoaderManager.LoaderCallbacks<CloudFileCursor<CloudFile>> {

            override fun onLoadFinished(loader: Loader<CloudFileCursor<CloudFile>>,
                                        data: CloudFileCursor<CloudFile>?) {
                // This runs before the id check, so the upgraded flag is stored after the first
                // finished load of any loader.
                if (!AppConfig.getPrefs().getBoolean("key_cloud_file_database_upgraded", false)) {
                    AppConfig.getPrefs().putBoolean("key_cloud_file_database_upgraded", true)
                    AppConfig.getPrefs().asyncCommit()
                }
                // Callbacks for another id are ignored so that this LiveData only carries its own
                // cursor.
                if (loader.id != loaderId) {
                    return
                }
                d("Cursor changed: ${listDirectory.uri}")
                d("onLoadFinished    count::    ${data?.count}", tag = "FileListFragment")

                // A null cursor is passed on unchanged to observers.
                liveData.value = data
            }

            override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<CloudFileCursor<CloudFile>> {
                val projection = bundle?.getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

                var selection = bundle?.getString("com.baidu.netdisk.EXTRA_SELECTION")
                // limit results to directories and file categories 1, 2 and 3
                selection = appendSelection(selection, "(file_category = 1 OR isdir = 1) OR file_category = 3 OR file_category = 2 ")
                // Clauses nest on each append. For example, a bundle selection "a" becomes "(a)
                // AND (fixed clause)", and a list filter "f" then gives "((a) AND (fixed clause))
                // AND (f)". The parentheses keep the fixed clause's ORs from binding to the other
                // clauses.
                selection = appendSelection(selection, listDirectory.listFilter.selection)

                val selectionArgs = bundle?.getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
                // The ORDER BY text comes from the list state's sort config.
                val sortOrder = FileListSortConverter(listDirectory.sortConfig).buildOrderBy()
                val cursorLoader = CursorListLoader(BaseApplication.mContext, listDirectory.uri, projection, selection, selectionArgs, sortOrder, CloudFile.FACTORY)
                cursorLoader.setUpdateThrottle(1000)

                // 注册
                thumbUrlGetable?.let { ImageLoader.getInstance().thumbUrlCacheable?.registerListener(it) }
                d("onCreateLoader", "FileListFragment")
                return cursorLoader
            }

            override fun onLoaderReset(loader: Loader<CloudFileCursor<CloudFile>>) {
                if (loader.id != loaderId) {
                    return
                }
                // Clearing the value stops observers from holding a cursor the loader has reset.
                // The listener removal below pairs with the registration in onCreateLoader.
                liveData.value = null
                // 反注册
                thumbUrlGetable?.let { ImageLoader.getInstance().thumbUrlCacheable?.unregisterListener(it) }
            }
        }

        // initLoader reuses an existing loader with the same id. If that loader already has data,
        // it delivers the data to these new callbacks.
        if (!lifecycleOwner.isDetached) {
            LoaderManager.getInstance(lifecycleOwner).initLoader(loaderId, listDirectory.loadParams, callbacks)
        }

        return liveData
    }

    /**
     * Joins two clauses with AND. An empty or null selection returns the original unchanged. For
     * example, "a" plus "b" gives "(a) AND (b)", and null plus "b" gives "b".
     */
    private fun appendSelection(original: String?, selection: String?): String? {
        var origin = original
        if (!TextUtils.isEmpty(selection)) {
            origin = if (!TextUtils.isEmpty(origin)) {
                "($origin) AND ($selection)"
            } else {
                selection
            }
        }
        return origin
    }
}
