/*
 * Builds the directory state for the search file list and publishes it to the view model. The
 * target folder is "cloud_file" if it has a path, else "EXTRA_DIRECTORY", else a CloudFile built
 * from "SEARCH_ROOT_PATH". The current folder, if any, becomes its parent and passes on its owner
 * and its shared and image flags. A content Uri, a loader id and loader args are then derived from
 * the folder and category. These go into a SearchDirectory set on stateLiveData, with
 * loadingLiveData set true before and false after.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.search.domain.SearchDirectory
import com.baidu.netdisk.tv.search.domain.SearchSelectionFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.utils.path.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.Locale

/**
 * 初始化设置当前加载的目录
 */
@Tag("SetupCurrentDirectoryUseCase")
class SetupCurrentDirectoryUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        // 设置 currentDirectory 时，更新加载状态
        viewModel.loadingLiveData.value = true
        if (viewModel.refreshLiveData.value == true) {
            viewModel.refreshLiveData.value = false
        }

        val cloudFIle = params["cloud_file"] as? CloudFile
        val dirCategory = params["dir_category"] as? Int
        val directory = params["EXTRA_DIRECTORY"] as? CloudFile ?: CloudFile("SEARCH_ROOT_PATH")
        d("cloudFIle:$directory")
        // "cloud_file" wins only when its path is non-empty; otherwise the directory from
        // "EXTRA_DIRECTORY" or the search-root fallback is used.
        val cloudFile = if (cloudFIle != null && !TextUtils.isEmpty(cloudFIle.path)) cloudFIle else directory
        viewModel.stateLiveData.value?.currentFile()?.let {
            cloudFile.parent = it
            // Owner is inherited only when the new folder has 0, and the two flags are only ever
            // set to true, never cleared.
            if (cloudFile.ownerUK == 0L) {
                cloudFile.ownerUK = it.ownerUK
            }
            if (it.isMySharedDirectory) {
                cloudFile.isMySharedSubDirectory = true
            }
            if (it.isImageReady) {
                cloudFile.isImageReady = true
            }
        }
        // The hint depends on the folder's own isMySharedDirectory, not on the sub-directory flag
        // inherited just above.
        if (cloudFile.isMySharedDirectory) {
            viewModel.sharedDirectoryHelper().showSharedHint()
        }

        // A missing "dir_category" becomes 0, which makes buildDirectoryUri use the non-category
        // branches.
        val dirCategoryNum = dirCategory ?: 0

        // 构造新的目录数据
        val sortConfig = PersistentSortConfig("sort_config_file_list")
        // Without a bduss the empty string is used as the user id in the Uri.
        val userId = AccountUtils.getInstance().bduss ?: ""
        // The id is the hash of the path lowercased with the default locale, so "/Movies" and
        // "/movies" share one loader id, and unrelated paths can collide too.
        val loaderId = cloudFile.filePath.lowercase(Locale.getDefault()).hashCode()
        val uri = buildDirectoryUri(cloudFile, dirCategoryNum, userId)
        val args = buildLoaderArgs(cloudFile, uri, loaderId)
        val result = SearchDirectory(
            cloudFile,
            args,
            uri,
            dirCategoryNum,
            sortConfig,
            SearchSelectionFilter(),
            null
        )

        // LiveData.setValue must run on the main thread; loading is cleared only after the new
        // state is set.
        viewModel.stateLiveData.value = result
        // 目录结果更新完成
        viewModel.loadingLiveData.value = false

        return true
    }

    /**
     * 构建目录对应的 Uri
     */
    private fun buildDirectoryUri(cloudFile: CloudFile, dirCategory: Int, userId: String): Uri {
        // Branch order decides the Uri: a positive category wins over every shared flag, e.g.
        // category 3 gives the category Uri for any folder. The shared-to-me root list is also
        // checked before the broader shared-to-me root-and-sub case.
        return if (dirCategory > 0) {
            // Category Dir
            CloudFileContract.Files.getCategoryUri(dirCategory, userId)
        } else if (cloudFile.isSharedToMeRootListDirectory) {
            // Shared to me Dir
            ShareDirectoryContract.Directories.buildDirectoriesUri(userId)
        } else if (cloudFile.isMySharedRootListDirectory) {
            // My shared Dir
            ShareDirectoryContract.Directories.buildOwnedDirectoriesUri(userId)
        } else if (cloudFile.isSharedToMeRootAndSubDirectory) {
            // Shared to me directory or sub
            ShareDirectoryContract.Directories.buildServerPathUri(cloudFile.filePath, userId)
        } else {
            // Normal Dir
            var filePath = cloudFile.filePath
            // The connector is appended only when missing, so it is never doubled and both forms
            // of a path give the same Uri.
            filePath = if (filePath.endsWith(PathUtils.PATH_CONNECTOR)) filePath else filePath + PathUtils.PATH_CONNECTOR
            CloudFileContract.Files.getDirectoryImageUnionUri(filePath, userId)
        }
    }

    /**
     * 构建加载器使用的 Uri 及查询参数
     */
    private fun buildLoaderArgs(cloudFile: CloudFile, uri: Uri, id: Int): Bundle {
        // The loader id and Uri are always set; projection and selection are added only for the
        // two shared root lists.
        return Bundle().also {
            it.putInt("com.baidu.netdisk.EXTRA_LOADER_ID", id)
            it.putParcelable("com.baidu.netdisk.EXTRA_URI", uri)
            // Shared-to-me root keeps rows whose owner_uk differs from the current account's uk;
            // my-shared root below keeps rows where they are equal.
            if (cloudFile.isSharedToMeRootListDirectory) {
                it.putStringArray("com.baidu.netdisk.EXTRA_PROJECTION", CloudFileProjection.getProjection())
                it.putString("com.baidu.netdisk.EXTRA_SELECTION", "owner_uk<>? COLLATE NOCASE")
                it.putStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS", arrayOf(AccountUtils.getInstance().uk.toString()))
            } else if (cloudFile.isMySharedRootListDirectory) {
                it.putStringArray("com.baidu.netdisk.EXTRA_PROJECTION", CloudFileProjection.getProjection())
                it.putString("com.baidu.netdisk.EXTRA_SELECTION", "owner_uk=? COLLATE NOCASE")
                it.putStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS", arrayOf(AccountUtils.getInstance().uk.toString()))
            }
        }
    }

}
