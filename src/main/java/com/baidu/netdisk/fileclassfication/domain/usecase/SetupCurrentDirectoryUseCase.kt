/*
 * Builds a new directory list for the classification screen and posts it as the view model's
 * state. It chooses between a category query over the whole classification type and a directory
 * query for a concrete folder. Params may carry the folder and a category; without a folder path,
 * a root named from the fragment arguments is used. The folder inherits its parent, owner and
 * image-ready flag from the directory currently shown. The URI, loader bundle, sort config and
 * filter are then combined into the list, and focus behaviour is set last according to the mode.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.db.ClassficationContract
import com.baidu.netdisk.fileclassfication.domain.ClassficationDirectoryList
import com.baidu.netdisk.fileclassfication.domain.ClassficationListFilter
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.utils.path.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.Locale

@Tag("SetupCurrentDirectoryUseCase")
class SetupCurrentDirectoryUseCase :
    CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    // Stays false once a concrete directory has been opened
    private var useCategoryQuery = true
    override fun execute(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        params: Map<String, Any>
    ): Boolean {
        viewModel.loadingLiveData.value = true

        if (viewModel.refreshLiveData.value == true)
            viewModel.refreshLiveData.value = false

        var cloudFile = params["cloud_file"] as? ClassficationAlbum
        val dirCategory = params["dir_category"] as? Int
        val rootName = viewModel.lifecycleOwner.arguments?.getString("extra_classification_type_name", "") ?: ""
        val rootFile = ClassficationAlbum(rootName, "", CloudFile("/"))
        // A non-empty path switches this instance to directory mode. Later root requests then
        // build directory URIs for "/" and use the unfiltered list.
        if (cloudFile != null && !TextUtils.isEmpty(cloudFile.cloudFile.path)) {
            useCategoryQuery = false
        } else {
            cloudFile = rootFile
        }

        viewModel.stateLiveData.value?.currentDir?.apply {
            cloudFile.cloudFile.setParent(this.cloudFile)
            // 没有设置传输ownerUk的话用上级的
            if (cloudFile.cloudFile.ownerUK == 0L) {
                cloudFile.cloudFile.ownerUK = this.cloudFile.ownerUK
            }
            if (this.cloudFile.isImageReady) {
                cloudFile.cloudFile.isImageReady = true
            }
        }
        val category = dirCategory ?: 0
        val bduss = AccountUtils.getInstance().bduss ?: ""
        // The loader id is the hash of the lowercased path, so "/Photos" and "/photos" map to the
        // same loader.
        val id = cloudFile.cloudFile.filePath.lowercase(Locale.getDefault()).hashCode()
        val uri =
            buildDirectoryUri(cloudFile.cloudFile, category, bduss) ?: return false
        val args = buildLoaderArgs(uri, id)
        // Sort settings are stored separately for each classification type; a missing arguments
        // bundle falls back to type 0 here.
        val sortConfigKey =
            "classfication_sort_config_file_list_type_${viewModel.lifecycleOwner.arguments?.getInt("extra_classification_type") ?: 0}"
        val sortConfig =
            PersistentSortConfig(sortConfigKey)
        // The filter's type comes from the result of d applied to the stored type argument;
        // without an arguments bundle, execute returns false.
        val classificationType = viewModel.lifecycleOwner.arguments?.run {
            d(getInt("extra_classification_type"), "input classfication type")
        } ?: return false
        // Category mode restricts rows with a type selection equal to the classification type,
        // while directory mode uses the default filter.
        val cursorListFilter = if (useCategoryQuery) {
            ListConfig().apply {
                selection = " type = $classificationType "
            }.let { ClassficationListFilter(selectionSource = it) }
        } else {
            ClassficationListFilter()
        }
        val newDirectoryList =
            ClassficationDirectoryList(
                cloudFile, args, uri, category, sortConfig, cursorListFilter, null
            )
        viewModel.stateLiveData.value = newDirectoryList
        viewModel.loadingLiveData.value = false
        // In category mode, the selection is cleared to -1 and the file list does not take focus
        // on its own; opening a folder enables auto-focus.
        if (useCategoryQuery) {
            d("FOCUS_KEEP_CURRENT")
            viewModel.stateLiveData.value?.moveTo(-1)
            viewModel.fileListAutoFocus = false
        } else {
            viewModel.fileListAutoFocus = true
        }
        return true
    }

    private fun buildDirectoryUri(cloudFile: CloudFile, category: Int, bduss: String): Uri? {
        // A positive category ignores the path entirely. Otherwise, a trailing connector is added
        // when missing, so "/a" and "/a" followed by the connector build the same URI.
        return if (category > 0) {
            CloudFileContract.Files.getCategoryUri(category, bduss)
        } else {
            val filePath = if (cloudFile.filePath.endsWith(PathUtils.PATH_CONNECTOR)) {
                cloudFile.filePath
            } else {
                cloudFile.filePath + PathUtils.PATH_CONNECTOR
            }
            // Reads the flag after execute has already updated it, so the root in category mode
            // gets the union URI and any concrete folder gets the directory image URI.
            if (useCategoryQuery) {
                ClassficationContract().buildUnionUri(filePath, bduss)
            } else {
                CloudFileContract.Files.getDirectoryImageUnionUri(filePath, bduss)
            }
        }
    }

    private fun buildLoaderArgs(uri: Uri, id: Int): Bundle {
        val args = Bundle()
        args.putInt("com.baidu.netdisk.EXTRA_LOADER_ID", id)
        args.putParcelable("com.baidu.netdisk.EXTRA_URI", uri)
        return args
    }
}
