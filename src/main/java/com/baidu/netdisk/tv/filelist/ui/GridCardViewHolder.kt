/*
 * Holds and sizes the views of one grid card in the TV file list and drives how the card looks
 * when it has focus. The init block derives every dimension from a column width of one fifth of
 * the screen width minus a 36dp margin on each side, scaling values designed for a card 176dp
 * wide. On focus the card swaps to a selected background, scales up, shows its shadow, starts the
 * name marquee and, for long names, allows three smaller lines of text; losing focus undoes each
 * of these. The cursorAdapter's focusedPosition is compared with the itemView tag to choose
 * between an instant scale and an animated one.
 */
package com.baidu.netdisk.tv.filelist.ui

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
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.utils.SizeUtils
import com.bralatec.themeskin.loader.SkinManager

class GridCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val folderBgView: ImageView = itemView.findViewById(R.id.file_folder_bg)
    private val cardView: ViewGroup = itemView.findViewById(R.id.real_card)
    val iconView: ImageView = itemView.findViewById(R.id.icon)
    /**
     * The filename view is cast to EllipsizeTextView, so the layout must supply that class under
     * R.id.filename.
     */
    val nameView: TextView = itemView.findViewById<View>(R.id.filename) as EllipsizeTextView
    val timeView: TextView = itemView.findViewById(R.id.time)
    val thumbView: UIImageView = itemView.findViewById(R.id.thumb)
    private val shadowView: View = itemView.findViewById(R.id.shadow_view)
    val durationIconView: ImageView = itemView.findViewById(R.id.video_duration_icon)
    val durationView: TextView = itemView.findViewById(R.id.video_duration_text)
    /**
     * Width in pixels left for the filename, taken from the card width in init or, as a fallback,
     * from the name view's own width minus its padding.
     */
    var textAvailableWidth: Int = 0
        private set
    var file: CloudFile? = null
    /**
     * True when the name measured at more than two lines; focus then allows a third line and a
     * larger vertical scale.
     */
    var multiLine: Boolean = false
    /**
     * Focus handlers read and write focusedPosition on this adapter, so cards share their focus
     * state through it.
     */
    var cursorAdapter: CursorCardAdapter<*>? = null

    init {
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        nameView.ellipsize = TextUtils.TruncateAt.MIDDLE
        nameView.maxLines = 2
        // 列表左右间距
        val listMargin = SizeUtils.dp2px(36f)
        // 单列宽
        val singleColumnWidth = (ArchitectureKernel.ScreenUtils.getScreenWidth() - listMargin * 2) / 5
        // 卡片四周间距
        val cardMargin = SizeUtils.dp2px(8f) * singleColumnWidth / SizeUtils.dp2px(176f)
        // Each size is a design dp value scaled by singleColumnWidth / dp2px(176); with a 352px
        // column and dp2px(176) equal to 176px the factor is 2, so 14px text becomes 28px.
        nameView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(14f).toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
        )
        timeView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(12f).toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
        )
        durationView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SizeUtils.dp2px(12f).toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
        )
        // The duration icon is capped at 26 design units in both width and height.
        durationIconView.maxWidth = ScreenScale.scaleDesignWidth(26)
        durationIconView.maxHeight = ScreenScale.scaleDesignWidth(26)
        // Sizing applies only when the item has GridLayoutManager params; otherwise the card keeps
        // its layout size and textAvailableWidth stays 0 at this point.
        val itemViewLp = itemView.layoutParams as? GridLayoutManager.LayoutParams
        if (itemViewLp != null) {
            itemViewLp.width = singleColumnWidth
            // Height keeps a 178:176 ratio, so a card 352px wide is 356px tall.
            itemViewLp.height = (itemViewLp.width * 178) / 176
        }
        val shadowLp = shadowView.layoutParams
        if (itemViewLp != null) {
            // The shadow is 8px larger than the card in each dimension.
            shadowLp.width = itemViewLp.width + 8
            shadowLp.height = itemViewLp.height + 8
            // The card width minus a scaled 11dp inset on each side, in integer arithmetic; at
            // factor 2 and density 1 a 352px card leaves 352 - 22 * 2 = 308px.
            textAvailableWidth =
                itemViewLp.width - SizeUtils.dp2px(11f) * singleColumnWidth / SizeUtils.dp2px(176f) * 2
        }
        // Setting the params back requests a layout with the changed size.
        shadowView.layoutParams = shadowLp
        val cardLp = cardView.layoutParams as? FrameLayout.LayoutParams
        if (cardLp != null) {
            cardLp.topMargin = cardMargin
            cardLp.leftMargin = cardMargin
            cardLp.bottomMargin = cardMargin
            cardLp.rightMargin = cardMargin
        }
        // The icon is a square of the scaled 56dp.
        val iconSize = SizeUtils.dp2px(56f) * singleColumnWidth / SizeUtils.dp2px(176f)
        iconView.layoutParams.width = iconSize
        iconView.layoutParams.height = iconSize
        shadowView.visibility = View.GONE
        // The radius is computed as a float, so it is not truncated the way the integer sizes
        // above are.
        val cardRadius = SizeUtils.dp2px(8f) * singleColumnWidth.toFloat() / SizeUtils.dp2px(176f)
        val cardBgDrawable =
            SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as GradientDrawable
        cardBgDrawable.cornerRadius = cardRadius.toFloat()
        cardView.background = cardBgDrawable
        val folderBgDrawable =
            SkinManager.getInstance().getDrawable(R.drawable.file_folder_bg) as GradientDrawable
        // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded.
        folderBgDrawable.cornerRadii = floatArrayOf(
            cardRadius.toFloat(),
            cardRadius.toFloat(),
            cardRadius.toFloat(),
            cardRadius.toFloat(),
            0.toFloat(),
            0.toFloat(),
            0.toFloat(),
            0.toFloat()
        )
        folderBgView.background = folderBgDrawable

        // The thumbnail rounds only its top corners with the same radius as the folder background.
        thumbView.setCornerTopLeft(cardRadius.toFloat())
        thumbView.setCornerTopRight(cardRadius.toFloat())
        nameView.isSelected = false
        // Fallback for when the grid params were missing; before layout the view's width is still
        // 0, so this can also give 0 or less.
        if (textAvailableWidth <= 0) {
            textAvailableWidth = nameView.width - nameView.paddingLeft - nameView.paddingRight
        }
        if (textAvailableWidth <= 0) {
            multiLine = false
        }
        // 测量文件名是否超过两行
        var staticLayout = StaticLayout(
            nameView.text, nameView.paint, maxOf(textAvailableWidth, 0),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
        // The name is measured once here, with the text the view holds at construction, and maxOf
        // keeps the width non-negative for StaticLayout; this class does not measure it again.
        if (staticLayout.lineCount > 2) {
            multiLine = true
        }
        itemView.onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, isFocused: Boolean ->
                if (isFocused) {
                    val cardFocusDrawable =
                        SkinManager.getInstance().getDrawable(R.drawable.card_grid_select_bg) as? GradientDrawable
                    cardFocusDrawable?.cornerRadius = cardRadius.toFloat()
                    cardView.background = cardFocusDrawable
                    // Long names scale vertically by 1.23 instead of 1.2, while horizontal scale
                    // is always 1.2.
                    val scale = if (multiLine) 1.23f else 1.2f
                    //如果当前焦点在因为滚动导致复用的卡片上，会直接滚到焦点位置，此时直接缩放，不做动画
                    if (cursorAdapter != null && cursorAdapter!!.focusedPosition == itemView.tag) {
                        // Matching depends on the itemView tag holding the adapter position as an
                        // Int.
                        view!!.scaleX = 1.2f
                        view.scaleY = scale
                    } else {
                        val scaleAnimator1 =
                            ViewCompat.animate(view!!).scaleX(1.2f).scaleY(scale)
                                .setDuration(200)
                        scaleAnimator1.start()
                        // Kept so that losing focus can cancel the running animation.
                        this@GridCardViewHolder.scaleAnimator = scaleAnimator1
                    }
                    shadowView.visibility = View.VISIBLE

                    if (multiLine) {
                        // Three lines, with the name at a scaled 12dp and the time at a scaled
                        // 10dp.
                        nameView.maxLines = 3
                        nameView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SizeUtils.dp2px(12f)
                                .toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
                        )
                        timeView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SizeUtils.dp2px(10f)
                                .toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
                        )
                    }

                    // A value of -1 makes the marquee repeat without limit.
                    nameView.marqueeRepeatLimit = -1
                    nameView.isSelected = true
                    // Records this card as focused; a tag that is not an Int stores -1.
                    cursorAdapter?.focusedPosition = itemView.tag as? Int ?: -1
                } else {
                    val cardFocusDrawable =
                        SkinManager.getInstance().getDrawable(R.drawable.card_grid_tv_bg) as? GradientDrawable
                    cardFocusDrawable?.cornerRadius = cardRadius.toFloat()
                    cardView.background = cardFocusDrawable
                    // The running scale-up is cancelled before the scale is reset to 1, so it
                    // cannot overwrite that reset.
                    scaleAnimator?.cancel()
                    view!!.scaleX = 1f
                    view.scaleY = 1f
                    shadowView.visibility = View.GONE
                    nameView.isSelected = false
                    // Restores the middle ellipsis for the unfocused state.
                    nameView.ellipsize = TextUtils.TruncateAt.MIDDLE
                    // maxLines of 3 shows that the multi-line focus styling was applied, so only
                    // then are the default sizes restored.
                    if (nameView.maxLines == 3) {
                        nameView.maxLines = 2
                        nameView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SizeUtils.dp2px(14f)
                                .toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
                        )
                        timeView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SizeUtils.dp2px(12f)
                                .toFloat() * singleColumnWidth / SizeUtils.dp2px(176f)
                        )
                    }
                }
            }
    }

    /**
     * This initializer runs after the init block, which is harmless because the field is only
     * assigned from the focus listener after construction.
     */
    private var scaleAnimator: ViewPropertyAnimatorCompat? = null
}
