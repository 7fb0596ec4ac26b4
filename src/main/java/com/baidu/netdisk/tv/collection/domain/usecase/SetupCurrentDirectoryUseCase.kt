/*
 * Builds the directory state for the collection list and publishes it on the view model. The
 * target is the "cloud_file" param when its path is non-empty, otherwise root "/". The target
 * inherits parent, owner and image-ready flag from the current file. Its content URI depends on
 * "dir_category", and its loader bundle is keyed by a hash of the lowercased path. The
 * isDefaultDirectory flag is shared between execute and loadingArgs. It must be settled before
 * loadingArgs runs, because it decides whether the collection selection is added.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.collection.domain.CollectionDirectoryState
import com.baidu.netdisk.tv.collection.domain.DefaultListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.utils.path.PathUtils
import com.torsavio.kotlin.extension.Tag
import java.util.Locale

@Tag("SetupCurrentDirectoryUseCase")
class SetupCurrentDirectoryUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    /**
     * Starts true and is set false only when a file with a non-empty path is passed. This class
     * never sets it back to true, so later calls on the same instance keep the non-default
     * behaviour.
     */
    private var isDefaultDirectory: Boolean = true

    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        viewModel.loadingLiveData.value = true
        // Leave selection mode before switching directories so selections from the old list do not
        // carry over.
        val resetFlag = viewModel.selectionStore.selectMode.value == true
        if (resetFlag) {
            viewModel.selectionStore.selectMode.value = false
        }
        val emptyFile = params["cloud_file"] as? CloudFile
        val dirCategory = params["dir_category"] as? Int

        val rootFile = CloudFile("/")
        val filterFile = if (emptyFile != null && !TextUtils.isEmpty(emptyFile.path)) {
            isDefaultDirectory = false
            emptyFile
        } else {
            rootFile
        }
        // Link to the previously shown file only when a state already exists, so the first call
        // has no parent.
        viewModel.stateLiveData.value?.currentFile()?.let { previousFile ->
            filterFile.parent = previousFile
            // An ownerUK of 0 is treated as unset and inherited. A non-zero owner from the param
            // is kept.
            if (filterFile.ownerUK == 0L) {
                filterFile.ownerUK = previousFile.ownerUK
            }
            if (previousFile.isImageReady) {
                filterFile.isImageReady = true
            }
        }

        // A missing category becomes 0, which takes the directory branch in directedUri.
        val category = dirCategory ?: 0
        val bduss = AccountUtils.getInstance().bduss ?: ""
        val categoryUri = directedUri(
            cloudFile = filterFile,
            category = category,
            bduss = bduss
        )
        // Lowercasing first means "/Photos" and "/photos" get the same loader id.
        val id = filterFile.filePath.lowercase(Locale.getDefault()).hashCode()
        val loaderArgs = loadingArgs(
            uri = categoryUri,
            loaderId = id
        )
        val sortConfig = PersistentSortConfig("sort_config_file_list")
        val state = CollectionDirectoryState(
            currentFile = filterFile,
            loaderArgs = loaderArgs,
            uri = categoryUri,
            category = category,
            sortConfig = sortConfig,
            listFilter = DefaultListFilter(),
            null
        )
        viewModel.stateLiveData.value = state
        // Loading is cleared right after the new state is published, within the same call.
        viewModel.loadingLiveData.value = false
        // Only the default directory resets the position to -1. A passed-in directory keeps
        // whatever position the new state starts with.
        if (isDefaultDirectory) {
            viewModel.stateLiveData.value?.moveTo(-1)
        }
        return true
    }

    /**
     * A positive category ignores the file entirely and queries that category's URI.
     */
    private fun directedUri(cloudFile: CloudFile, category: Int, bduss: String): Uri = if (category > 0) {
        CloudFileContract.Files.getCategoryUri(category, bduss)
    } else {
        // Directory queries expect the path to end with the connector
        val currentDir = cloudFile.filePath.let {
            if (it.endsWith(PathUtils.PATH_CONNECTOR)) {
                it
            } else {
                "$it${PathUtils.PATH_CONNECTOR}"
            }
        }
        // The root uses the file union URI, so the built currentDir is only used for other
        // folders.
        if ("/" == cloudFile.path) {
            CloudFileContract.Files.getFileImageUnionUri(bduss)
        } else {
            CloudFileContract.Files.getDirectoryImageUnionUri(
                currentDir,
                bduss
            )
        }
    }

    private fun loadingArgs(uri: Uri, loaderId: Int): Bundle {
        val loaderArgs = Bundle()
        loaderArgs.putInt("com.baidu.netdisk.EXTRA_LOADER_ID", loaderId)
        loaderArgs.putParcelable("com.baidu.netdisk.EXTRA_URI", uri)
        // The collection selection is added only in the default directory, and a passed-in
        // directory is loaded without it.
        if (isDefaultDirectory) {
            loaderArgs.putString(
                "com.baidu.netdisk.EXTRA_SELECTION",
                CloudFileContract.Files.COLLECTION_SELECTION
            )
        }
        return loaderArgs
    }

}
