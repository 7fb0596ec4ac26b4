/*
 * Builds the listing state for the directory being opened and publishes it to the view model.
 * execute resolves the target CloudFile from params and copies some properties from the current
 * directory onto it. It then picks the sort config and an optional FileTypeListing, and uses
 * buildUri and buildBundle to make the query inputs for a CloudDirectoryListing. Loading is set
 * true first and false only after the new state is assigned.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.filelist.domain.CloudDirectoryListing
import com.baidu.netdisk.tv.filelist.domain.FileNameFilter
import com.baidu.netdisk.tv.filelist.domain.FileTypeListing
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.utils.path.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.Locale

/**
 * 设置当前目录
 */
@Tag("SetupCurrentDirectoryUseCase")
class SetupCurrentDirectoryUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        //构造当前目录对象

        viewModel.loadingLiveData.value = true
        // Clears a pending refresh flag once a directory is being set up.
        if (viewModel.refreshLiveData.value == true) {
            viewModel.refreshLiveData.value = false
        }
        // Directory precedence is cloud_file when it is non-null with a non-empty path, then
        // EXTRA_DIRECTORY, then a new CloudFile for "/". A value of the wrong type under either
        // key counts as absent.
        var cloudFIle = params["cloud_file"] as? CloudFile

        val dirCategory = params["dir_category"] as? Int

        //取不到目录参数时，默认目录为"/"
        var directory = params["EXTRA_DIRECTORY"] as? CloudFile ?: CloudFile("/")
        "cloudFIle:$directory".d()

        //cloud_file参数为空或路径为空时，使用目录参数
        directory = if(cloudFIle == null || TextUtils.isEmpty(cloudFIle.path)) {
            directory
        } else {
            cloudFIle
        }

        //以当前目录作为新目录的父目录
        val currentFolder = viewModel.stateLiveData.value?.currentFile()
        // The new directory becomes a child of the current one. It takes the current owner uk only
        // when its own is 0, and it inherits the my-shared subdirectory and image-ready flags,
        // which this code only ever sets, never clears.
        if (currentFolder != null) {
            directory.parent = currentFolder
            if (directory.ownerUK == 0L) {
                directory.ownerUK = currentFolder.ownerUK
            }
            if (currentFolder.isMySharedDirectory) {
                directory.isMySharedSubDirectory = true
            }
            if (currentFolder.isImageReady) {
                directory.isImageReady = true
            }
        }

        if (directory.isMySharedDirectory) {
            viewModel.sharedDirectoryHelper().showSharedHint()
        }

        // A missing dir_category becomes 0, which keeps buildUri out of its category branch, since
        // that branch needs a value above 0.
        val dirCat = dirCategory ?: 0
        val sortConfig: ISortConfig = PersistentSortConfig("sort_config_file_list")
        var fileTypeListing: FileTypeListing? = null
        val currentSortType = sortConfig.getSortRule() //获取当前的排序方式
        // Any other sort rule leaves fileTypeListing null.
        if (currentSortType == 2) {
            //排序方式为2时才使用文件类型列表
            fileTypeListing = FileTypeListing()
        }

        val bduss = AccountUtils.getInstance().bduss ?: ""
        val uri = buildUri(directory, dirCat, bduss)
        // The loader id is the hash of the path lowercased with the default locale, so "/Docs" and
        // "/docs" get the same id.
        val bundle = buildBundle(directory, uri, directory.filePath.lowercase(Locale.getDefault()).hashCode())

        val directoryListing = CloudDirectoryListing(directory, bundle, uri, dirCat, sortConfig, FileNameFilter(), fileTypeListing)

        //2.直接将目录切换后的UI状态写入LiveData
        viewModel.stateLiveData.value = directoryListing

        //3. 重置加载状态
        viewModel.loadingLiveData.value = false
        return true
    }

    /**
     * 构建文件列表uri路径
     * @param folder 父文件夹的目录
     * @param categoryType 文件类型,区分常用文件类型
     * @param bduss bduss参数
     */
    private fun buildUri(folder: CloudFile, categoryType: Int, bduss: String): Uri {
        var uri: Uri
        // Branches are tried in order, so a positive category wins over every shared-directory
        // flag, and both root lists are checked before the root-and-subdirectory case.
        when {
            categoryType > 0 -> {
                uri = CloudFileContract.Files.getCategoryUri(categoryType, bduss)
            }
            folder.isSharedToMeRootListDirectory -> {
                uri = ShareDirectoryContract.Directories.buildDirectoriesUri(bduss)
            }
            folder.isMySharedRootListDirectory -> {
                uri = ShareDirectoryContract.Directories.buildOwnedDirectoriesUri(bduss)
            }
            folder.isSharedToMeRootAndSubDirectory -> {
                uri = ShareDirectoryContract.Directories.buildServerPathUri(folder.filePath, bduss)
            }
            else -> {
                val filePath = folder.filePath
                //文件夹path末尾没有路径分隔符时补上
                if (!filePath.endsWith(PathUtils.PATH_CONNECTOR)) {
                    // A path without the trailing connector has one appended, so it yields the
                    // same Uri as that path written with the connector.
                    uri = CloudFileContract.Files.getDirectoryImageUnionUri(filePath + PathUtils.PATH_CONNECTOR, bduss)
                }else {
                    uri = CloudFileContract.Files.getDirectoryImageUnionUri(filePath, bduss)
                }
            }
        }
        return uri
    }

    /**
     * 创建文件列表查询Bundle参数（不包含selection和orderby参数）
     */
    private fun buildBundle(folder: CloudFile, uri: Uri, loaderId: Int): Bundle {

        val bundle = Bundle()
        bundle.putInt("com.baidu.netdisk.EXTRA_LOADER_ID", loaderId)
        bundle.putParcelable("com.baidu.netdisk.EXTRA_URI", uri)
        // Only the two shared root lists get a projection and an owner filter. Shared-to-me keeps
        // rows whose owner_uk differs from the current user's uk, and my-shared keeps rows where
        // it matches. Every other folder gets just the loader id and Uri.
        if (folder.isSharedToMeRootListDirectory) {
            bundle.putStringArray("com.baidu.netdisk.EXTRA_PROJECTION", getProjection())
            bundle.putString("com.baidu.netdisk.EXTRA_SELECTION", "owner_uk<>? COLLATE NOCASE")
            bundle.putStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS", arrayOf<String>(AccountUtils.getInstance().getUk().toString()))
        } else if (folder.isMySharedRootListDirectory) {
            bundle.putStringArray("com.baidu.netdisk.EXTRA_PROJECTION", getProjection())
            bundle.putString("com.baidu.netdisk.EXTRA_SELECTION", "owner_uk=? COLLATE NOCASE")
            bundle.putStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS", arrayOf<String>(AccountUtils.getInstance().getUk().toString()))
        }
        return bundle
    }
}
