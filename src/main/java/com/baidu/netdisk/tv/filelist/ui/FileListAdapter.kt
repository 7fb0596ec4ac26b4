/*
 * Renders CloudFile rows in the TV file list. It supplies a layout id, inflates ListItemViewHolder
 * instances and fills each holder from the current cursor row with name, type icon, thumbnail,
 * modification time, duration and size. Files that are images or videos and are not directories
 * get a thumbnail loaded asynchronously, and other rows get a plain list background instead. A
 * click on a row reports two statistics events and then passes the view id, the cursor position,
 * the file and its directory flag to the adapter's onItemSelected callback.
 */
package com.baidu.netdisk.tv.filelist.ui

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.GlideLoadingListener
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.FileSizeUtils
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListAdapter : CardItemRenderer<CloudFile, ListItemViewHolder>() {

    /**
     * Makes no changes to the adapter it is given.
     */
    override fun setupLayout(adapter: CursorCardAdapter<CloudFile>) {
    }

    /**
     * Returning null means this renderer supplies no layout manager of its own.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return null
    }

    override fun getItemViewTypeCount(): Int {
        return 99
    }

    /**
     * Returns the same layout resource for every viewType.
     */
    override fun getSpanForType(viewType: Int): Int {
        return R.layout.filelist_tv
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is inflated directly as a layout resource id, so it must be a valid layout such
        // as the one getSpanForType returns.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val viewHolder = ListItemViewHolder(view)
        // Stores the renderer's adapter property on the new holder.
        viewHolder.listAdapter = adapter
        return viewHolder
    }

    override fun bindViewHolder(
        adapter: CursorCardAdapter<CloudFile>,
        holder: ListItemViewHolder,
        data: CloudFile,
        cursor: CloudFileCursor<CloudFile>
    ) {
        // Holders are reused and later steps may leave them untouched, so the duration views are
        // hidden first.
        holder.videoDurationIcon?.visibility = View.GONE
        holder.videoDurationText?.visibility = View.GONE
        // The thumbnail callback reads this field, so it must be set before the load starts.
        holder.cloudFile = data
        // A null fileName becomes an empty string for both the default-path lookup and the
        // display-name fallback.
        holder.filename?.text =
            DefaultPathNameHelper.getDisplayName(
                DefaultPathNameHelper.getDefaultPathName(data.path, data.fileName ?: ""),
                data.fileName ?: ""
            )

        val selectedFolder = adapter.selectedModel
        // With no selected folder, the icon is chosen as if the row were outside my shared
        // directory.
        val isMySharedDirectory = selectedFolder?.isMySharedDirectory ?: false
        holder.icon?.setImageResource(
            data.fileName.getFileIconResId(
                data.isDirectory,
                isMySharedDirectory
            )
        )
        if (FileType.isImageOrVideo(data.fileName) && !data.isDirectory) {
            // Clears any thumbnail left from an earlier bind and removes the background that the
            // other branch sets, before the new load starts.
            holder.thumb?.setImageResource(android.R.color.transparent)
            holder.iconContainer?.background = null
            val preloadItem = PreloadItem(data.path, data.md5)
            ImageLoader.getInstance()
                .displayThumbnail(
                    null,
                    preloadItem,
                    0,
                    0,
                    0,
                    true,
                    ThumbnailSizeType.GRID_THUMBNAIL_SIZE,
                    holder.thumb,
                    object : GlideLoadingListener<Any> {
                        override fun onLoadStarted(view: View?, drawable: Drawable?) {

                        }

                        override fun onResourceReady(view: View?, resource: Any) {
                            var cloudFile: CloudFile? =
                                holder.cloudFile
                            // The holder may have been rebound to another file by the time the
                            // load finishes; if it now holds no file or a directory, the delivered
                            // image is cleared so a folder row shows no thumbnail.
                            if (cloudFile == null || cloudFile.isDirectory) {
                                holder.thumb?.setImageDrawable(null)
                            }
                        }

                        override fun onLoadFailed(view: View?, drawable: Drawable?) {

                        }

                        override fun onLoadCleared(view: View?, drawable: Drawable?) {

                        }
                    })
        } else {
            // iconContainer must be non-null here because its context is dereferenced with !!.
            holder.iconContainer?.background = ContextCompat.getDrawable(
                holder.iconContainer?.context!!, R.drawable.list_item_tv_bg
            )
            holder.thumb?.setImageResource(android.R.color.transparent)
        }
        // The position is captured at bind time because the cursor moves on as other rows bind;
        // the click listener reports this captured value.
        val selectedPosition = cursor.position
        holder.itemView.setOnClickListener { v ->
            onItemClick(
                adapter,
                selectedPosition,
                data,
                v
            )
        }
        //设置修改时间
        val serverMTime = data.serverMTime
        // serverMTime is multiplied by 1000 to give Date milliseconds, so 1700000000 becomes
        // 1700000000000; zero or negative values show an empty string.
        holder.modifyTime?.text =
            if (serverMTime > 0) SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.getDefault()
            )
                .format(Date(serverMTime * 1000)) else ""
        // 视频类型添加时长显示
        if (data.category == 1) {
            // A zero duration shows only the icon, with no text.
            if (data.duration == 0L) {
                holder.videoDurationText?.visibility = View.GONE
                holder.videoDurationIcon?.visibility = View.VISIBLE
            } else {
                // The duration is divided by 1000 before formatting, so 125000 becomes 125; if the
                // formatted string is empty, both views stay hidden from the reset at the top.
                val time = data.duration.div(1000)
                val timeStr: CharSequence = DateFormatUtils.formatTimeToString(time)
                if (!TextUtils.isEmpty(timeStr)) {
                    holder.videoDurationText?.visibility = View.VISIBLE
                    holder.videoDurationIcon?.visibility = View.GONE
                    holder.videoDurationText?.text = timeStr
                }
            }
        }
        val category = data.category
        // Only categories 1, 2 and 3 show a formatted size; all other categories hide the size
        // view.
        if (category == 1 || category == 2 || category == 3) {
            holder.fileSize?.visibility = View.VISIBLE
            val fileSize: CharSequence = FileSizeUtils.formatFileSize(data.size)
            holder.fileSize?.text = fileSize
        } else {
            holder.fileSize?.visibility = View.GONE
        }

        if (data.isSuperResVideo) {
            // This is reported on every bind of such a row, so rebinding after a scroll reports it
            // again.
            HomeUbcStats.enhanceDisplay(data.path, data.duration)
        }
    }

    private fun onItemClick(
        adapter: CursorCardAdapter<CloudFile>,
        selectedPosition: Int,
        data: CloudFile,
        v: View
    ) {
        // The list_open event is reported on every click, before the folder_open event.
        UBCStatistics.reportEvent(
            "3777",
            "home",
            "",
            "folder",
            "list_open",
            ""
        )
        // A failure while building the JSON is logged and turned into a failure value instead of
        // being thrown; only a successful object is sent with the extra event.
        val jsonObject = try {
            success(JSONObject().apply {
                put("folder_vid_name", data.fileName)
            })
        } catch (throwable: Throwable) {
            throwable.e()
            failure(throwable)
        }

        jsonObject.successOrNull()?.let {
            UBCStatistics.reportEventWithExtra(
                "3777",
                "home",
                "",
                "folder",
                "folder_open",
                "",
                it
            )
        }

        // The callback runs only if the adapter has one set; files and directories both go through
        // it, and the last argument tells them apart.
        adapter.onItemSelected?.invoke(
            v.id,
            selectedPosition,
            data,
            data.isDirectory
        )
    }
}
