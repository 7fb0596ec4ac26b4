/*
 * Runs DirectoryListRepository.loadAfterGate as a PeriodicReportTask, so the wait on LoadGate
 * happens in this job instead of in loadDirectory's caller. loadDirectory only creates it with a
 * Fragment and a non-null loader id.
 */
package com.baidu.netdisk.fileclassfication.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList

class LoadDataJob(private val repository: DirectoryListRepository, private val lifecycleOwner: LifecycleOwner, private val loaderId: Int?, private val listDirectory: CursorList.CursorListState<ClassficationAlbum>, private val callbacks:CursorLoaderCallbacks) : PeriodicReportTask("loadDataJob") {

    override fun performExecute() {
        repository.loadAfterGate(lifecycleOwner as Fragment, loaderId!!, listDirectory.loadParams, callbacks)
    }
}
