/*
 * Supplies the LoaderManager callbacks for one classification directory list. It builds a
 * CursorListLoader over the directory's URI with a combined selection and sort order, and hands
 * finished cursors to the LiveData returned by DirectoryListRepository.loadDirectory. It also
 * takes part in the LoadGate handshake: creating a loader marks the gate pending. The gate is
 * released through the repository by the first finished load, or by the fragment stopping before
 * the database has loaded, which wakes a blocked loadAfterGate. Delivery and reset are filtered by
 * loaderId, so a finish for another id still releases the gate but leaves the LiveData alone.
 */
package com.baidu.netdisk.fileclassfication.data

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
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
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.torsavio.kotlin.extension.d

class CursorLoaderCallbacks(private val lifecycleOwner: LifecycleOwner,private val repository: DirectoryListRepository, private val listDirectory: CursorList.CursorListState<ClassficationAlbum>, private val getable: IThumbUrlGetable?, private val loaderId: Int?, private val liveData: MutableLiveData<CloudFileCursor<ClassficationAlbum>> ) : LoaderManager.LoaderCallbacks<CloudFileCursor<ClassficationAlbum>> {
    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<CloudFileCursor<ClassficationAlbum>> {
        // Set before the loader exists, so a concurrent loadAfterGate call waits until this load
        // finishes or is abandoned.
        LoadGate.pending = true
        d("onCreateLoader")
        // Leaving the screen before the first load finishes must not keep other loaders waiting
        (lifecycleOwner as Fragment).lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (!repository.databaseLoaded && (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY)) {
                    d("state changed onstop or destory")
                    repository.releaseAndNotify()
                }
            }
        })
        val projection = bundle?.getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
        // The base filter keeps rows with file_category 1 or directories. Example: a bundle
        // selection "a = ?" becomes "a = ? AND (file_category = 1 OR isdir = 1 ) ", and the list
        // filter is then appended the same way.
        val selection = repository.appendSelection(bundle?.getString("com.baidu.netdisk.EXTRA_SELECTION"), "(file_category = 1 OR isdir = 1 ) ")

        val newSelection = repository.appendSelection(selection, listDirectory.filter().selection)
        d("selection:$newSelection")
        val selectionArgs = bundle?.getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        val sortConfig: ISortConfig = listDirectory.sortConfig
        val orderBy = FileListSortConverter(sortConfig).buildOrderBy()
        val cursorListLoader = CursorListLoader(
            BaseApplication.mContext,
            getLoaderUri(),
            projection,
            newSelection,
            selectionArgs,
            orderBy,
            ClassficationAlbum("", "", CloudFile.FACTORY)
        )
        // Limits reloads triggered by content changes to at most one delivery per 1000 ms.
        cursorListLoader.setUpdateThrottle(1000)

        if (getable != null) {
            // Registered here and unregistered in onLoaderReset, so the listener follows the
            // loader's lifetime.
            ImageLoader.getInstance().thumbUrlCacheable?.registerListener(getable)
        }
        return cursorListLoader
    }

    private fun getLoaderUri(): Uri {
        return listDirectory.uri
    }

    override fun onLoadFinished(
        loader: Loader<CloudFileCursor<ClassficationAlbum>>,
        data: CloudFileCursor<ClassficationAlbum>?
    ) {
        handleLoadFinished(loader, data)
    }

    private fun handleLoadFinished(
        loader: Loader<CloudFileCursor<ClassficationAlbum>>,
        data: CloudFileCursor<ClassficationAlbum>?
    ) {
        val id = loader.id
        d("finish loading")
        // Runs before the loaderId check, so any finished loader releases the gate and sets
        // databaseLoaded, which turns off the release in the ON_STOP observer.
        repository.releaseAndNotify()
        repository.databaseLoaded = true
        // The upgraded flag is written only once, on the first finish that still finds it false.
        if (AppConfig.getInstance().getBoolean("key_cloud_file_database_upgraded", false) == false) {
            AppConfig.getInstance().putBoolean("key_cloud_file_database_upgraded", true)
            AppConfig.getInstance().asyncCommit()
        }
        if (loaderId == null || id != loaderId) {
            return
        }
        val msg = "Cursor changed: ${listDirectory.uri}， count:${data?.count}"
        d(msg)
        liveData.value = data
    }

    override fun onLoaderReset(loader: Loader<CloudFileCursor<ClassficationAlbum>>) {
        val id = loader.id
        if (loaderId == null || id != loaderId) {
            return
        }
        // The loader's data is about to become unavailable, so observers get null instead of the
        // old cursor.
        liveData.value = null

        if (getable != null) {
            ImageLoader.getInstance().thumbUrlCacheable?.unregisterListener(getable)
        }
    }
}
