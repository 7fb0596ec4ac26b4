/*
 * Renders collected cloud files as grid cards: createViewHolder inflates the view type directly as
 * a layout resource, and bindViewHolder fills name, icon, thumbnail, modified time and video
 * duration on each bind. Binding writes holder.cloudFile, which CardThumbListener reads when a
 * thumbnail arrives, and holder.isMultiLine, which the holder's focus listener reads to pick its
 * scale and fonts. A click runs handleItemClick, which sends two statistics events and then passes
 * the row to adapter.onItemSelected.
 */
package com.baidu.netdisk.tv.collection.grid

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.collection.R
import com.baidu.netdisk.tv.filelist.ui.getFileIconResId
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * 收藏文件卡片渲染器
 */
class CollectionFileCard : CardItemRenderer<CloudFile, FileCardViewHolder>() {

    /**
     * Returns the grid card layout resource id whatever the view type.
     */
    override fun getSpanForType(viewType: Int): Int = R.layout.card_filelist_grid_tv

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType goes straight to inflate, so it has to be a layout resource id such as the one
        // getSpanForType returns.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        view.layoutParams
        val holder = FileCardViewHolder(view)
        // The holder's focus listener reads and writes adapter.focusedPosition, so the renderer's
        // adapter is attached here.
        holder.adapter = adapter
        return holder
    }

    override fun bindViewHolder(
        adapter: CursorCardAdapter<CloudFile>,
        holder: FileCardViewHolder,
        cardData: CloudFile,
        cursor: CloudFileCursor<CloudFile>
    ) {
        // 通用收藏文件卡片绑定逻辑
        // 隐藏时长布局
        holder.durationText.visibility = View.GONE
        holder.durationIcon.visibility = View.GONE

        // 设置ViewHolder中的cloudFile引用
        holder.cloudFile = cardData

        // 文件名
        try {
            // Any error from building the name or measuring it is caught below and ignored, so
            // binding goes on with whatever text and isMultiLine the holder already had.
            holder.nameView.text = DefaultPathNameHelper.getDisplayName(
                DefaultPathNameHelper.getDefaultName(cardData.path, cardData.fileName.orEmpty()),
                cardData.fileName.orEmpty()
            )
            // isMultiLine is reset to false only when textWidth is not positive; otherwise this
            // step can only turn it true.
            if (holder.textWidth <= 0) {
                holder.isMultiLine = false
            }
            // Lays the name out at textWidth with no extra spacing just to count lines; more than
            // two lines marks the name as overflowing the two-line text.
            val staticLayout = android.text.StaticLayout(
                holder.nameView.text,
                holder.nameView.paint,
                holder.textWidth,
                android.text.Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false
            )
            if (staticLayout.lineCount > 2) {
                holder.isMultiLine = true
            }
        } catch (_: Throwable) {
        }

        // Only feeds the icon choice; false when the adapter has no selected model.
        val isRootPath = adapter.selectedModel?.isMySharedDirectory ?: false

        // 图标
        holder.iconView.setImageResource(
            cardData.fileName.getFileIconResId(cardData.isDirectory, isRootPath)
        )

        // 缩略图
        if (FileType.isImageOrVideo(cardData.fileName) && !cardData.isDirectory) {
            // Clears any image left from a recycled holder before the asynchronous thumbnail load
            // starts.
            holder.thumbView.setImageResource(android.R.color.transparent)
            // The result goes to CardThumbListener, which checks holder.cloudFile again when the
            // image is ready.
            ImageLoader.getInstance()
                .loadThumbnail(
                    null,
                    PreloadItem(cardData.path, cardData.md5),
                    0, 0, 0, true,
                    ThumbnailSizeType.GRID_THUMBNAIL_SIZE,
                    holder.thumbView,
                    CardThumbListener(holder)
                )
        } else {
            holder.thumbView.setImageResource(android.R.color.transparent)
        }

        // 点击事件：上报统计并回调adapter
        val pos = cursor.position
        holder.itemView.setOnClickListener {
            handleItemClick(cardData, adapter, pos, it)
        }

        // 修改时间
        val serverMTime = cardData.serverMTime
        // serverMTime is taken as seconds and multiplied by 1000 for Date, e.g. 60 becomes 60000;
        // zero or negative shows an empty time.
        if (serverMTime > 0) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault())
            holder.timeView.text = dateFormat.format(Date(serverMTime * 1000))
        } else {
            holder.timeView.text = ""
        }

        // 视频时长显示
        if (cardData.category == 1) {
            // Zero duration shows just the icon, with no text.
            if (cardData.duration == 0L) {
                holder.durationText.visibility = View.GONE
                holder.durationIcon.visibility = View.VISIBLE
            } else {
                // duration is divided by 1000 before formatting, e.g. 90000 is passed as 90.
                val durationStr = DateFormatUtils.formatTimeToString((cardData.duration / 1000).toLong())
                if (TextUtils.isEmpty(durationStr)) {
                    // An empty string ends binding early with both duration views still hidden
                    // from the reset.
                    return
                }
                holder.durationText.visibility = View.VISIBLE
                holder.durationIcon.visibility = View.GONE
                holder.durationText.text = durationStr
            }
        }
    }

    /**
     * Sends the path event through reportOpen, then the name event if its JSON builds, then hands
     * the view id, bound position, file and directory flag to adapter.onItemSelected; an exception
     * from reportOpen skips everything after it.
     */
    private fun handleItemClick(cardData: CloudFile, adapter: CursorCardAdapter<CloudFile>, pos: Int, view: View) {
        reportOpen(cardData)
        // Holds the JSON on success or the logged error on failure; only a success is reported,
        // and the selection callback runs either way.
        val either = try {
            success(JSONObject().apply {
                put("collect_vid_name", cardData.fileName)
            })
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        either.successOrNull()?.let {
            UBCStatistics.onEvent("3777", "home", "", "folder", "collect_open", "", it)
        }
        // When onItemSelected is null the click ends after reporting.
        adapter.onItemSelected?.invoke(view.id, pos, cardData, cardData.isDirectory)
    }

    private fun reportOpen(file: CloudFile) {
        // Whatever is caught is rethrown unchanged, so it reaches handleItemClick.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("collect_path", file.getFilePath())
            UBCStatistics.onEvent("5827", "home", null, null, "collect_open", null, jsonObject)
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * The renderer gives no layout manager; CardLayoutFactory's ListSetup carries a
     * FocusGridLayoutManager.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return null
    }
    override fun getItemViewTypeCount(): Int = 99

    override fun setupLayout(adapter: CursorCardAdapter<CloudFile>) {
        // 无需额外设置
    }

}
