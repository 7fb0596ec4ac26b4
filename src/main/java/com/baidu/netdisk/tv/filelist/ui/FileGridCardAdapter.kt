/*
 * Builds the grid cards of a TV file list from cloud file cursor rows. Binding fills in the name,
 * type icon, modified time, duration and an optional thumbnail. Clicks send two usage events
 * before calling the adapter's onItemSelected callback. Holders are reused, so each bind resets
 * the duration views and thumbnail first. The bind also stores the file on the holder so that
 * ThumbnailLoadingListener can check it when a load finishes.
 */
package com.baidu.netdisk.tv.filelist.ui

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
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileGridCardAdapter : CardItemRenderer<CloudFile, GridCardViewHolder>() {

    /**
     * Returns the same grid card layout resource whatever the view type.
     */
    override fun getSpanForType(viewType: Int): Int = R.layout.card_filelist_grid_tv

    override fun createViewHolder(
        parent: ViewGroup,
        itemLayout: Int
    ): RecyclerView.ViewHolder {
        return GridCardViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        ).also {
            it.itemView.layoutParams
            // Stores the renderer's current adapter on the new holder.
            it.cursorAdapter = adapter
        }
    }

    override fun bindViewHolder(
        adapter: CursorCardAdapter<CloudFile>,
        holder: GridCardViewHolder,
        cardData: CloudFile,
        cursor: CloudFileCursor<CloudFile>
    ) {
        // A reused holder may still show the previous card's duration, so both views are hidden
        // first; the category branches below turn on at most one of them.
        holder.durationView.visibility = View.GONE
        holder.durationIconView.visibility = View.GONE

        // ThumbnailLoadingListener reads this field when a load completes, so it must be set
        // before the load starts.
        holder.file = cardData

        // Any failure while naming or measuring is swallowed, leaving the name and multiLine as
        // last set.
        try {
            holder.nameView.text = DefaultPathNameHelper.localizeDirName(
                DefaultPathNameHelper.stripBeforeColon(
                    cardData.path,
                    cardData.fileName ?: ""
                ), cardData.fileName ?: ""
            )
            // Sets single-line first so that this value stays in place if the StaticLayout call
            // below throws for a bad width.
            if (holder.textAvailableWidth <= 0) {
                holder.multiLine = false
            }
            // Switch to the multi-line name style when the name wraps past two lines
            val layout = StaticLayout(
                holder.nameView.text, holder.nameView.paint, holder.textAvailableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
            // For example, a name that wraps to 3 lines at this width turns multiLine on, while 1
            // or 2 lines turn it off.
            if (layout.lineCount > 2) {
                holder.multiLine = true
            } else {
                holder.multiLine = false
            }
        } catch (e: Throwable) {
        }

        // With no selected model, the card is treated as outside the user's shared directory.
        val isMyShareDir = adapter.selectedModel?.isMySharedDirectory ?: false
        holder.iconView.setImageResource(cardData.fileName.getFileIconResId(cardData.isDirectory, isMyShareDir))

        // Only non-directory image or video files request a thumbnail. All other cards get a
        // transparent thumbnail, so a reused holder never shows a stale image.
        if (FileType.isImageOrVideo(cardData.fileName) && !cardData.isDirectory) {
            // Cleared before loading so the previous card's thumbnail is not visible while the new
            // one loads.
            holder.thumbView.setImageResource(android.R.color.transparent)
            ImageLoader.getInstance().load(
                null, PreloadItem(cardData.path, cardData.md5),
                0, 0, 0, true,
                ThumbnailSizeType.GRID_THUMBNAIL_SIZE, holder.thumbView,
                ThumbnailLoadingListener(holder)
            )
        } else {
            holder.thumbView.setImageResource(android.R.color.transparent)
        }

        // Read during binding so the click handler reports this row's position, not wherever the
        // cursor points at click time.
        val pos = cursor.position

        // Each click sends event 5827 with the file path and then event 3777 with the name. It
        // sends the super-res click report when that flag is set, and finally hands off to
        // onItemSelected.
        holder.itemView.setOnClickListener {
            reportFolderOpen(cardData)
            // If building the JSON throws, the error is logged through e() and only event 3777 is
            // skipped; the click still proceeds.
            val either: Either<Throwable, JSONObject> = try {
                success(JSONObject().apply { put("folder_vid_name", cardData.fileName) })
            } catch (e: Throwable) {
                e.e()
                failure(e)
            }
            val extras = either.successOrNull()
            if (extras != null) {
                UBCStatistics.track(
                    "3777", "home", "", "folder",
                    "folder_open", "", extras)
            }
            if (cardData.isSuperResVideo) {
                HomeUbcStats.enhanceClick(cardData.path, cardData.duration)
            }
            // Passes the clicked view's id, the position captured at bind time, the file and
            // whether it is a directory.
            adapter.onItemSelected?.invoke(it.id, pos, cardData, cardData.isDirectory)
        }

        val serverMTime = cardData.serverMTime
        // serverMTime is in seconds and is multiplied by 1000 for Date's milliseconds. A value of
        // 0 or below blanks the text, so a reused holder shows no old time.
        if (serverMTime > 0) {
            // The pattern has two spaces between date and time.
            val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault())
            holder.timeView.text = format.format(Date(serverMTime * 1000))
        } else {
            holder.timeView.setText("")
        }

        // Category 1 with duration 0 shows only the duration icon, while a non-zero duration shows
        // formatted text instead. Other categories keep both views hidden.
        if (cardData.category == 1 && cardData.duration == 0L) {

            holder.durationView.visibility = View.GONE
            holder.durationIconView.visibility = View.VISIBLE

        } else if (cardData.category == 1) {
            // Duration is divided by 1000 before formatting, so 125000 becomes 125.
            val formatTimeToString = DateFormatUtils.formatTimeToString(cardData.duration / 1000)
            if (TextUtils.isEmpty(formatTimeToString)) {
                // Returning here also skips the super-res display report below, and both duration
                // views stay hidden.
                return
            }
            holder.durationView.visibility = View.VISIBLE
            holder.durationIconView.visibility = View.GONE
            holder.durationView.text = formatTimeToString
        }

        // The display report is sent on every bind of a super-res video, including rebinds while
        // scrolling.
        if (cardData.isSuperResVideo) {
            HomeUbcStats.enhanceDisplay(cardData.path, cardData.duration)
        }
    }

    override fun setupLayout(adapter: CursorCardAdapter<CloudFile>) {
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return null
    }

    override fun getItemViewTypeCount(): Int {
        return 99
    }

    /**
     * Sent on every card click, for files as well as folders, before the 3777 event.
     */
    private fun reportFolderOpen(cloudFile: CloudFile) {
        val extras = JSONObject()
        extras.put("folder_path", cloudFile.filePath)
        UBCStatistics.track(
            "5827", "home", null,
            null, "folder_open", null, extras
        )
    }
}
