/*
 * Renders ClassficationAlbum items as grid cards, with bindAlbumCard choosing between two modes.
 * Album mode shows a centered title, a cover thumbnail and either a video duration or an album
 * icon. File mode shows the cloud file's name, type icon and modification time, plus a thumbnail
 * for images and videos. Both modes set the card's aspect ratio and a click listener that sends a
 * statistics event and forwards the item to the adapter's onItemSelected.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.text.Layout
import android.text.StaticLayout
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
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.filelist.ui.getFileIconResId
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.Try
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Tag("TvGridItemCardInflater")
class TvGridItemCardInflater : CardItemRenderer<ClassficationAlbum, AlbumCardViewHolder>() {

    override fun setupLayout(adapter: CursorCardAdapter<ClassficationAlbum>) {

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return null
    }

    /**
     * The returned value is a layout resource id, and createViewHolder inflates whatever viewType
     * it receives as a layout, so view types used here must be layout ids.
     */
    override fun getSpanForType(viewType: Int): Int {
        return R.layout.classfication_filelist_grid_tv
    }

    override fun getItemViewTypeCount(): Int {
        return 99
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        itemView.layoutParams
        val viewHolder = AlbumCardViewHolder(itemView)
        viewHolder.cursorItem = adapter
        return viewHolder
    }

    override fun bindViewHolder(adapter: CursorCardAdapter<ClassficationAlbum>, holder: AlbumCardViewHolder, obj: ClassficationAlbum, cursor: CloudFileCursor<ClassficationAlbum>) {
        bindAlbumCard(adapter, holder, obj, cursor)
    }

    fun bindAlbumCard(adapter: CursorCardAdapter<ClassficationAlbum>, holder: AlbumCardViewHolder, album: ClassficationAlbum, cursor: CloudFileCursor<ClassficationAlbum>) {

        // 传入CloudFile
        holder.cloudFile = album.cloudFile
        // A non-empty displayName selects album mode with a 176:162 card; otherwise file mode is
        // used with a 176:178 card.
        if (album.displayName.isNotEmpty()) {
            // 传入Title，设置显示文件名
            bindTitleAndIcon(album, holder)
            holder.setTitleCentered(true)
            holder.applyAspectRatio(176, 162)
        } else {
            holder.setTitleCentered(false)
            // 传入CloudFile，设置显示文件信息
            bindCloudFile(album, adapter, holder)
            holder.applyAspectRatio(176, 178)
        }

        // The position is read now and captured by the listener, so a click reports the bind-time
        // position even after the cursor has moved.
        val cardPosition = cursor.position
        holder.itemView.setOnClickListener { v -> handleItemClick(adapter, cardPosition, album, v) }
    }

    /**
     * The payload is built inside Try; if the JSON cannot be built the event is skipped, but the
     * selection is still forwarded. When onItemSelected is null only the event is sent.
     */
    private fun handleItemClick(adapter: CursorCardAdapter<ClassficationAlbum>, cardPosition: Int, model: ClassficationAlbum, v: View) {
        Try {
            val jsonObject = JSONObject()
            jsonObject.put("collect_vid_name", model.cloudFile.fileName)
            jsonObject
        }.successOrNull()?.let {
            UBCStatistics.sendEvent(
                "3777",
                "home",
                "", "folder",
                "collect_open",
                "", it
            )
        }

        adapter.onItemSelected?.invoke(v.id, cardPosition, model, model.cloudFile.isDirectory)

    }

    private fun bindTitleAndIcon(model: ClassficationAlbum, holder: AlbumCardViewHolder) {
        holder.filenameView.setText(model.displayName)

        // A zero or negative content width forces single-line mode; multiLine is only switched on
        // below, when the measured title needs more than two lines.
        if (holder.contentWidth <= 0) {
            holder.multiLine = false
        }

        // Measuring with StaticLayout at the holder's content width gives the number of lines the
        // title wraps to; any exception is swallowed by Try and leaves multiLine unchanged.
        Try {
            StaticLayout(
                holder.filenameView.text,
                holder.filenameView.paint,
                holder.contentWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0.0f,
                false
            ).lineCount
        }.successOrNull()?.let {
            if (it > 2) {
                holder.multiLine = true
            }
        }

        // Clearing the image first keeps a recycled card from showing an earlier picture while the
        // cover loads.
        holder.thumbView.setImageResource(android.R.color.transparent)

        d("album displayName:${model.displayName}, icon visible:${holder.iconView}")
        //视频显示时长
        holder.albumIconView?.visibility = if (FileType.isVideo(model.displayName)) {
            bindDuration(holder, model.cloudFile)
            View.GONE
        } else {
            holder.durationView.visibility = View.GONE
            d("album icon visibile")
            View.VISIBLE
        }
        // 隐藏时间与类型图标
        holder.timeView.visibility = View.GONE
        holder.iconView.visibility = View.GONE

        d("coverPath:${model.coverPath}")
        val previewItem = PreloadItem(model.coverPath, "")
        loadThumbnail(holder, previewItem)
    }

    private fun bindCloudFile(model: ClassficationAlbum, adapter: CursorCardAdapter<ClassficationAlbum>, holder: AlbumCardViewHolder) {
        d("bindCloudFile")
        val cloudFile = model.cloudFile

        holder.durationView.visibility = View.GONE
        holder.albumIconView?.visibility = View.GONE
        holder.timeView.visibility = View.VISIBLE
        // 标题处理失败时保持原样
        try {
            val albumName = DefaultPathNameHelper.stripBeforeColon(cloudFile.path, cloudFile.fileName
                ?: "")
            holder.filenameView.text = DefaultPathNameHelper.localizeDirName(albumName, cloudFile.fileName ?: "")

            if (holder.contentWidth <= 0) {
                holder.multiLine = false
            }

            if (StaticLayout(
                    holder.filenameView.text, holder.filenameView.paint, holder.contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, false
                ).lineCount > 2
            ) {
                holder.multiLine = true
            }
        } catch (t: Throwable) {
        }

        val selectedModel = adapter.selectedModel
        // The shared-directory flag comes from the adapter's selected model, not from this card's
        // file, and is false when nothing is selected.
        val mySharedDirectory = selectedModel?.cloudFile?.isMySharedDirectory ?: false

        holder.iconView.visibility = View.VISIBLE
        holder.iconView.setImageResource(cloudFile.fileName.getFileIconResId(cloudFile.isDirectory, mySharedDirectory))

        //设置图片来源
        if (FileType.isImageOrVideo(cloudFile.fileName) && !cloudFile.isDirectory) {
            holder.thumbView.setImageResource(android.R.color.transparent)
            val previewItem = PreloadItem(cloudFile.path, cloudFile.md5)
            loadThumbnail(holder, previewItem)
        } else {
            holder.thumbView.setImageResource(android.R.color.transparent)
        }
        val updateTime = cloudFile.serverMTime
        // serverMTime is treated as seconds and multiplied by 1000 for Date, so 60 becomes 60000
        // ms; zero or negative values blank the time text.
        if (updateTime > 0) {
            val sdf = SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault())
            holder.timeView.text = sdf.format(Date(updateTime * 1000))
        } else {
            holder.timeView.text = ""
        }

        bindDuration(holder, cloudFile)
    }

    // 设置视频时长
    private fun bindDuration(holder: AlbumCardViewHolder, cloudFile: CloudFile) {
        // The duration stays hidden unless the file has category 1, a non-zero duration and a
        // non-empty formatted string; the duration is divided by 1000 first, so 90000 is passed on
        // as 90.
        holder.durationView.visibility = View.GONE
        if (cloudFile.category == 1) {
            if (cloudFile.duration == 0L) {
                return
            }
            val duration = DateFormatUtils.formatTimeToString(cloudFile.duration / 1000)
            if (TextUtils.isEmpty(duration)) {
                return
            }
            holder.durationView.visibility = View.VISIBLE
            holder.durationView.text = duration
        }
    }

    /**
     * 加载缩略图
     */
    private fun loadThumbnail(holder: AlbumCardViewHolder, previewItem: PreloadItem) {
        // Each load gets a new ThumbnailLoadingListener bound to this holder and draws into its
        // thumbView at the grid thumbnail size.
        val imageLoader = ImageLoader.getInstance()
        imageLoader.load(null, previewItem, 0, 0, 0, true, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, holder.thumbView, ThumbnailLoadingListener(holder))
    }
}
