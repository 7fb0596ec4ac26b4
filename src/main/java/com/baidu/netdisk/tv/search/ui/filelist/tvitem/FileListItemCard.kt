/*
 * Renders one CloudFile as a search result card in the TV cursor list. createViewHolder inflates
 * the card and hands the adapter to a new ListItemViewHolder, and bindViewHolder then fills that
 * holder from the file and the cursor's current row. Holders are reused, so each bind first hides
 * the duration overlay and resets the thumbnail and icon background, then sets them again from the
 * current file, so that no state is carried over from a previously bound file. Clicks go through
 * the companion onItemClick to the adapter's onItemSelected callback.
 */
package com.baidu.netdisk.tv.search.ui.filelist.tvitem

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.filelist.ui.getFileIconResId
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.FileSizeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * TV 卡片视图项渲染器。
 *
 * 使用 search_filelist_tv 作为卡片模板，并把 [CloudFile] 的字段绑定到 ViewHolder：
 *  - 标题；
 *  - 修改时间、文件大小、文件类型图标；
 *  - 视频时长：仅视频文件显示时长叠加（图标 + 文字）；
 *  - 缩略图：通过 [ImageLoader.getInstance]`.loadThumbnail` 加载，由 [ThumbnailLoadingListener] 在目录项上清空缩略图；
 *  - 超清视频上报 [HomeUbcStats.enhanceDisplay]；
 *  - 点击事件：通过 [onItemClick] 把 view.id 上报给 [CursorCardAdapter.onItemSelected]。
 */
class FileListItemCard : CardItemRenderer<CloudFile, ListItemViewHolder>() {
    override fun getLayoutManager(): RecyclerView.LayoutManager? = null

    override fun getItemViewTypeCount(): Int = 99

    override fun getSpanForType(viewType: Int): Int {
        // createViewHolder inflates the viewType it receives as a layout resource, so this returns
        // a layout id rather than a column count.
        return R.layout.search_filelist_tv
    }

    override fun setupLayout(adapter: CursorCardAdapter<CloudFile>) {

    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = ListItemViewHolder(view)
        // The holder's focus listener reads and writes focusedPosition on this adapter, so it must
        // be set before the holder gets focus.
        holder.cursorAdapter = adapter
        return holder
    }

    override fun bindViewHolder(
        adapter: CursorCardAdapter<CloudFile>,
        holder: ListItemViewHolder,
        data: CloudFile,
        cursor: CloudFileCursor<CloudFile>

    ) {
        // 将视频时长icon和时长文字隐藏
        holder.durationIcon?.visibility = View.GONE
        holder.durationText?.visibility = View.GONE
        //将cloudfile保存到容器，用来记录item数据
        holder.cloudFile = data
        // 文件名称
        holder.nameText?.let {
            // A null fileName becomes an empty string for both calls; the path and name are
            // resolved to a path name first, and the display name is then derived from it.
            val pathName = DefaultPathNameHelper.getPathName(
                data.path,
                data.fileName ?: ""
            )
            it.text = DefaultPathNameHelper.getDisplayName(
                pathName,
                data.fileName ?: ""
            )
        }
        //加载文件icon
        val sharedFile = adapter.selectedModel
        // This is false when the adapter has no selected model, so the plain directory icon is
        // chosen.
        val isMySharedDirectory = sharedFile?.isMySharedDirectory ?: false

        holder.icon?.setImageResource(
            data.fileName.getFileIconResId(
                data.isDirectory,
                isMySharedDirectory
            )
        )

        // 显示缩略图
        if (FileType.isImageOrVideo(data.fileName) && !data.isDirectory)
        {
            // The thumbnail is cleared before loading so that a recycled holder does not show the
            // previous file's picture while the new one loads.
            holder.thumb?.setImageResource(android.R.color.transparent)
            holder.iconContainer?.background = null
            // ThumbnailLoadingListener checks the holder's current cloudFile when the load
            // completes, not the file bound here, because the holder may have been rebound by
            // then.
            ImageLoader.getInstance().loadThumbnail(
                null,
                PreloadItem(data.path, data.md5),
                0,
                0,
                0,
                true,
                ThumbnailSizeType.GRID_THUMBNAIL_SIZE,
                holder.thumb,
                ThumbnailLoadingListener(holder)
            )
        }        else
        {
            // 非图片/视频文件使用默认图标背景
            holder.iconContainer?.background=ContextCompat.getDrawable(
                holder.iconContainer!!.context,
                 R.drawable.biz_search_list_item_tv_bg//默认icon背景

            )
            holder.thumb?.setImageResource(android.R.color.transparent)
        }
        // The position is captured at bind time, so a click reports the row the cursor was on when
        // this card was bound.
        val position = cursor.position
        holder.itemView.setOnClickListener {
            onItemClick(adapter, position, data, it)
        }
        // serverMTime is treated as seconds and multiplied by 1000 for Date; a value of 0 or less
        // leaves the time text empty.
        val timeMillis = data.serverMTime
        // 更新修改时间
        holder.timeText?.text = if (timeMillis > 0L) {
            // A new formatter is built on each bind, using the device's default locale.
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.getDefault()
            ).format(
                Date(
                    timeMillis * 1000
                )
            )
        }else
        {
            ""
        }
        // Category 1 gets the duration overlay. A zero duration shows only the icon and leaves
        // the overlay block early; the size and super-resolution steps below still run.
        if (data.category == 1) run duration@{
            if(data.duration == 0L){
                holder.durationText?.visibility = View.GONE
                holder.durationIcon?.visibility = View.VISIBLE
                return@duration
            }
            // duration is divided by 1000 before formatting, so a value of 90500 is formatted as
            // 90 seconds.
            val sTime: String = DateFormatUtils.formatTimeToString(data.duration/1000)
            // An empty result leaves both duration views hidden by the reset at the top of this
            // method.
            if (TextUtils.isEmpty(sTime)) {
                return@duration
            }
            holder.durationText?.visibility = View.VISIBLE
            holder.durationIcon?.visibility =  View.GONE
            holder.durationText?.text = sTime
        }
        when(data.category){
            1, 2,
            3-> {
                // 以下分类显示文件大小
                holder.sizeText?.visibility = View.VISIBLE
                // Categories other than 1, 2 and 3 get no size text at all, not just an empty one.
                holder.sizeText?.text = FileSizeUtils.formatFileSize(data.size)
            }
            else -> {
                holder.sizeText?.visibility = View.GONE
            }
        }

        // 超清视频上报
        if (data.isSuperResVideo) {
            // This runs on every bind, so a super-resolution video scrolled back into view is
            // reported again.
            HomeUbcStats.enhanceDisplay(data.path, data.duration)
        }
    }


    companion object{
        private fun onItemClick(
            adapter: CursorCardAdapter<CloudFile>,
            position: Int,
            data: CloudFile,
            view: View
        ) {
            // With no onItemSelected callback, a click does nothing.
            val onItemSelected=adapter.onItemSelected ?: return
            onItemSelected.invoke(view.id,position,data,data.isDirectory)
        }

    }
}
