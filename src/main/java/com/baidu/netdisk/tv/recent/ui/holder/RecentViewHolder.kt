/*
 * Builds and fills one card of a recent-files grid on a TV screen. The constructor sizes each
 * child view from a card width of one fifth of the screen width after side margins. It also sets
 * rounded skin backgrounds and installs a focus listener that enlarges the card, shows the shadow
 * and starts the filename marquee, then undoes this when focus leaves. bind picks a file from the
 * record and shows its name, icon, thumbnail, status, union tag and duration. It also recomputes
 * isTextOverflow, which the focus listener reads later to choose its vertical scale and line
 * count.
 */
package com.baidu.netdisk.tv.recent.ui.holder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.base.imageloader.GlideLoadingListener
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.filelist.ui.getFileIconResId
import com.baidu.netdisk.tv.recent.R
import com.baidu.netdisk.tv.recent.ui.model.RecentFileViewInfo
import com.baidu.netdisk.tv.recent.ui.model.RecentRecord
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.SizeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.themeskin.loader.SkinManager

/**
 * 最近播放的封面样式
 */
@Tag("TvRecentGridItemViewHolder")
class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val bottomLayer: ViewGroup = itemView.findViewById(R.id.bottom_layer)
    val filenameTextView: TextView = itemView.findViewById<View>(R.id.filename) as EllipsizeTextView
    private val processView: TextView? = itemView.findViewById<View>(R.id.process) as? TextView
    val thumbImage: UIImageView = itemView.findViewById(R.id.thumb)
    private val shadowView: View = itemView.findViewById(R.id.shadow_view)
    /**
     * Set by bind when the filename needs more than two lines at textWidth; on focus it selects
     * the taller 1.23 vertical scale and a three-line, 12dp label.
     */
    var isTextOverflow = false
    private val fileFolderBg: ImageView = itemView.findViewById(R.id.file_folder_bg)
    private val realCard: ViewGroup = itemView.findViewById(R.id.real_card)
    private var videoDurationView: TextView = itemView.findViewById(R.id.video_duration_text)
    private var unionTagView: ImageView = itemView.findViewById(R.id.union_tag)
    /**
     * When present, the focus listener reads and writes its focusedPosition, comparing it with the
     * Int in itemView's tag.
     */
    var cursorCardAdapter: CursorCardAdapter<*>? = null
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    /**
     * Pixel width used to measure filename line count; it is computed in init only when the item
     * has GridLayoutManager params.
     */
    private var textWidth = 0
    private var focusAnimator: ViewPropertyAnimatorCompat? = null
    @JvmField
    var restoreScale = false

    init {
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        filenameTextView.ellipsize = TextUtils.TruncateAt.MIDDLE
        filenameTextView.maxLines = 2

        // Card width: the screen width minus a 36dp margin on each side, split into five columns.
        // For example, with a 1920px screen and dp2px(36)=72, this gives (1920-144)/5 = 355.
        val itemWidth=(ScreenUtils.getScreenWidth()-SizeUtils.dp2px(36f)*2)/5

        // Every dp size below is scaled by itemWidth/dp2px(176), so a 176dp-wide card is the
        // design reference. For example, 16*355/352 gives 16px of padding, using integer division.
        val gridviewPaddingReal=SizeUtils.dp2px(8f) *itemWidth/SizeUtils.dp2px(176f)


        filenameTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(14f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
        )
        processView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(12f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
        )
        videoDurationView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(12f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
        )

        var layoutParams = unionTagView.layoutParams
        layoutParams?.let {
            it.width = UiScale.scaleDesignWidth(44)
            it.height = it.width
        }
        val cardWidth = itemWidth
        // Keeps the 176:178 design aspect; 355*178/176 gives 359 with integer division.
        val cardHeight = cardWidth * 178 / 176
        val gridLayoutParams = itemView.layoutParams as? GridLayoutManager.LayoutParams
        if (gridLayoutParams != null) {
            gridLayoutParams.width = cardWidth
            gridLayoutParams.height = cardHeight
        }
        layoutParams = shadowView.layoutParams
        if (gridLayoutParams != null) {
            // The shadow is 8px larger than the card in each dimension.
            layoutParams.width = cardWidth + 8
            layoutParams.height = cardHeight + 8
            // The text width is the card width minus a scaled 11dp inset on both sides; 355 - 22 -
            // 22 = 311 in the example.
            textWidth =
                cardWidth - SizeUtils.dp2px(11f) * itemWidth / SizeUtils.dp2px(176f) - SizeUtils.dp2px(
                    11f
                ) * itemWidth / SizeUtils.dp2px(176f)
        }
        shadowView.layoutParams = layoutParams
        layoutParams = realCard.layoutParams
        // Margins are applied only when realCard sits in a FrameLayout; otherwise its params are
        // left unchanged.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams!!.topMargin = gridviewPaddingReal
            layoutParams!!.leftMargin = gridviewPaddingReal
            layoutParams!!.bottomMargin = gridviewPaddingReal
            layoutParams!!.rightMargin = gridviewPaddingReal
        }
        iconView.layoutParams.width =
            SizeUtils.dp2px(56f) * itemWidth / SizeUtils.dp2px(176f)
        iconView.layoutParams.height =
            SizeUtils.dp2px(56f) * itemWidth / SizeUtils.dp2px(176f)
        shadowView.visibility = View.GONE
        val radius = SizeUtils.dp2px(8f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
        val realCardDrawable =
            SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as GradientDrawable
        realCardDrawable.cornerRadius = radius
        realCard.background = realCardDrawable
        val bottomLayerDrawable =
            SkinManager.getInstance().getDrawable(com.baidu.netdisk.tv.recent.R.drawable.file_folder_bg) as GradientDrawable
        // Only the top two corners are rounded; the radii array lists x/y pairs clockwise starting
        // at top-left.
        bottomLayerDrawable.cornerRadii =
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        fileFolderBg.background = bottomLayerDrawable
        thumbImage.setCornerTopLeft(radius)
        thumbImage.setCornerTopRight(radius)
        filenameTextView.isSelected = false

        // The measured width replaces the computed textWidth only when it is positive.
        val measuredTextWidth = filenameTextView.width - filenameTextView.paddingLeft - filenameTextView.paddingRight
        if (measuredTextWidth > 0) {
            textWidth = measuredTextWidth
        }
        if (textWidth <= 0) {
            isTextOverflow = false
        }
        // Measures the current filename at textWidth with no extra spacing to count how many lines
        // it would wrap into.
        val staticLayout = StaticLayout(
            filenameTextView.text,
            filenameTextView.paint,
            textWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        if (staticLayout.lineCount > 2) {
            isTextOverflow = true
        }



        itemView.setOnFocusChangeListener { view, b ->
            if (b) {
                val drawable = SkinManager.getInstance().getDrawable(
                    com.baidu.netdisk.tv.recent.R.drawable.card_grid_select_bg
                ) as? GradientDrawable
                drawable?.cornerRadius = radius
                realCard.background = drawable
                // Width always grows by 1.2; height grows slightly more for overflowing names to
                // make room for the third line.
                val scale: Float = if (isTextOverflow) 1.23f else 1.2f
                // Animates only when restoreScale is unset and this item is not already the
                // adapter's focused position. When focus returns to the same position, the scale
                // is applied at once with no animation.
                if (!restoreScale && (cursorCardAdapter == null || cursorCardAdapter!!.focusedPosition != itemView.tag as? Int)) {
                    //播放放大动画
                    focusAnimator = ViewCompat.animate(view).scaleX(1.2f).scaleY(scale).setDuration(200)
                    focusAnimator?.start()
                } else {
                    //直接设置Scale
                    view.scaleX = 1.2f
                    view.scaleY = scale
                }
                restoreScale = false
                shadowView.visibility = View.VISIBLE
                if (isTextOverflow) {
                    // An overflowing name gets three lines at the smaller 12dp-based size while
                    // focused; the blur branch detects this state through maxLines == 3.
                    filenameTextView.maxLines = 3
                    filenameTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(12f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
                    )
                }
                // A repeat limit of -1 repeats forever; selecting the view lets the marquee run.
                filenameTextView.setMarqueeRepeatLimit(-1)
                filenameTextView.isSelected = true

                if (cursorCardAdapter != null) {
                    // Stores this card as focused, using -1 when the tag is not an Int, so a later
                    // refocus of the same card skips the animation.
                    cursorCardAdapter!!.focusedPosition = (itemView.tag as? Int ?: -1)
                }
            } else {
                val realCardDrawable =
                    SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as? GradientDrawable
                realCardDrawable?.cornerRadius = radius
                realCard.background = realCardDrawable
                // Stops a running zoom so it cannot overwrite the 1.0 scale set next.
                focusAnimator?.let {
                    it.cancel()
                }
                view?.scaleX = 1.0f
                view?.scaleY = 1.0f
                shadowView.visibility = View.GONE
                filenameTextView.isSelected = false
                filenameTextView.ellipsize = TextUtils.TruncateAt.MIDDLE
                // Reverts the focused three-line layout to two lines at the 14dp-based size.
                if (filenameTextView.maxLines == 3) {
                    filenameTextView.maxLines = 2
                    filenameTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(14f).toFloat() * itemWidth / SizeUtils.dp2px(176f)
                    )
                }
            }
        }
    }

    /**
     * Fills the card for one record. The holder is recycled, so every view whose state differs
     * between records is set again here.
     */
    fun bind(data: RecentRecord, position: Int, tabType: Int) {
        // Takes the first non-null file that is a directory or has category 1, 2 or 3; first
        // throws NoSuchElementException when none matches.
        val currentFile =
            data.files.asSequence().filterNotNull().first { it.isDir == 1 || it.category == 3 || it.category == 1 || it.category == 2 }
        // Any exception while building the display name or measuring it is caught and discarded,
        // so the rest of bind still runs.
        kotlin.runCatching {
            currentFile.let {
                val parentPath = DefaultPathNameHelper.getParentPath(it.path, it.fileName.orEmpty())
                filenameTextView.text = DefaultPathNameHelper.getDisplayText(
                    parentPath,
                    it.fileName.orEmpty()
                )
                if (textWidth <= 0) {
                    isTextOverflow = false
                }
                val staticLayout = StaticLayout(
                    filenameTextView.text,
                    filenameTextView.paint,
                    textWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
                // Recomputed on every bind so the focus listener uses this record's name, not one
                // left over from a recycled holder.
                if (staticLayout.lineCount > 2) {
                    isTextOverflow = true
                } else {
                    isTextOverflow = false
                }
            }
        }
        //icon相关
        currentFile.apply {
            iconView.setImageResource(
                this.fileName.getFileIconResId(
                    this.isDirectory(),
                    false
                )
            )
            if (FileType.isImageOrVideo(this.fileName) && !this.isDirectory()) {
                // Clears any thumbnail from a previous record before the asynchronous load.
                thumbImage.setImageResource(android.R.color.transparent)
                ImageLoader.getInstance().load(null, PreloadItem(this.path, this.md5), 0, 0, 0, true, ThumbnailSizeType.GRID_THUMBNAIL_SIZE, thumbImage, object : GlideLoadingListener<Any>{
                    override fun onResourceReady(view: View?, resource: Any) {
                        // Drops a loaded thumbnail when the file is a directory.
                        if (currentFile == null || currentFile.isDirectory()) {
                            thumbImage.setImageDrawable(null)
                        }
                    }

                    override fun onLoadStarted(view: View?, drawable: Drawable?) {
                    }

                    override fun onLoadFailed(view: View?, drawable: Drawable?) {
                    }

                    override fun onLoadCleared(view: View?, drawable: Drawable?) {
                    }
                })
            } else {
                thumbImage.setImageResource(android.R.color.transparent)
            }
        }
        //process相关
        val viewProcess = data.getStatusText(itemView.context, tabType)
        "viewProcess:$viewProcess  ,currentTabType:$tabType ".d()
        // The view is hidden first and shown only when the status text is non-empty.
        processView?.visibility = View.GONE
        processView?.visibility = if (viewProcess.isNotEmpty()) {
            processView?.text = viewProcess
            View.VISIBLE
        } else {
            View.GONE
        }
        //多合一相关
        if (data.videoNum > 1) {
            unionTagView.visibility = View.VISIBLE
            unionTagView.setImageResource(R.drawable.recent_video_union)
            bottomLayer.visibility = View.VISIBLE
        } else if (data.picNum > 1) {
            unionTagView.visibility = View.VISIBLE
            unionTagView.setImageResource(R.drawable.recent_image_union)
            bottomLayer.visibility = View.VISIBLE
        } else {
            unionTagView.visibility = View.GONE
            bottomLayer.visibility = View.GONE
        }
        //视频时长相关
        currentFile.apply {
            // Only category 1 files with a nonzero duration show a duration; the value is divided
            // by 1000 before formatting.
            if (this.category == 1 && this.duration != 0L) {
                val formatTime = DateFormatUtils.formatTimeToString(this.duration / 1000)
                if (TextUtils.isEmpty(formatTime)) {
                    // An empty formatted time ends bind here, leaving the duration view and bottom
                    // layer as they were.
                    return
                }
                videoDurationView.visibility = View.VISIBLE
                videoDurationView.text = formatTime
                // Shows the bottom layer even when the union check above hid it.
                bottomLayer.visibility = View.VISIBLE
            } else {
                videoDurationView.visibility = View.GONE
            }
        }
    }
}
