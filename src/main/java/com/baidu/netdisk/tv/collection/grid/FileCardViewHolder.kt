/*
 * Holds one grid card's views and sizes them once at construction from the screen width, with the
 * card width taken as the screen minus 36dp on each side, split five ways. Fonts, margins, icon
 * and corner radius all scale by card width over 176dp. Focus gain swaps in the selected
 * background, scales the card up (taller when isMultiLine), shows the shadow, enlarges multi-line
 * names to three lines and writes the item's tag position into adapter.focusedPosition; focus loss
 * reverses each change. CollectionFileCard fills cloudFile, adapter and isMultiLine during bind.
 */
package com.baidu.netdisk.tv.collection.grid

import android.graphics.drawable.GradientDrawable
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

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.collection.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.utils.SizeUtils
import com.bralatec.themeskin.loader.SkinManager

class FileCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // 设置ViewHolder中的cloudFile引用
    var cloudFile: CloudFile? = null

    // 所属列表适配器
    var adapter: CursorCardAdapter<*>? = null

    // 持有上一次的缩放动画，用于取消旧动画
    private var scaleAnimator: ViewPropertyAnimatorCompat? = null

    // 实际卡片容器
    private val cardContainer: ViewGroup = itemView.findViewById(R.id.real_card)

    // 图标
    val iconView: ImageView = itemView.findViewById(R.id.icon)

    // 文件名
    val nameView: TextView = itemView.findViewById<EllipsizeTextView>(R.id.filename)

    // 修改时间
    val timeView: TextView = itemView.findViewById(R.id.time)

    // 缩略图
    val thumbView: UIImageView = itemView.findViewById(R.id.thumb)

    // 阴影视图
    private val shadowView: View = itemView.findViewById(R.id.shadow_view)

    /**
     * Shown in place of durationText when a category-1 file has zero duration.
     */
    val durationIcon: ImageView = itemView.findViewById(R.id.video_duration_icon)

    val durationText: TextView = itemView.findViewById(R.id.video_duration_text)

    // 文件名可用宽度
    var textWidth = 0

    // 文件名是否超过两行
    var isMultiLine = false

    init {
        // 设置焦点属性，确保ViewHolder的View可以接收焦点
        itemView.isFocusable = true
        // Focusable in touch mode too, so the card can take focus and fire the focus listener
        // below.
        itemView.isFocusableInTouchMode = true


        // 设置文件名中间省略，最多两行
        nameView.ellipsize =  TextUtils.TruncateAt.MIDDLE
        nameView.maxLines = 2

        val padding = SizeUtils.dp2px(36f)
        // Integer division, e.g. a 1920px screen at density 1 gives (1920 − 72) / 5 = 369.
        val width = (ScreenUtils.getScreenWidth() - padding * 2) / 5
        val widthPx = width.toFloat()

        // Multiplies before dividing to limit integer truncation: width 369 at density 1 gives 8 ×
        // 369 / 176 = 16.
        val marginPx = SizeUtils.dp2px(8f) * width / SizeUtils.dp2px(176f)
        // 文件名字体大小按卡片宽度缩放
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(14f) * widthPx / SizeUtils.dp2px(176f))
        // 时间、时长字体大小按卡片宽度缩放
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(12f) * widthPx / SizeUtils.dp2px(176f))
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(12f) * widthPx / SizeUtils.dp2px(176f))

        // Uses UiScale's design-width scaling, not the card-width ratio used for the other sizes.
        durationIcon.maxWidth = UiScale.scaleDesignWidth(26)
        durationIcon.maxHeight = UiScale.scaleDesignWidth(26)

        // Sizing only applies when the view already carries GridLayoutManager params; otherwise
        // card size, shadow size and textWidth stay unset and textWidth stays 0 unless the name
        // view already has a width.
        val itemLayoutParams = itemView.layoutParams as? GridLayoutManager.LayoutParams
        itemLayoutParams?.apply {
            this.width = width
            // Keeps a 178:176 ratio, e.g. width 369 gives height 373.
            this.height = width * 178 / 176
        }

        val shadowLp = shadowView.layoutParams
        itemLayoutParams?.let {
            // The shadow is 8px larger than the card in each direction.
            shadowLp.width = it.width + 8
            shadowLp.height = it.height + 8

            // Subtracts an 11dp-per-176dp inset on each side: 369 − 23 − 23 = 323 at density 1.
            textWidth = it.width - SizeUtils.dp2px(11f) * width / SizeUtils.dp2px(176f) - SizeUtils.dp2px(11f) * width / SizeUtils.dp2px(176f)
        }
        // Reassigned so the changed width and height take effect.
        shadowView.layoutParams = shadowLp

        val params = cardContainer.layoutParams as? FrameLayout.LayoutParams
        params?.apply {
            topMargin = marginPx
            leftMargin = marginPx
            bottomMargin = marginPx
            rightMargin = marginPx
        }

        // A 56dp-per-176dp square, 117px for width 369.
        val iconWidth = SizeUtils.dp2px(56f) * width / SizeUtils.dp2px(176f)
        iconView.layoutParams.width = iconWidth
        iconView.layoutParams.height = iconWidth
        shadowView.visibility = View.GONE

        // 初始化卡片背景圆角
        val cornerRadiusPx = SizeUtils.dp2px(8f) * widthPx / SizeUtils.dp2px(176f)

        // The cast throws if the skin drawable is not a GradientDrawable.
        val gradientDrawable = SkinManager.getInstance()
            .getDrawable(R.drawable.card_grid_tv_bg) as GradientDrawable
        gradientDrawable.cornerRadius = cornerRadiusPx
        cardContainer.background = gradientDrawable

        // Only the thumbnail's top corners are rounded, with the same radius as the card.
        thumbView.setCornerTopLeft(cornerRadiusPx)
        thumbView.setCornerTopRight(cornerRadiusPx)
        // 关闭跑马灯滚动
        nameView.isSelected = false

        // A laid-out name view's own width minus padding replaces the computed textWidth.
        if (nameView.width > 0) {
            textWidth = nameView.width - nameView.paddingLeft - nameView.paddingRight
        }
        // Runs the same line count check bindViewHolder does, here on whatever text the name view
        // holds at construction.
        if (textWidth <= 0) {
            isMultiLine = false
        } else {
            val staticLayout = android.text.StaticLayout(
                nameView.text,
                nameView.paint,
                textWidth,
                android.text.Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false
            )
            if (staticLayout.lineCount > 2) {
                isMultiLine = true
            }
        }
        // 添加焦点监听器
        itemView.setOnFocusChangeListener { view, hasFocus ->

            if (hasFocus) {
                // 选中状态背景
                val selectBg = SkinManager.getInstance()
                    .getDrawable(R.drawable.card_grid_select_bg) as? GradientDrawable
                selectBg?.cornerRadius = cornerRadiusPx
                cardContainer.background = selectBg

                // More than two name lines get a 1.23 vertical scale instead of 1.2, paired with
                // the three-line name set below.
                val difference = if (isMultiLine) 1.23f else 1.2f

                // 焦点效果：位置与当前焦点位置一致时直接设置缩放，否则播放动画
                val currentFocusedPosition = adapter?.focusedPosition
                // A missing or non-Int tag gives null, which never matches, so the card animates,
                // and it is later written to the adapter as −1.
                val currentPosition = itemView.getTag() as? Int
                // When this position is already the adapter's focused one, the scale is set at
                // once with no animation.
                if (currentFocusedPosition != null && currentFocusedPosition == currentPosition) {
                    // 直接设置目标值，不播放动画
                    view.scaleX = 1.2f
                    view.scaleY = difference
                } else {
                    // 正常情况：播放焦点动画
                    val animator = ViewCompat.animate(view)
                        .scaleX(1.2f)
                        .scaleY(difference)
                        .setDuration(200)
                    animator.start()
                    // Kept so that losing focus can cancel it mid-run.
                    scaleAnimator = animator
                }

                // 显示阴影
                shadowView.visibility = View.VISIBLE

                // Multi-line names get a third line and smaller fonts: 12 and 10 per 176dp instead
                // of 14 and 12.
                if (isMultiLine) {
                    nameView.maxLines = 3
                    nameView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(12f) * widthPx / SizeUtils.dp2px(176f)
                    )
                    timeView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(10f) * widthPx / SizeUtils.dp2px(176f)
                    )
                }
                // 设置跑马灯滚动
                nameView.marqueeRepeatLimit = -1
                // A repeat limit of −1 means no limit on marquee repeats.
                nameView.isSelected = true  // 开始滚动

                // 更新adapter的focusedPosition
                adapter?.focusedPosition =
                    itemView.getTag() as? Int ?: -1
            } else {
                // 背景重新设置为普通背景
                val defaultBg = SkinManager.getInstance()
                    .getDrawable(R.drawable.card_grid_tv_bg) as? GradientDrawable
                // The corner radius is set again on each drawable fetched from the skin manager.
                defaultBg?.cornerRadius = cornerRadiusPx
                cardContainer.background = defaultBg

                // 无焦点时取消正在进行的动画并重置缩放
                scaleAnimator?.cancel()
                // Reset after cancelling so a half-run animation cannot leave the card scaled.
                view.scaleX = 1f
                view.scaleY = 1f

                // 隐藏阴影
                shadowView.visibility = View.GONE

                // 停止跑马灯滚动，恢复省略号显示
                nameView.isSelected = false
                // Middle ellipsis is set again on every focus loss.
                nameView.ellipsize = TextUtils.TruncateAt.MIDDLE
                // maxLines 3 only happens when focus enlarged a multi-line name; this restores the
                // two lines and the font sizes set in init.
                if (nameView.maxLines == 3) {
                    nameView.maxLines = 2
                    nameView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(14f) * widthPx / SizeUtils.dp2px(176f)
                    )
                    timeView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.dp2px(12f) * widthPx / SizeUtils.dp2px(176f)
                    )
                }
            }
        }
    }
}
