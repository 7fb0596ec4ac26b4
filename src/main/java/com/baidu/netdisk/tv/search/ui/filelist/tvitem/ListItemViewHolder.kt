/*
 * Holds one search card's child views, sizes them from the screen width and drives the card's look
 * under remote-control focus. init finds every child view first, then scaleLayout derives the
 * card, shadow, margins, text sizes and icon box from a 940-unit design width, and finally
 * installs the focus listener. On focus the listener shows the shadow, loads its background
 * lazily, scales the card to 1.09, stores the item's Int tag as the adapter's focusedPosition and
 * switches realItem to the focus background; on losing focus it restores the background and
 * animates back to 1.0. cursorAdapter is the state shared with the adapter: FileListItemCard
 * assigns it, and the listener reads and writes it.
 */
package com.baidu.netdisk.tv.search.ui.filelist.tvitem

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.utils.SizeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 搜索列表项 ViewHolder。
 *
 * 持有 [CloudFile] 引用、[CursorCardAdapter] 引用（用于遥控器焦点记忆）、
 * 缩略图/时长/图标等控件引用。
 *
 * 构造时根据屏幕宽度缩放卡片尺寸与内部视图；遥控器聚焦时：
 *  - 内层 `focus_shadow_view` 显示焦点边框（从 CDN 异步加载背景）；
 *  - 给当前 item 应用 1.09 放大；
 *  - 记录当前焦点位置到 adapter。
 */
