/*
 * Helpers that turn design-draft pixel values into screen pixels through UiScale and apply them to
 * views: text size, layout size, margins, padding and corner radius. Each layout helper edits the
 * view's existing layoutParams and assigns them back so the view lays out again. When the view has
 * no layoutParams, or they are not margin params, the helper does nothing, so call these after the
 * view has params. Horizontal values use the width scale and vertical values the height scale,
 * except in setSizeIfSet.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.UiScale

// ───────── 扩展函数：按设计稿尺寸缩放视图 ─────────

/** 设计稿像素 → 按屏幕宽度方向缩放后的像素。 */
fun scaleWidth(designPx: Int): Int = UiScale.scaleDesignWidth(designPx)

/** 设计稿像素 → 按屏幕高度方向缩放后的像素。 */
fun scaleHeight(designPx: Int): Int = UiScale.scaleDesignHeight(designPx)

/**
 * 价格 span：在金额前加 ¥ 符号，符号缩小为 0.47 倍并使用 sans-serif 字体。
 */
fun formatPriceSpan(yuan: String): CharSequence {
    // The yen sign is at index 0 and a hair space follows it, so both spans cover only the sign;
    // "25" becomes "¥ 25" with a smaller sans-serif sign.
    val full = "\u00a5\u200a$yuan"
    return SpannableString(full).apply {
        setSpan(RelativeSizeSpan(0.47f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(TypefaceSpan("sans-serif"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun TextView.setTextSizeScaled(designPx: Int) {
    // The size is set in raw pixels, so the system font scale is not applied on top of the design
    // scale.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(designPx).toFloat())
}

/**
 * 同时调整 layoutParams.width / height（任一为负值表示不修改该项）。
 * 调用方提供的是**设计稿像素**，width 与 height 均按宽度方向缩放。
 */
fun View.setSizeIfSet(width: Int = -1, height: Int = -1) {
    val lp = layoutParams ?: return
    if (width >= 0) lp.width = scaleWidth(width)
    // Height also uses scaleWidth here, so a 100×100 design box stays square; setSize scales
    // height by the height factor instead.
    if (height >= 0) lp.height = scaleWidth(height)
    layoutParams = lp
}

fun View.setSize(designWidth: Int, designHeight: Int) {
    val lp = layoutParams ?: return
    lp.width = scaleWidth(designWidth)
    lp.height = scaleHeight(designHeight)
    layoutParams = lp
}

fun View.setHeightScaled(designPx: Int) {
    val lp = layoutParams ?: return
    lp.height = scaleHeight(designPx)
    layoutParams = lp
}

fun View.setMarginScaled(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(
        scaleWidth(left),
        scaleHeight(top),
        scaleWidth(right),
        scaleHeight(bottom)
    )
    layoutParams = lp
}

fun View.setPaddingScaled(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    setPadding(
        scaleWidth(left),
        scaleHeight(top),
        scaleWidth(right),
        scaleHeight(bottom)
    )
}

fun View.setCornerRadiusScaled(designPx: Int) {
    // mutate() gives this view its own drawable state, so changing the radius does not change
    // other views sharing the background; any background that is not a GradientDrawable is left as
    // it is.
    val src = background?.mutate() as? GradientDrawable ?: return
    src.cornerRadius = scaleWidth(designPx).toFloat()
}

fun View.setStartMarginScaled(designPx: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val st = scaleWidth(designPx)
    lp.leftMargin = st
    // setMarginStart needs API 17, so older devices get only the left margin.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        lp.setMarginStart(st)
    }
    layoutParams = lp
}

fun View.setEndMarginScaled(designPx: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val em = scaleWidth(designPx)
    lp.rightMargin = em
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        lp.setMarginEnd(em)
    }
    layoutParams = lp
}
