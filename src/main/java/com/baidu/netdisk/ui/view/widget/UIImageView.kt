/*
 * An image view that carries a ShadowHelper, configured from attributes and kept in step with
 * background changes. It rounds its corners by replacing its outline provider and clipping to it.
 * setCorner rounds all four corners, while setCornerTopLeft and setCornerTopRight share one
 * provider for the top edge. Whichever of these ran last decides the outline.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的ImageView
 */
open class UIImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attr, defStyleAttr), UIHelper<ShadowHelper<UIImageView>> {

    private val uiBaseHelper = ShadowHelper(context, this)

    init {
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }

    override fun getHelper(): ShadowHelper<UIImageView> {
        return uiBaseHelper
    }

    /**
     * Clips the view to a rounded rectangle of this corner radius (half the side gives a circle).
     */
    fun setCorner(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Clipping is turned off for a zero radius, so the view then draws unclipped.
        clipToOutline = radius > 0f
        // invalidateOutline makes the view ask the new provider for its outline.
        invalidateOutline()
    }

    private var cornerTopLeft = 0f
    private var cornerTopRight = 0f

    /**
     * Rounds the top-left corner only (with setCornerTopRight: the top edge of a card's picture).
     */
    fun setCornerTopLeft(radius: Float) {
        cornerTopLeft = radius
        setTopCorners()
    }

    fun setCornerTopRight(radius: Float) {
        cornerTopRight = radius
        setTopCorners()
    }

    private fun setTopCorners() {
        // The outline takes only one radius, so both top corners use the larger value. For
        // example, left 8 and right 0 round both top corners at 8.
        val radius = maxOf(cornerTopLeft, cornerTopRight)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // the rounded bottom lies below the view, so only the top corners show rounded
                outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
            }
        }
        // Setting one side to zero keeps the other side's radius in effect; both at zero stop the
        // clipping.
        clipToOutline = radius > 0f
        invalidateOutline()
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // 父类构造期间可能在字段初始化前被调用
        uiBaseHelper?.refreshShadow()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        uiBaseHelper?.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper?.setShadowBackgroundColor(color)
    }
}
