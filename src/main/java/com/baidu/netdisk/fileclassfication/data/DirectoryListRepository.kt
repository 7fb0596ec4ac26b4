/*
 * Starts classification directory loads one at a time, using LoadGate as a shared flag and
 * monitor. loadDirectory returns a LiveData at once and starts a LoadDataJob, which calls
 * loadAfterGate. That call waits on LoadGate.lock while another loader is pending, then posts
 * initLoader to the main looper. CursorLoaderCallbacks marks the gate pending when a loader is
 * created and calls releaseAndNotify when it finishes or its fragment stops early. Releasing
 * clears the flag and starts a NotifyJob, which calls notifyAll on the lock.
 */
package com.baidu.netdisk.fileclassfication.data

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.loader.app.LoaderManager
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.data.IFileListRepository
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("DirectoryListRepository")
class DirectoryListRepository : IFileListRepository<ClassficationAlbum> {

    /**
     * Joins two selection fragments with AND and ignores a null or empty new. Examples: null and
     * "x" give "x", "a" and "b" give "a AND b", and "a" with null keeps "a".
     */
    internal fun appendSelection(old: String?, new: String?): String? {
        var result = old
        if (!TextUtils.isEmpty(new)) {
            result = if (TextUtils.isEmpty(old)) {
                new
            } else {
                "$old AND $new"
            }
        }
        return result
    }

    /**
     * Set true by the first finished load. While it is false, a stop or destroy of the fragment
     * releases the gate instead.
     */
    var databaseLoaded = false

    fun releaseAndNotify() {
        releaseGateAndNotify()
    }

    private fun releaseGateAndNotify() {
        LoadGate.pending = false
        NotifyJob().start()
    }

    // Blocks the calling worker thread while another loader is still pending, then starts the loader on the main thread
    fun loadAfterGate(lifecycleOwner: Fragment, loaderManagerId: Int, loadParams: Bundle, callback: LoaderManager.LoaderCallbacks<CloudFileCursor<ClassficationAlbum>>) {
        synchronized(LoadGate.lock) {
            if (LoadGate.pending) {
                d("wait")
                LoadGate.lock.wait()
            }
            d("receive notify")
            // If the fragment was detached or hidden while waiting, no loader is started and its
            // LiveData never receives a value.
            if (lifecycleOwner.isDetached || !lifecycleOwner.isVisible) {
                return
            }
            Handler(Looper.getMainLooper()).post {
                // Checked again on the main thread, because the fragment can detach between
                // posting and running.
                if (lifecycleOwner.isDetached || lifecycleOwner.fragmentManager == null) {
                    return@post
                }
                d("init load db")
                LoaderManager.getInstance(lifecycleOwner).initLoader(loaderManagerId, loadParams, callback)
            }
        }
    }

    fun loadDirectory(lifecycleOwner: LifecycleOwner, listDirectory: CursorList.CursorListState<ClassficationAlbum>, getable: IThumbUrlGetable?): LiveData<CloudFileCursor<ClassficationAlbum>> {
        val liveData = MutableLiveData<CloudFileCursor<ClassficationAlbum>>()
        val fragment = lifecycleOwner as? Fragment ?: return liveData
        // Without a Fragment owner or a loader id in loadParams, the returned LiveData is never
        // set.
        val loaderManagerId = listDirectory.loadParams["com.baidu.netdisk.EXTRA_LOADER_ID"] as Int? ?: return liveData

        val cursorLoaderCallback = CursorLoaderCallbacks(fragment, this, listDirectory, getable, loaderManagerId, liveData)
        LoadDataJob(this, fragment, loaderManagerId, listDirectory, cursorLoaderCallback).start()
        return liveData
    }
}
