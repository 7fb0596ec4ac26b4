/*
 * Extends RecyclerView so that focus entering the list can be steered to a remembered item or to
 * caller-supplied restore logic. It also draws the focused child above its neighbours and keeps
 * the last focused adapter position in position.
 */
package com.baidu.netdisk.tv.business.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 支付页商品列表：焦点寻址优化
 *
 * 1. addFocusables：当没有子项拥有焦点且 rememberedFocusProvider 返回非 null 时，只暴露该记忆项。
 * 2. onRequestFocusInDescendants：先交给外部 lambda 恢复焦点，未处理时走框架默认行为。
 * 3. getChildDrawingOrder + requestChildFocus：焦点项最后绘制 → 视觉最顶层。
 */
class PayMemberRecycleView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * This is refreshed only in onDraw, so it reflects the focused child as of the last draw.
     */
    var position = 0

    /**
     * 记忆焦点项提供者。
     * 列表无焦点时若返回非 null，则只把该 View 作为焦点候选。
     */
    var rememberedFocusProvider: (() -> View?)? = null

    /**
     * 焦点恢复 lambda，返回 true 表示已处理。
     * 若为 null 或返回 false 则调用 super 使用框架默认行为。
     */
    var onRestoreFocusInside: ((direction: Int, previouslyFocused: Rect?) -> Boolean)? = null

    /**
     * Both shorter constructors pass -1 as defStyleAttr.
     */
    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    init {
        // Without this, RecyclerView never calls getChildDrawingOrder and the focused card would
        // not be drawn on top.
        setChildrenDrawingOrderEnabled(true)
    }

    /**
     * 有焦点时按默认方式收集焦点项。
     * 无焦点时由 rememberedFocusProvider 决定：返回记忆项 View（仅暴露它）或 null（全部放入）。
     */
    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        // The hasFocus check limits the remembered item to focus arriving from outside the list;
        // moves between items inside the list get the normal candidates.
        val restored = if (!hasFocus()) rememberedFocusProvider?.invoke() else null
        if (restored != null) {
            views.add(restored)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    /** 优先由 onRestoreFocusInside 恢复焦点，未处理时交给框架默认行为 */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        onRestoreFocusInside?.invoke(direction, previouslyFocusedRect) == true
            || super.onRequestFocusInDescendants(direction, previouslyFocusedRect)

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // 记录当前焦点项在 adapter 中的位置
        position = getChildAdapterPosition(focusedChild)
    }

    /**
     * 焦点项绘制顺序最后（视觉最顶层）：与末位子项交换绘制顺序。
     * 只在 layoutManager 可用且焦点项是直接子 View 时接管。
     */
    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        // For example, with 5 children and the focused one at index 1, drawing slot 4 gets child 1
        // and slot 1 gets child 4, so the focused card is painted last while the other slots keep
        // the default order.
        val focused = layoutManager?.focusedChild ?: return super.getChildDrawingOrder(childCount, index)
        val focusPos = indexOfChild(focused)
        if (focusPos < 0) return super.getChildDrawingOrder(childCount, index)
        return when (index) {
            childCount - 1 -> focusPos
            focusPos -> childCount - 1
            else -> super.getChildDrawingOrder(childCount, index)
        }
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)
        // 焦点变化后重绘，使新的绘制顺序生效
        invalidate()
    }
}
