/*
 * Shows recent records as grid cells and turns a click on a cell into analytics events plus one
 * action chosen by the record's iconType. That action opens an image browser, a video player or an
 * audio player over the files' parent folders, or else pushes the first file to the activity's
 * RecentFilesViewModel. The constructor's type picks every event key, action name, player type and
 * second tab through the small when tables at the end. Items live in mListItems, which setData
 * replaces and changeCursor empties.
 */
package com.baidu.netdisk.tv.recent.ui.view

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.kernel.architecture.adapter.BaseRecyclerViewAdapter
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.recent.R
import com.baidu.netdisk.tv.recent.ui.RecentFilesViewModel
import com.baidu.netdisk.tv.recent.ui.holder.RecentViewHolder
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo
import com.baidu.netdisk.tv.recent.ui.model.RecentRecord
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.TabContext
import com.baidu.netdisk.ubc.TvUbcFirstTab
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.TvUbcSecondTab
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.UbcReporter
import com.baidu.netdisk.utils.file.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject

/**
 * type is compared only with 1, 3, 4 and 5, and any other value takes each table's else branch.
 * getOpenAction and getVideoNameKey have no branch for 4, so 4 falls to their else there.
 */
@Tag("MyRecentAdapter")
class RecentFileAdapter(
    private val activity: FragmentActivity,
    private val type: Int
) : BaseRecyclerViewAdapter<RecentViewHolder, RecentRecord>(activity) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * A null or empty list returns early and leaves the current items on screen. Otherwise the
     * list is copied into mListItems and the whole grid rebinds.
     */
    fun setData(list: List<RecentRecord>?) {

        if (list.isNullOrEmpty()) {
            return
        }
        mListItems.clear()
        mListItems.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The cursor's rows are never read. Any non-null cursor just empties mListItems without a
     * notify call, and null changes nothing.
     */
    override fun changeCursor(cursor: Cursor?) {
        cursor?.let {
            mListItems.clear()
        }
    }

    /**
     * The record's iconType becomes the view type, and a position past the end gives -1.
     * createItemView ignores the view type, so every type uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mListItems != null && mListItems.size > position) {
            mListItems[position].iconType
        } else {
            -1
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself.
     */
    fun createItemView(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recent_filelist_grid_tv, parent, false)
        return RecentViewHolder(view)
    }

    /**
     * The tag keeps the bound position. When tapped, the listener reads mListItems at that
     * captured position instead of holding the record bound here.
     */
    fun bindItem(holder: RecentViewHolder, position: Int) {
        holder.itemView.tag = position
        val recentRecord = mListItems[position]
        holder.bind(recentRecord, position, type)
        holder.itemView.setOnClickListener {
            handleItemClick(mListItems[position])
        }
    }

    /**
     * Both reports run before the opener and the file-click report runs after it; each report is
     * skipped when the record has no non-null file. For example, iconType 6 reaches openVideo and
     * iconType 1 reaches the else branch.
     */
    private fun handleItemClick(recentRecord: RecentRecord) {
        // 通知行为上报
        reportItemDetail(recentRecord)
        val cloudFiles = recentRecord.files
        reportFolderOpen(cloudFiles.asSequence().filterNotNull().firstOrNull())
        when (recentRecord.iconType) {
            2, 5 -> {
                openImages(cloudFiles)
            }

            3, 6 -> {
                openVideo(cloudFiles)
            }

            4, 7 -> {
                openAudio(cloudFiles)
            }

            else -> {
                // ViewModelProvider(activity) returns the activity-scoped instance, so observers
                // elsewhere in the activity see the file. first() throws when every file is null.
                ViewModelProvider(activity)
                    .get(RecentFilesViewModel::class.java).cloudFiles.value =
                    cloudFiles.asSequence().filterNotNull().first().d()
            }
        }
        // The click is reported under the RECENT first tab, with the second tab taken from type.
        val cloudFile = cloudFiles.asSequence().filterNotNull().firstOrNull()
        cloudFile?.let {
            UbcReporter.reportFileClick(
                TvUbcPage.FILE, it, it.isDirectory,
                TabContext(
                    TvUbcFirstTab.RECENT.value,
                    getSecondTab().value
                )
            )
        }
    }

    /**
     * Nothing is launched, though both reports were already sent, when the list is null or empty,
     * or when its first entry is null or has a null path.
     */
    private fun openVideo(_cloudFiles: List<CloudFile>?) {
        if (_cloudFiles.isNullOrEmpty() || _cloudFiles[0] == null) {
            return
        }
        // Each non-null file adds its parent path as a quoted SQL string literal with single
        // quotes doubled, so a parent /a/it's becomes '/a/it''s'. Two files give '/a','/b', and
        // duplicate parents are kept.
        val path = _cloudFiles
            .asSequence()
            .filterNotNull()
            .map {
                PathUtils.getParentPath(it.filePath)
            }.joinToString(transform = { "'${it.replace("'", "''")}'" })

        // The selection balances only once an outer pair of parentheses wraps it, giving
        // (file_category = 1) AND (parent_path IN (...)). Audio uses category 2 and images
        // category 3 in the same pattern.
        val selection = "file_category = 1) AND (parent_path IN (${path.d()})"
        "selection:$selection".d()
        // The player starts from the first file's path.
        val idKey = _cloudFiles[0].path ?: return
        val uri = CloudFileContract.Files.getFilesUri(AccountUtils.getInstance().bduss)
        // Only a RecentFileViewInfo carries viewTime, which is multiplied by 1000 (42 gives
        // 42000); every other case gives 0.
        val historyTime =
            _cloudFiles[0]?.let { (it as? RecentFileViewInfo)?.viewTime }?.times(1000) ?: 0L
        VideoPlayerActivity.launch(
            mContext,
            NetdiskVideoSource(
                uri,
                CloudFileContract.Query.queryColumns,
                selection,
                null,
                SourceUtils.getSortOrder(),
                idKey
            ),
            getVideoType(),
            playTime = historyTime
        )
    }

    /**
     * Builds the same query as openVideo but over category 2, with no start time. The recent
     * preview title is set as the source's anthologyName before launch.
     */
    private fun openAudio(cloudFiles: List<CloudFile>?) {
        if (cloudFiles.isNullOrEmpty() || cloudFiles[0] == null) {
            return
        }

        val selection =
            "file_category = 2) AND (parent_path IN (${
                cloudFiles
                    .asSequence()
                    .filterNotNull()
                    .map {
                        PathUtils.getParentPath(it.filePath)
                    }.joinToString(transform = { "'${it.replace("'", "''")}'" }).d()
            })"
        "selection:$selection".d()
        val idKey = cloudFiles[0].path ?: return
        val uri = CloudFileContract.Files.getFilesUri(AccountUtils.getInstance().bduss)

        val source = NetdiskAudioSource(
            uri,
            CloudFileContract.Query.queryColumns,
            selection,
            null,
            SourceUtils.getSortOrder(),
            idKey
        )
        source.anthologyName =
            mContext.resources.getString(R.string.audio_recent_preview_title)

        AudioPlayerActivity.launch(mContext, source, getAudioType())
    }

    /**
     * Unlike the other openers, this one takes a non-null list and opens the browser on activity
     * instead of mContext.
     */
    private fun openImages(cloudFiles: List<CloudFile>) {
        if (cloudFiles.isEmpty() || cloudFiles[0] == null) {
            return
        }

        // If nothing is registered as image_browser, or the entry is not an IImageBrowserService,
        // the click does nothing further.
        val imageService =
            ServiceRegistry.getServices()["image_browser"] as? IImageBrowserService
                ?: return
        val imageSelection =
            "file_category = 3) AND (parent_path IN (${
                cloudFiles
                    .asSequence()
                    .filterNotNull()
                    .map {
                        PathUtils.getParentPath(it.filePath)
                    }.joinToString(transform = { "'${it.replace("'", "''")}'" }).d()
            })"

        "imageSelection:$imageSelection".d()
        val fileFsId = cloudFiles[0].path ?: return

        val queryColum = CloudFileContract.Query.imageQueryColumns.toList()
        // Images are queried through the file-image union URI with imageQueryColumns, not through
        // the plain files URI.
        val uri = CloudFileContract.Files.getFileImageUnionUri(AccountUtils.getInstance().bduss)

        // 为图片的跳转添加指定的参数。
        imageService.openImageBrowser(
            activity,
            uri,
            queryColum,
            imageSelection,
            null,
            SourceUtils.getSortOrder(),
            fileFsId,
            getImageType()
        )
    }

    /**
     * The file name is put under the type-specific key and wrapped as success. Any Throwable
     * raised while building it is logged and wrapped as failure, so event 3777 is sent only on
     * success.
     */
    private fun reportFolderOpen(_cloudFile: CloudFile?) {
        if (_cloudFile == null) {
            return
        }
        val either = try {
            success(JSONObject().apply {
                put(getVideoNameKey(), _cloudFile.fileName)
            })
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        either.successOrNull()?.let {
            UBCStatistics.onEvent(
                "3777",
                "home",
                "", "folder", getOpenAction(), "", it
            )
        }
    }

    /**
     * Types 1, 3 and 5 get their own action, while 4 and every other value get trans_open.
     */
    private fun getOpenAction(): String {
        return when (type) {
            1 -> "upload_open"
            3 -> "recent_open"
            5 -> "all_open"
            else -> "trans_open"
        }
    }

    private fun getVideoNameKey(): String {
        return when (type) {
            1 -> "upload_vid_name"
            3 -> "recent_vid_name"
            5 -> "all_vid_name"
            else -> "trans_vid_name"
        }
    }

    private fun reportItemDetail(_recentRecord: RecentRecord) {
        val cloudFile = _recentRecord.files.asSequence().filterNotNull().firstOrNull() ?: return
        JSONObject().apply {
            val type = _recentRecord.recordType
            val openAction = getOpenAction()
            if (this@RecentFileAdapter.type == 5) {
                put(
                    "all_from", when (type) {
                        1 -> {
                            "上传"
                        }

                        4 -> {
                            "转存"
                        }

                        3 -> {
                            "最近观看"
                        }

                        else -> "其他"
                    }

                )
            }
            put(
                getVideoPathKey(), cloudFile.filePath
            )
            UBCStatistics.onEvent(
                "5827",
                "home",
                null, null, openAction, null, this
            )
        }
    }

    /**
     * Unlike getOpenAction, type 4 has its own key here, and unmatched types give an empty key.
     */
    private fun getVideoPathKey(): String {
        return when (type) {
            1 -> "upload_path"
            3 -> "recent_path"
            4 -> "trans_path"
            5 -> "all_path"
            else -> ""
        }
    }

    /**
     * These are the player type codes passed to AudioPlayerActivity, and they differ from the
     * video table. For example, adapter type 3 gives 2 here but 1 in getVideoType.
     */
    private fun getAudioType(): Int {
        return when (type) {
            3 -> 2
            4 -> 4
            5 -> 6
            else -> 3
        }
    }


    private fun getVideoType(): Int {
        return when (type) {
            3 -> 1
            4 -> 3
            5 -> 6
            else -> 2
        }
    }

    /**
     * Returns the same value as getVideoType for every type.
     */
    private fun getImageType(): Int {
        return when (type) {
            3 -> 1
            4 -> 3
            5 -> 6
            else -> 2
        }
    }

    /**
     * Type 1 and every unmatched value both report the UPLOAD tab.
     */
    private fun getSecondTab(): TvUbcSecondTab {
        return when (type) {
            3 -> TvUbcSecondTab.RECENT
            4 -> TvUbcSecondTab.STORE
            5 -> TvUbcSecondTab.ALL
            else -> TvUbcSecondTab.UPLOAD
        }
    }
}
