/*
 * Exposes a directory's cloud-file cursor as LiveData, backed by a LoaderManager loader owned by
 * the calling fragment. observeFiles returns its LiveData at once. When the owner is not a
 * Fragment, or no loader id is found, that LiveData never gets a value. Otherwise the callbacks
 * build the query in onCreateLoader from the load bundle, the listing's filter and its sort
 * config. onLoadFinished posts each cursor, and onLoaderReset clears it. A thumbnail URL listener
 * is registered when the loader is created and unregistered when it is reset.
 */
package com.baidu.netdisk.tv.filelist.directory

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
class DirectoryListRepository : IFileListRepository<CloudFile> {

    fun observeFiles(
        lifecycleOwner: LifecycleOwner,
        listing: CursorListState<CloudFile>,
        thumbUrlGetable: IThumbUrlGetable?
    ): LiveData<CloudFileCursor<CloudFile>?> {
        val result = MutableLiveData<CloudFileCursor<CloudFile>?>()
        if (lifecycleOwner !is Fragment) {
            return result
        }

        // The same loadParams bundle is passed as args to initLoader below, so onCreateLoader
        // reads its projection, selection and selection args from it too.
        val loaderId = listing.loadParams["com.baidu.netdisk.EXTRA_LOADER_ID"] as Int?
        loaderId ?: return result
        val callbacks = object : LoaderManager.LoaderCallbacks<CloudFileCursor<CloudFile>> {
            override fun onLoadFinished(loader: Loader<CloudFileCursor<CloudFile>>, data: CloudFileCursor<CloudFile>?) {
                handleLoadFinished(loader, data)
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<CloudFileCursor<CloudFile>> {
                val projection = args?.getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
                // The bundle's selection is ANDed with the fixed category clause. For example,
                // "parent_path = ?" becomes "(parent_path = ?) AND ((file_category = 1 OR isdir =
                // 1) OR ...)". With no bundle selection, the clause is used alone.
                val selection1 = appendSelection(
                    args?.getString("com.baidu.netdisk.EXTRA_SELECTION"),
                    "(file_category = 1 OR isdir = 1) OR file_category = 3 OR file_category = 2 ")
                // The listing filter's selection is ANDed last. An empty filter selection leaves
                // the query unchanged.
                val selection = appendSelection(selection1, listing.listFilter.selection)
                val selectionArgs = args?.getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
                // The ORDER BY clause comes from the listing's sort config, so a sort change needs
                // a new loader or query to take effect.
                val orderBy = FileListSortConverter(listing.sortConfig).buildOrderBy()
                val loader = CursorListLoader(BaseApplication.mContext, listing.uri, projection, selection,
                    selectionArgs, orderBy, CloudFile.FACTORY)
                // Content changes are redelivered at most once per 1000 ms.
                loader.setUpdateThrottle(1000L)
                if (thumbUrlGetable != null) {
                    ImageLoader.getInstance().thumbUrlCacheable?.registerListener(thumbUrlGetable)
                }
                d("onCreateLoader", "FileListFragment")
                return loader
            }

            fun handleLoadFinished(loader: Loader<CloudFileCursor<CloudFile>>, data: CloudFileCursor<CloudFile>?) {
                // The flag is set the first time any load finishes, before the loader id check,
                // and is committed asynchronously.
                if (!AppConfig.getInstance().getBoolean("key_cloud_file_database_upgraded", false)) {
                    AppConfig.getInstance().putBoolean("key_cloud_file_database_upgraded", true)
                    AppConfig.getInstance().asyncCommit()
                }

                // Results for a different loader id are ignored, so this LiveData only carries its
                // own loader's cursor.
                if (loaderId == null || loader.id != loaderId) return
                d("Cursor changed: ${listing.uri}")
                d("onLoadFinished    count::    ${data?.count}", "FileListFragment")
                result.value = data
            }

            override fun onLoaderReset(loader: Loader<CloudFileCursor<CloudFile>>) {
                // On reset, only this loader's own id clears the value. The same id check undoes
                // the listener registration made in onCreateLoader.
                if (loaderId == null || loader.id != loaderId) return
                result.value = null
                if (thumbUrlGetable != null) {
                    ImageLoader.getInstance().thumbUrlCacheable?.unregisterListener(thumbUrlGetable)
                }
            }
        }

        // initLoader reuses an existing loader with the same id and redelivers its last result. A
        // detached fragment skips loading, so the LiveData stays empty.
        if (!lifecycleOwner.isDetached) {
            LoaderManager.getInstance(lifecycleOwner)
                .initLoader(loaderId, listing.loadParams, callbacks)
        }
        return result
    }

    /**
     * Joins two SQL fragments with AND, skipping either side when null or empty; for example "a"
     * and "b" give "(a) AND (b)".
     */
    private fun appendSelection(original: String?, addition: String?): String? {
        if (TextUtils.isEmpty(addition)) {
            return original
        }
        if (TextUtils.isEmpty(original)) {
            return addition
        }
        return "(${original}) AND (${addition})"
    }
}