@Tag("TvListItemViewHolder")
class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 文件/目录类型图标
     */
    val icon: ImageView?

    /**
     * 文件/目录类型图标容器
     */
    val iconContainer: View?

    /**
     * 视频/图片预览缩略图（仅图片/视频生效）
     */
    val thumb: ImageView?

    /**
     * 视频时长icon
     */
    val durationIcon: ImageView?

    /**
     * 视频时长text
     */
    val durationText: TextView?

    /**
     * 文件名控件
     */
    val nameText: EllipsizeTextView?

    /**
     * 修改时间控件
     */
    val timeText: TextView?

    /**
     * 文件大小控件
     */
    val sizeText: TextView?

    /**
     * 云端文件
     */
    var cloudFile: CloudFile? = null

    /**
     * Cursor 游标 adapter，用于遥控器焦点记忆
     */
    var cursorAdapter: CursorCardAdapter<*>? = null

    /**
     * focusShadowView is the focus border shown only while focused; realItem is the inner card
     * whose margins and background change.
     */
    private val focusShadowView: View?
    private val realItem: View?
    init {
        // Both flags are set so that the card can take focus from the remote as well as in touch
        // mode.
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        icon = itemView.findViewById(R.id.icon)
        iconContainer = itemView.findViewById(R.id.icon_container)
        thumb = itemView.findViewById(R.id.thumb)
        durationIcon = itemView.findViewById(R.id.video_duration_icon)
        durationText = itemView.findViewById(R.id.video_duration_text)
        nameText = itemView.findViewById(R.id.filename)
        // With middle ellipsizing and up to three lines, the start and the extension of a long
        // name both stay visible.
        nameText?.ellipsize = TextUtils.TruncateAt.MIDDLE
        nameText?.maxLines = 3
        timeText = itemView.findViewById(R.id.modify_time)
        sizeText = itemView.findViewById(R.id.file_size)
        focusShadowView = itemView.findViewById(R.id.focus_shadow_view)
        realItem = itemView.findViewById(R.id.real_item)
        // This must stay after the findViewById calls, because scaleLayout reads focusShadowView,
        // realItem, the text views and iconContainer, which would still be null if it ran earlier.
        scaleLayout(itemView)
        itemView.setOnFocusChangeListener { view, hasFocus ->
            focusShadowView?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            // The background is fetched only while it is null, so it loads once per holder; a
            // failed load leaves it null, and the next focus tries again.
            if (hasFocus && focusShadowView?.background == null) {
                Glide.with(itemView.context)
                    .load("https://cdn.example/images/biz_search_file_list_focused_bg.png")
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            focusShadowView?.background = resource
                        }

                        override fun onLoadCleared(drawable: Drawable?) = Unit

                        override fun onLoadFailed(drawable: Drawable?) = Unit
                    })
            }
            if (hasFocus) {
                // 获得焦点的item放大到109%
                val fromAdapterPosition =
                   cursorAdapter!=null && (cursorAdapter?.focusedPosition ?: -1) == itemView.tag as? Int
                // When the adapter's remembered focusedPosition already equals this item's tag,
                // the scale is set at once without animation; any other case, including a non-Int
                // tag, which never matches, animates over 200 ms.
                if (fromAdapterPosition) {
                    view.scaleX = 1.09f
                    view.scaleY = 1.09f
                } else {
                    ViewCompat.animate(view).scaleX(1.09f).scaleY(1.09f).setDuration(200).start()
                }
                //记忆此时的焦点位置
                cursorAdapter?.focusedPosition = itemView.tag as? Int ?: -1
                // Focus switches realItem to the highlight background; the else branch below puts
                // back the normal one.
                realItem?.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.biz_search_list_item_container_tv_focus_bg//focus高亮背景
                )
            } else {
                realItem?.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.biz_search_list_item_container_tv_unfocus_bg//普通背景
                )
                // 失去焦点的item缩放回100%
                ViewCompat.animate(view).scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }

    }

    /**
     * All sizes derive from itemWidth. For example, a 1920 px screen where 38dp is 76 px gives
     * (1920 - 152) * 0.58 = 1025.44, truncated to 1025.
     */
    private fun scaleLayout(view: View){
        //两侧各留出 38dp 的边距，卡片宽度取剩余宽度的 58%
        val itemWidth=((ScreenUtils.getScreenWidth()- SizeUtils.dp2px(38f)*2)/1 * 0.58f).toInt()
        val itemParams = view.layoutParams
        val params = itemParams as? GridLayoutManager.LayoutParams
        //距离边框间隔像素
        val distance = (SizeUtils.dp2px(21f)*itemWidth)/SizeUtils.dp2px(940f)
        params?.apply {
            width = itemWidth
            // The height keeps a 178:940 ratio, so a width of 1025 gives 194 (integer division),
            // and the shadow becomes 202.
            height = width * 178 / 940
            focusShadowView?.layoutParams?.let {
                it.width = width
                // The shadow is 8 px taller than the card and keeps the same width.
                it.height = height + 8
                "width:${it.width}, height:${it.height}".d("ljjj")
                focusShadowView.layoutParams = it

            }
        }
        (realItem?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            // The same margin on all four sides insets realItem inside the shadowed frame.
            topMargin = distance
            leftMargin = distance
            bottomMargin = distance
            rightMargin = distance
        }

        // The text sizes are set in px, scaled by itemWidth over 940dp in floating point, so 26dp
        // at a width of 1025 at 2x density gives about 28.3 px.
        nameText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (SizeUtils.dp2px(26f)*itemWidth)/ SizeUtils.dp2px(940f).toFloat())
        timeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (SizeUtils.dp2px(24f)*itemWidth)/ SizeUtils.dp2px(940f).toFloat())
        durationText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (SizeUtils.dp2px(24f)*itemWidth)/ SizeUtils.dp2px(940f).toFloat())
        sizeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (SizeUtils.dp2px(24f)*itemWidth)/ SizeUtils.dp2px(940f).toFloat())
        // This must run after the item width above is set, because resizeIconContainer reads
        // itemView.layoutParams.width; if the params were not GridLayoutManager params, the
        // inflated width is used.
        resizeIconContainer()
    }
    private fun resizeIconContainer() {
        "initIcon".d()
        iconContainer?.layoutParams?.apply {
            //图标框宽度是item宽度的213/940
            "item width:${itemView.layoutParams.width}".d()
            // With an item width of 1025, the icon box becomes 213 * 1025 / 940 = 232 px.
            width = 213*itemView.layoutParams.width/940
        }
    }
}
