/*
 * Binds a list of CashierPrice items into price cards in a RecyclerView and tracks which card is
 * selected. Focus or a click goes through selectItem, which restyles the old and new holders,
 * records selectedPosition and reports the item through onSelected. Focus changes also animate the
 * card's scale between 1.0 and 1.1. The adapter keeps its attached RecyclerView so that
 * refreshCountdowns can rewrite only the countdown labels of the visible cards.
 */
package com.baidu.netdisk.tv.business.cashier

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.baidu.netdisk.tv.personalcenter.R

/**
 * 收银台价格卡片列表：获得焦点或点击即选中，选中项通过 onSelected 回调给外部。
 */
class PriceAdapter(
    private var prices: List<CashierPrice>,
    private val onSelected: (CashierPrice) -> Unit
) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {

    /**
     * Holds the holder currently painted as selected, so it can be repainted as unselected when
     * another card takes over. setPrices clears it because all views are rebound.
     */
    private var selectedHolder: PriceViewHolder? = null
    /**
     * Starts at 0 and changes only in selectItem or in the clamp inside setPrices.
     */
    var selectedPosition: Int = 0
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cashier_price, parent, false)
        return PriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val item = prices[position]
        holder.title.text = item.title
        holder.priceNow.text = formatPriceSpan(item.price)
        if (item.originalPrice != null) {
            holder.priceOrigin.visibility = View.VISIBLE
            holder.priceOrigin.text = "¥${item.originalPrice}"
            holder.priceOrigin.paint.flags = holder.priceOrigin.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // 无原价时隐藏，但保留占位
            holder.priceOrigin.visibility = View.INVISIBLE
        }
        // 角标不显示
        holder.cornerBadge.visibility = View.GONE
        holder.bottomText.text = buildBottomText(item)

        // On bind, the selected styling follows whether the view holds focus, not
        // selectedPosition.
        val isSelected = holder.itemView.isFocused
        updateItemState(holder, isSelected)

        if (position == selectedPosition) {
            selectedHolder = holder
        }

        // Sets the scale directly, so a recycled view does not keep the 1.1 scale of the card it
        // showed before.
        val scale = if (isSelected) 1.1f else 1.0f
        holder.itemView.scaleX = scale
        holder.itemView.scaleY = scale

        // Listeners are reassigned on every bind and read adapterPosition only when they fire.
        // Each animation starts from the current scale, so a focus change in the middle of an
        // animation continues from where the card is.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectItem(holder)
                animateScale(v, v.scaleX, 1.1f)
            } else {
                updateItemState(holder, false)
                animateScale(v, v.scaleX, 1.0f)
            }
        }
        holder.itemView.setOnClickListener {
            selectItem(holder)
        }
    }

    override fun getItemCount(): Int = prices.size

    fun setPrices(newPrices: List<CashierPrice>) {
        prices = newPrices
        // Keeps selectedPosition inside the new list. With 3 items, a position of 4 becomes 2, and
        // an empty list gives 0.
        if (selectedPosition >= prices.size) {
            selectedPosition = (prices.size - 1).coerceAtLeast(0)
        }
        selectedHolder = null
        notifyDataSetChanged()
    }

    /**
     * Added to the device clock before the remaining time is computed, so 2000 makes each
     * countdown show 2 s less. Changing it redraws nothing until the next bind or
     * refreshCountdowns.
     */
    private var timeOffsetMillis: Long = 0L
    fun setTimeOffsetMillis(offsetMillis: Long) { timeOffsetMillis = offsetMillis }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stored so that refreshCountdowns can reach the live child views. The detach check clears
        // it only for the same RecyclerView instance.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    private var recyclerView: RecyclerView? = null

    /**
     * 遍历当前存活的 holder，刷新带倒计时的底部文本，避免重建视图
     */
    fun refreshCountdowns() {
        val rv = recyclerView ?: return
        for (i in 0 until rv.childCount) {
            // Visits only attached children. It skips a holder whose position is NO_POSITION (-1)
            // or past the end of the list, and it leaves cards without countdownEndMillis
            // unchanged.
            val holder = rv.getChildViewHolder(rv.getChildAt(i)) as? PriceViewHolder ?: continue
            val pos = holder.adapterPosition
            if (pos in prices.indices) {
                val item = prices[pos]
                if (item.countdownEndMillis != null) {
                    holder.bottomText.text = buildBottomText(item)
                }
            }
        }
    }

    private fun buildBottomText(item: CashierPrice): String {
        val end = item.countdownEndMillis
        // The remaining time is the end moment minus the offset-adjusted current time. It can be
        // negative, and formatRemain then shows zero.
        return if (end != null) {
            // 格式: "优惠剩 HH:mm:ss"
            val remain = end - (System.currentTimeMillis() + timeOffsetMillis)
            "优惠剩 " + formatRemain(remain)
        } else {
            item.bottomText ?: ""
        }
    }

    private fun formatRemain(ms: Long): String {
        // Negative input clamps to 0. For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and
        // 5 s, shown as 01:02:05. Hours do not wrap, so 90,000,000 ms shows as 25:00:00.
        var sec = (if (ms < 0) 0L else ms) / 1000
        val h = sec / 3600; sec %= 3600
        val m = sec / 60; sec %= 60
        return String.format("%02d:%02d:%02d", h, m, sec)
    }

    private fun selectItem(holder: PriceViewHolder) {
        val pos = holder.adapterPosition
        // A holder with no current position is ignored: no state changes and onSelected is not
        // called.
        if (pos == RecyclerView.NO_POSITION) {
            return
        }
        val prev = selectedHolder
        // Repaints the previous card only when it is a different holder, so reselecting the same
        // card leaves it painted as selected.
        if (prev != holder) {
            if (prev != null) {
                updateItemState(prev, false)
            }
            selectedHolder = holder
        }
        selectedPosition = pos
        updateItemState(holder, true)
        // Fires on every selection, including repeated focus or clicks on the same card.
        onSelected(prices[pos])
    }

    /**
     * The background is swapped first and the corners are rounded afterwards, because
     * setBackgroundResource installs a new drawable. mutate keeps the radius change off state
     * shared with other views that use the same resource. The eight cornerRadii values are x,y
     * pairs for the top-left, top-right, bottom-right and bottom-left corners, so only the bottom
     * two corners are rounded.
     */
    private fun updateItemState(holder: PriceViewHolder, selected: Boolean) {
        // An unbound holder maps to null through getOrNull and is styled as having no countdown.
        val hasCountdown = prices.getOrNull(holder.adapterPosition)?.countdownEndMillis != null
        if (selected) {
            holder.card.setBackgroundResource(R.drawable.cashier_price_item_bg_selected)
            holder.title.setTextColor(0xFF6B2D00.toInt())
            holder.priceNow.setTextColor(0xFF6B2D00.toInt())
            // 选中时原价为 60% 透明度的深金色
            holder.priceOrigin.setTextColor(0x996B2D00.toInt())
            if (hasCountdown) {
                holder.bottomText.setBackgroundResource(R.drawable.cashier_price_bottom_selected)
                holder.bottomText.setTextColor(0xFFFFFFFF.toInt())
            } else {
                // 无倒计时 Item：底条深金色文字
                holder.bottomText.setBackgroundResource(R.drawable.cashier_price_bottom_selected_nocoupon)
                holder.bottomText.setTextColor(0xFF6B2D00.toInt())
            }
        } else {
            holder.card.setBackgroundResource(R.drawable.cashier_price_item_bg_normal)
            // 未选中：标题与主金额纯白
            holder.title.setTextColor(0xFFFFFFFF.toInt())
            holder.priceNow.setTextColor(0xFFFFFFFF.toInt())
            // 未选中原价为 60% 透明度的白色
            holder.priceOrigin.setTextColor(0x99FFFFFF.toInt())
            holder.bottomText.setBackgroundResource(R.drawable.cashier_price_bottom_normal)
            holder.bottomText.setTextColor(0xFFFFFFFF.toInt())
        }
        // 卡片四角圆角，底条仅下方两角圆角
        val r = scaleHeight(16).toFloat()
        (holder.card.background?.mutate() as? GradientDrawable)?.cornerRadius = r
        (holder.bottomText.background?.mutate() as? GradientDrawable)?.cornerRadii =
            floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
    }

    private fun animateScale(view: View, fromScale: Float, toScale: Float) {
        val animatorSet = AnimatorSet()
        // Runs scaleX and scaleY together over 300 ms, easing out toward toScale.
        animatorSet.duration = 300
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    /**
     * Finds the card's child views once, and its init block sets their sizes, text sizes, margins
     * and padding through the scaled helpers.
     */
    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: ConstraintLayout = itemView.findViewById(R.id.price_card)
        val cornerBadge: TextView = itemView.findViewById(R.id.price_corner_badge)
        val title: TextView = itemView.findViewById(R.id.price_title)
        val priceNow: TextView = itemView.findViewById(R.id.price_now)
        val priceOrigin: TextView = itemView.findViewById(R.id.price_origin)
        val bottomText: TextView = itemView.findViewById(R.id.price_bottom)

        init {
            itemView.setSize(272, 320)
            cornerBadge.setTextSizeScaled(20)
            cornerBadge.setPaddingScaled(left = 12, right = 12)
            cornerBadge.setHeightScaled(32)
            cornerBadge.gravity = Gravity.CENTER
            // A negative translationY moves the badge up by scaleHeight(16) from its laid-out
            // position.
            cornerBadge.translationY = -scaleHeight(16).toFloat()

            title.setTextSizeScaled(32)
            title.setMarginScaled(top = 43)
            priceNow.setTextSizeScaled(68)
            priceNow.setMarginScaled(top = 19)
            priceOrigin.setTextSizeScaled(24)
            priceOrigin.setMarginScaled(top = 4)
            bottomText.setHeightScaled(60)
            bottomText.setTextSizeScaled(28)
        }
    }

    companion object

}
