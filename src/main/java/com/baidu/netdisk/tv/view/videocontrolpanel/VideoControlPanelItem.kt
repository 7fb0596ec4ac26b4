/*
 * Builds one focusable tile of the video player's control panel and restyles it whenever its focus
 * or selection changes. Setters such as setContent, setFrameTitle, setSubTags, setImage and the
 * corner setters fill the inflated child views and record resources in private fields. Most of
 * them then call refreshPanelState, which posts InitStateEmpty when the tile is focused, or
 * InitState(itemInitType) when it is not, into panelItemState. The focus listener posts the same
 * states, and an observer bound to the hosting VideoPlayerActivity turns each state into a
 * background, text colours, a checkmark and frame images, with a separate gold branch. When
 * scaleContentToBox is on, box and child sizes are recomputed from design values through UiScale,
 * and the tile refreshes once more on its first pre-draw after each attach.
 */
package com.baidu.netdisk.tv.view.videocontrolpanel

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.uiframework.playScaleAnimation
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ui.view.layout.UIFrameLayout
import com.baidu.netdisk.utils.SizeUtils

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

class VideoControlPanelItem(context: Context, attrs: AttributeSet? = null) : UIFrameLayout(context, attrs) {

    /**
     * Holds the tile's visual state. Only the observer registered in init reads it, so all styling
     * happens there and writers just post states. LiveData.setValue must be called on the main
     * thread.
     */
    private val panelItemState = MutableLiveData<ControlPanelState>()

    /**
     * Inflates the layout into this view, so every findViewById below relies on the ids defined in
     * video_control_item.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
            R.layout.video_control_item,
            this
        )
        isFocusable = true
        // Starts with the borderless background, which is the same look the observer applies for
        // an unfocused InitState with data 0.
        background = panelBackground(R.drawable.media_control_panel_item_no_border_bg)
        // Runs on every focus change. It delays the settings panel's auto hide, toggles the
        // shadow, scales the tile up or back, swaps the optional image and posts the matching
        // state so the observer can restyle colours and background.
        onFocusChangeListener = OnFocusChangeListener { v, gainFocus ->
            v ?: return@OnFocusChangeListener
            // Both gaining and losing focus while visible call the panel view model's
            // scheduleHide. Outside a VideoPlayerActivity this step is skipped.
            if (getVisibility() == VISIBLE) {
                (context as? VideoPlayerActivity)?.run {
                    ViewModelProvider(this).get(VideoSettingPanelViewModel::class.java)
                        .scheduleHide()
                }
            }
            // Elevation is 24dp converted to px while focused and 0 otherwise.
            helper.setShadowElevation(SizeUtils.dp2px(if (gainFocus) 24f else 0f).toFloat())
            if (gainFocus) {
                panelItemState.setValue(ControlPanelState.InitStateEmpty)
                // Passes 1f, 1.2f, 1.1f and 100L to playScaleAnimation. The else branch resets
                // scale to 1 and translationY to 0 through ViewCompat.
                v.playScaleAnimation(1f, 1.2f, 1.1f, 100L)
                // selectingImageRes is set only by setImage and is cleared by setContent, so
                // text-only tiles skip this image swap.
                selectingImageRes?.let { res ->
                    v.findViewById<ImageView>(R.id.image).setImageResource(res)
                }
            } else {
                // Carries itemInitType so the observer can tell an unselected tile (0) from a
                // selected one (any other value).
                panelItemState.setValue(ControlPanelState.InitState(itemInitType))
                ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationY(0f).start()
                imageRes?.let { res ->
                    v.findViewById<ImageView>(R.id.image).setImageResource(res)
                }
            }
        }
        (context as? VideoPlayerActivity)?.let { activity ->
            panelItemState.observe(activity) {
                // VIP focus styling needs both vipState, which comes from setSvipCornerVisible,
                // and vipFocusStyle, which defaults to true. Example: vipState true with
                // vipFocusStyle false gives the white focus look.
                val vipStyleActive = vipState && vipFocusStyle
                val mItemChecked = findViewById<ImageView>(R.id.item_checked)
                // Three cases are handled: focused; unfocused with itemInitType 0; and everything
                // else, which is an unfocused selected tile.
                when {
                    it is ControlPanelState.InitStateEmpty -> {
                        // Gold style takes precedence over VIP, so a gold tile that also has
                        // vipState uses the clarity focus background and brown text.
                        background = panelBackground(
                            when {
                                goldStyle -> R.drawable.media_control_panel_item_clarity_focus_bg
                                vipStyleActive -> R.drawable.media_control_panel_item_vip_focus_bg
                                else -> R.drawable.media_control_panel_item_focus_bg
                            }
                        )
                        val focusColor = when {
                            goldStyle -> R.color.clarity_frame_hover_brown
                            vipStyleActive -> R.color.color_402200
                            else -> R.color.white
                        }
                        findViewById<TextView>(R.id.item_content).setTextColor(activity.resources.getColor(focusColor))
                        findViewById<TextView>(R.id.item_sub_content).setTextColor(activity.resources.getColor(focusColor))
                        // Gold tiles also switch their frame images and tag colours to the hover
                        // set.
                        if (goldStyle) {
                            applyFrameImages(FrameState.HOVER)
                            tintClarityContent(FrameState.HOVER)
                        }
                        mItemChecked.setImageResource(
                            if (goldStyle || vipStyleActive) R.drawable.video_ic_checked_brown
                            else R.drawable.video_ic_checked_white
                        )
                        // onGold true means the tile sits on the gold focus background, so
                        // applySvipGoldCorner switches to the dark corner variant.
                        if (goldStyle) {
                            applySvipGoldCorner(onGold = true)
                        }
                        // While focused, the checkmark stays visible only for itemInitType 1.
                        // Other nonzero types show it only when unfocused, through the else
                        // branch.
                        mItemChecked.visibility = if (itemInitType == 1) VISIBLE else GONE
                    }
                    it is ControlPanelState.InitState && it.data == 0 -> {
                        val unselectedColor = R.color.white
                        findViewById<TextView>(R.id.item_content)
                            .setTextColor(activity.resources.getColor(unselectedColor))
                        findViewById<TextView>(R.id.item_sub_content)
                            .setTextColor(activity.resources.getColor(unselectedColor))
                        if (goldStyle) {
                            applyFrameImages(FrameState.DEFAULT)
                            tintClarityContent(FrameState.DEFAULT)
                        }
                        // Restores the gold corner variant once focus has left.
                        if (goldStyle) {
                            applySvipGoldCorner(onGold = false)
                        }
                        mItemChecked.visibility = GONE
                        background = panelBackground(R.drawable.media_control_panel_item_no_border_bg)
                    }
                    else -> {
                        // Selected text is gold in gold style and blue otherwise.
                        val selectedColor =
                            if (goldStyle) R.color.clarity_frame_tag_gold
                            else R.color.video_control_panel_current_blue
                        findViewById<TextView>(R.id.item_content)
                            .setTextColor(activity.resources.getColor(selectedColor))
                        findViewById<TextView>(R.id.item_sub_content)
                            .setTextColor(activity.resources.getColor(selectedColor))
                        if (goldStyle) {
                            applyFrameImages(FrameState.SELECTED)
                            tintClarityContent(FrameState.SELECTED)
                        }
                        if (goldStyle) {
                            applySvipGoldCorner(onGold = false)
                        }
                        // The check icon here depends on vipState alone, not on vipStyleActive, so
                        // a VIP tile shows the gold check even with vipFocusStyle off.
                        mItemChecked.setImageResource(
                            if (goldStyle || vipState) R.drawable.video_ic_checked_gold
                            else R.drawable.video_ic_checked
                        )
                        mItemChecked.visibility = VISIBLE
                        background = panelBackground(
                            if (goldStyle) R.drawable.media_control_panel_item_vip_current_bg
                            else R.drawable.media_control_panel_item_video_current_bg
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the type and reposts state immediately, so a selection change shows without waiting
     * for a focus change.
     */
    private fun setItemInitType(itemInitType: Int) {
        this.itemInitType = itemInitType
        refreshPanelState()
    }

    /**
     * Derives the state from current focus. Setters call it after changing any field the observer
     * reads. Internal visibility lets code in the same module force a restyle.
     */
    internal fun refreshPanelState() {
        panelItemState.setValue(
            if (isFocused) ControlPanelState.InitStateEmpty else ControlPanelState.InitState(itemInitType)
        )
    }

    /**
     * Returns the drawable unchanged unless scaleContentToBox is on. In that case it mutates the
     * drawable, so the new corner radius does not affect other drawables loaded from the same
     * resource. Only a GradientDrawable gets the 12-unit design radius.
     */
    private fun panelBackground(resId: Int): Drawable? {
        val drawable = context.resources.getDrawable(resId) ?: return null
        if (!scaleContentToBox) {
            return drawable
        }
        return drawable.mutate().also { mutable ->
            (mutable as? GradientDrawable)?.cornerRadius =
                UiScale.ScreenScale.scaleDesignWidth(12).toFloat()
        }
    }

    /**
     * Set by setSvipCornerVisible: true for any privilege type other than 1, otherwise the result
     * of hasSvipPrivilege.
     */
    private var vipState: Boolean = false
    /**
     * 0 means unselected. Any other value reaches the observer's selected branch, and 1 also keeps
     * the checkmark visible while focused.
     */
    private var itemInitType: Int = 0
    /**
     * Unfocused and focused resources for the image view. Both are set by setImage and cleared by
     * setContent.
     */
    private var imageRes: Int? = null
    private var selectingImageRes: Int? = null

    private var vipFocusStyle: Boolean = true

    private var goldStyle: Boolean = false
    /**
     * Corner pair from setSvipGoldCorner: the gold variant is shown on normal backgrounds and the
     * dark variant over the gold focus background.
     */
    private var svipGoldCorner: Int? = null
    private var svipDarkCorner: Int? = null

    /**
     * When true, sizes, margins and text sizes are rewritten from design values after each content
     * change.
     */
    private var scaleContentToBox: Boolean = false

    fun updateItemState(itemInitType: Int) {
        this.setItemInitType(itemInitType)
    }

    /**
     * Both fields are stored even when goldCorner is null. In that case the corner view's image
     * and visibility are left as they were.
     */
    fun setSvipGoldCorner(goldCorner: Int?, darkCorner: Int?) {
        svipGoldCorner = goldCorner
        svipDarkCorner = darkCorner
        if (goldCorner != null) {
            findViewById<ImageView>(R.id.svip_corner).run {
                setImageResource(goldCorner)
                visibility = VISIBLE
            }
        }
        refreshPanelState()
    }

    private fun applySvipGoldCorner(onGold: Boolean) {
        // Picks dark when onGold is true and gold otherwise, and returns if that variant is null.
        // Nothing changes while the corner view is hidden, so this call never reveals a corner.
        val next = (if (onGold) svipDarkCorner else svipGoldCorner) ?: return
        findViewById<ImageView>(R.id.svip_corner).run {
            if (visibility == VISIBLE) {
                setImageResource(next)
            }
        }
    }

    /**
     * Sets the shared svip_corner view directly without touching the stored gold and dark pair. A
     * null argument hides the view.
     */
    fun setLimitedFreeCorner(cornerDrawable: Int?) {
        val svipCorner = findViewById<ImageView>(R.id.svip_corner)
        if (cornerDrawable == null) {
            svipCorner.visibility = GONE
        } else {
            svipCorner.setImageResource(cornerDrawable)
            svipCorner.visibility = VISIBLE
        }
    }

    private enum class FrameState { DEFAULT, SELECTED, HOVER }

    /**
     * Only HOVER applies a colour filter; DEFAULT and SELECTED clear it. The filter targets only
     * images whose frame Triple is null, because applyFrameImage skips those images. Tag texts
     * become white, gold or brown according to the state.
     */
    private fun tintClarityContent(frameState: FrameState) {
        val tint = if (frameState == FrameState.HOVER) {
            context.resources.getColor(R.color.clarity_frame_hover_brown)
        } else null
        val textColor = context.resources.getColor(
            when (frameState) {
                FrameState.DEFAULT -> R.color.white
                FrameState.SELECTED -> R.color.clarity_frame_tag_gold
                FrameState.HOVER -> R.color.clarity_frame_hover_brown
            }
        )
        (listOfNotNull(
            if (frameMainRes == null) R.id.item_main_image else null,
            if (frameSmallRes == null) R.id.item_icon else null
        )).forEach { id ->
            findViewById<ImageView>(id)?.apply {
                if (tint != null) setColorFilter(tint) else clearColorFilter()
            }
        }
        for (id in intArrayOf(R.id.item_tag_hdr, R.id.item_tag_bitrate,
                R.id.item_tag_frame_rate, R.id.item_tag_dot_bitrate, R.id.item_tag_dot_frame_rate)) {
            findViewById<TextView>(id)?.setTextColor(textColor)
        }
    }

    /**
     * Each Triple holds default, selected and optional hover resource ids. They are set only by
     * the six-argument setFrameTitle when both default and selected ids are given, and they are
     * nulled by setContent and the two-argument setFrameTitle.
     */
    private var frameMainRes: Triple<Int, Int, Int?>? = null
    private var frameSmallRes: Triple<Int, Int, Int?>? = null

    private fun applyFrameImages(frameState: FrameState) {
        applyFrameImage(R.id.item_main_image, frameMainRes, frameState)
        applyFrameImage(R.id.item_icon, frameSmallRes, frameState)
    }

    /**
     * Skips images that have no Triple and images that are hidden. HOVER uses the third id when
     * present; otherwise it reuses the selected image with a brown filter. Example: Triple(a, b,
     * null) in HOVER shows b tinted brown.
     */
    private fun applyFrameImage(viewId: Int, res: Triple<Int, Int, Int?>?, frameState: FrameState) {
        res ?: return
        findViewById<ImageView>(viewId)?.takeIf { it.visibility == VISIBLE }?.apply {
            when (frameState) {
                FrameState.DEFAULT -> {
                    setImageResource(res.first)
                    clearColorFilter()
                }
                FrameState.SELECTED -> {
                    setImageResource(res.second)
                    clearColorFilter()
                }
                FrameState.HOVER -> {
                    val hoverRes = res.third
                    if (hoverRes != null) {
                        setImageResource(hoverRes)
                        clearColorFilter()
                    } else {
                        setImageResource(res.second)
                        setColorFilter(context.resources.getColor(R.color.clarity_frame_hover_brown))
                    }
                }
            }
        }
    }

    /**
     * Only stores the flag. The new value takes effect on the next state the observer receives.
     */
    fun setVipFocusStyle(vipStyle: Boolean) {
        vipFocusStyle = vipStyle
    }

    fun setGoldStyle(gold: Boolean) {
        goldStyle = gold
        refreshPanelState()
    }

    /**
     * Disabling only clears the flag, and sizes already applied stay as they are. If there are no
     * layoutParams yet, box sizing returns early, so onAttachedToWindow applies it again.
     */
    fun setScaleContentToBox(enabled: Boolean) {
        scaleContentToBox = enabled
        if (enabled) {
            applyScaledBoxSize()
            applyScaledContentSize()
            refreshPanelState()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scaleContentToBox) {
            applyScaledBoxSize()
        }
        // Adds a one-shot pre-draw listener that reposts state after layout. On its first call it
        // removes itself if the observer is still alive, and it returns true so the frame is
        // drawn. Each attach adds a new listener.
        viewTreeObserver.let { observer ->
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (observer.isAlive) {
                        observer.removeOnPreDrawListener(this)
                    }
                    refreshPanelState()
                    return true
                }
            })
        }
    }

    /**
     * The box is 336 by 128 design units, with 12-unit horizontal margins and 10-unit vertical
     * margins. Margins apply only when the parent supplies MarginLayoutParams. layoutParams is
     * reassigned only when some value differs, so an unchanged box does not request a new layout.
     */
    private fun applyScaledBoxSize() {
        val boxW = UiScale.ScreenScale.scaleDesignWidth(336)
        val boxH = UiScale.ScreenScale.scaleDesignWidth(128)
        val margin = UiScale.ScreenScale.scaleDesignWidth(12)
        val vMargin = UiScale.ScreenScale.scaleDesignWidth(10)
        val lp = layoutParams ?: return
        val mlp = lp as? ViewGroup.MarginLayoutParams
        if (lp.width != boxW || lp.height != boxH ||
            (mlp != null && (mlp.leftMargin != margin || mlp.rightMargin != margin ||
                    mlp.topMargin != vMargin || mlp.bottomMargin != vMargin))
        ) {
            lp.width = boxW
            lp.height = boxH
            mlp?.setMargins(margin, vMargin, margin, vMargin)
            layoutParams = lp
        }
    }

    /**
     * Re-derives child sizes from design values. Image heights are 26, 32 and 28, the title text
     * size is 32, subtitle and tag text sizes are 24, top gaps are 9, dot gaps are 6, and the
     * content group width is 280. It reads current visibility, so it must run after the caller
     * changes which children are shown.
     */
    private fun applyScaledContentSize() {
        val mainImage = findViewById<ImageView>(R.id.item_main_image)
        val iconImage = findViewById<ImageView>(R.id.item_icon)
        mainImage?.let { setScaledImageHeight(it, designedHeightPx = 26) }
        iconImage?.let { setScaledImageHeight(it, designedHeightPx = 32) }
        findViewById<TextView>(R.id.item_content)?.also { tv ->
            setScaledTextSize(tv, designedSizePx = 32)
            applyTitleWeight(tv)
            // The title gets an 8-unit start margin only when both the icon and the title are
            // visible; otherwise the margin is 0.
            val hasIcon = iconImage != null && iconImage.visibility == VISIBLE
                    && tv.visibility == VISIBLE
            (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                val start = if (hasIcon) UiScale.ScreenScale.scaleDesignWidth(8) else 0
                if (lp.leftMargin != start) {
                    lp.leftMargin = start
                    tv.layoutParams = lp
                }
            }
        }
        findViewById<TextView>(R.id.item_sub_content)?.also { tv ->
            setScaledTextSize(tv, designedSizePx = 24)
            (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                val top = UiScale.ScreenScale.scaleDesignWidth(9)
                if (lp.topMargin != top) {
                    lp.topMargin = top
                    tv.layoutParams = lp
                }
            }
        }
        for (id in intArrayOf(R.id.item_tag_hdr, R.id.item_tag_bitrate,
                R.id.item_tag_frame_rate, R.id.item_tag_dot_bitrate, R.id.item_tag_dot_frame_rate)) {
            findViewById<TextView>(id)?.let { setScaledTextSize(it, designedSizePx = 24) }
        }
        for (id in intArrayOf(R.id.item_tag_dot_bitrate, R.id.item_tag_dot_frame_rate)) {
            findViewById<TextView>(id)?.let { tv ->
                (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                    val gap = UiScale.ScreenScale.scaleDesignWidth(6)
                    lp.rightMargin = gap
                    lp.leftMargin = gap
                    tv.layoutParams = lp
                }
            }
        }
        findViewById<ViewGroup>(R.id.item_tag_group)?.let { group ->
            (group.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                val top = UiScale.ScreenScale.scaleDesignWidth(9)
                if (lp.topMargin != top) {
                    lp.topMargin = top
                    group.layoutParams = lp
                }
            }
        }
        // Runs after the title's text size is set, because the row height is measured from the
        // title's font metrics.
        alignTitleRowToTextLineHeight(mainImage)
        findViewById<ViewGroup>(R.id.item_content_group)?.let { group ->
            val alignW = UiScale.ScreenScale.scaleDesignWidth(280)
            group.layoutParams?.let { lp ->
                if (lp.width != alignW) {
                    lp.width = alignW
                    group.layoutParams = lp
                }
            }
        }
        findViewById<ImageView>(R.id.svip_corner)?.let { setScaledImageHeight(it, designedHeightPx = 28) }
        findViewById<ImageView>(R.id.item_checked)?.let { mItemChecked ->
            setScaledImageHeight(mItemChecked, designedHeightPx = 32)
            (mItemChecked.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
                lp.rightMargin = UiScale.ScreenScale.scaleDesignWidth(14)
                lp.bottomMargin = UiScale.ScreenScale.scaleDesignWidth(12)
                mItemChecked.layoutParams = lp
            }
        }
    }

    /**
     * With a visible main image, the row is fixed to the height of one line of title text.
     * Otherwise, or when the title view is missing, the row uses WRAP_CONTENT.
     */
    private fun alignTitleRowToTextLineHeight(mainImage: ImageView?) {
        val row = findViewById<ViewGroup>(R.id.item_title_row) ?: return
        val newH = if (mainImage != null && mainImage.visibility == VISIBLE) {
            findViewById<TextView>(R.id.item_content)?.let { singleLineHeight(it) }
                ?: ViewGroup.LayoutParams.WRAP_CONTENT
        } else ViewGroup.LayoutParams.WRAP_CONTENT
        row.layoutParams?.let {
            if (it.height != newH) {
                it.height = newH
                row.layoutParams = it
            }
        }
    }

    private fun singleLineHeight(tv: TextView): Int {
        // top is negative above the baseline, so the result is the full line span. Example: top
        // -30 and bottom 8 give 38 px.
        val fm = tv.paint.fontMetricsInt
        return fm.bottom - fm.top
    }

    /**
     * Fixes the height and sets width to WRAP_CONTENT, which lets adjustViewBounds derive the
     * width from the image's aspect ratio.
     */
    private fun setScaledImageHeight(imageView: ImageView, designedHeightPx: Int) {
        imageView.adjustViewBounds = true
        val targetH = UiScale.ScreenScale.scaleDesignWidth(designedHeightPx)
        imageView.layoutParams?.let { lp ->
            if (lp.height != targetH || lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = targetH
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                imageView.layoutParams = lp
            }
        }
    }

    /**
     * Uses COMPLEX_UNIT_PX, so the scaled value is applied as-is with no further sp or density
     * scaling.
     */
    private fun setScaledTextSize(textView: TextView, designedSizePx: Int) {
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UiScale.ScreenScale.scaleDesignWidth(designedSizePx).toFloat()
        )
    }

    /**
     * Weight 600 needs the API 28 Typeface.create overload; older releases fall back to bold.
     */
    private fun applyTitleWeight(textView: TextView) {
        textView.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(Typeface.SANS_SERIF, 600, false)
        } else {
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
    }

    /**
     * Type 1 hides the corner and takes vipState from the account check. Any other type, null
     * included, forces vipState true and shows a corner. cornerDrawable overrides the choice;
     * otherwise type 2 picks the trail corner, other types pick the svip corner, and each has a
     * TV-only variant. Example: type 2 with isOnlyTv true shows trail_corner_tv_only.
     */
    fun setSvipCornerVisible(privilegeType: Int?, isOnlyTv: Boolean = false, cornerDrawable: Int? = null) {
        if (privilegeType == 1) {
            vipState = hasSvipPrivilege()
            findViewById<View>(R.id.svip_corner).visibility = GONE
        } else {
            vipState = true
            findViewById<ImageView>(R.id.svip_corner).run {
                val res = cornerDrawable ?: when (privilegeType) {
                    2 -> if (isOnlyTv) R.drawable.trail_corner_tv_only else R.drawable.trail_corner
                    else -> if (isOnlyTv) R.drawable.svip_corner_tv_only else R.drawable.svip_corner
                }
                setImageDrawable(context.resources.getDrawable(res))
                visibility = VISIBLE
            }
        }
    }

    /**
     * Switches the tile to text only. It clears the image and frame resources so the focus handler
     * and frame styling cannot reuse stale ids, and it hides every other child.
     */
    fun setContent(content: String) {
        imageRes = null
        selectingImageRes = null
        frameMainRes = null
        frameSmallRes = null
        findViewById<TextView>(R.id.item_content).run {
            text = content
            visibility = VISIBLE
        }
        findViewById<View>(R.id.item_sub_content).visibility = GONE
        findViewById<View>(R.id.item_tag_group).visibility = GONE
        findViewById<View>(R.id.item_icon).visibility = GONE
        findViewById<View>(R.id.item_main_image).visibility = GONE
        findViewById<View>(R.id.image).visibility = GONE
        if (scaleContentToBox) applyScaledContentSize()
    }

    fun setContentSingleLine() {
        findViewById<TextView>(R.id.item_content).run {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * A null or empty value hides the subtitle. The tag group is hidden either way, while
     * setSubTags hides the subtitle in turn.
     */
    fun setSubContent(content: String?) {
        findViewById<TextView>(R.id.item_sub_content).run {
            if (content.isNullOrEmpty()) visibility = GONE else {
                text = content
                visibility = VISIBLE
            }
        }
        findViewById<View>(R.id.item_tag_group).visibility = GONE
        if (scaleContentToBox) applyScaledContentSize()
    }

    /**
     * Sets only the icon view. It stores no Triple and does not repost state.
     */
    fun setFrameIcon(imageRes: Int?) {
        findViewById<ImageView>(R.id.item_icon).run {
            if (imageRes == null) visibility = View.GONE else {
                setImageResource(imageRes)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Drops the stored Triples, so under gold style hover tinting comes from tintClarityContent's
     * filter. The text title shows only when there is no main image. Unlike the six-argument form,
     * it does not repost state.
     */
    fun setFrameTitle(frameIcon: Int?, frameMainImage: Int?) {
        frameMainRes = null
        frameSmallRes = null
        findViewById<View>(R.id.item_content).visibility = if (frameMainImage == null) VISIBLE else GONE
        findViewById<ImageView>(R.id.item_icon).run {
            if (frameIcon == null) visibility = GONE else {
                setImageResource(frameIcon)
                clearColorFilter()
                visibility = VISIBLE
            }
        }
        findViewById<ImageView>(R.id.item_main_image).run {
            if (frameMainImage == null) visibility = GONE else {
                setImageResource(frameMainImage)
                clearColorFilter()
                visibility = VISIBLE
            }
        }
        if (scaleContentToBox) applyScaledContentSize()
    }

    fun setFrameTitle(
        frameIcon: Int?, frameIconSelected: Int?, frameIconHover: Int?,
        frameMainImage: Int?, frameMainImageSelected: Int?, frameMainImageHover: Int?
    ) {
        findViewById<View>(R.id.item_content).visibility = if (frameMainImage == null) VISIBLE else GONE
        findViewById<ImageView>(R.id.item_icon).run {
            if (frameIcon == null) visibility = GONE else {
                setImageResource(frameIcon)
                clearColorFilter()
                visibility = VISIBLE
            }
        }
        findViewById<ImageView>(R.id.item_main_image).run {
            if (frameMainImage == null) visibility = GONE else {
                setImageResource(frameMainImage)
                clearColorFilter()
                visibility = VISIBLE
            }
        }
        // Triples are kept only when both the default and selected ids exist. A null hover id
        // makes HOVER reuse the selected image with a tint.
        frameMainRes = if (frameMainImage != null && frameMainImageSelected != null)
            Triple(frameMainImage, frameMainImageSelected, frameMainImageHover) else null
        frameSmallRes = if (frameIcon != null && frameIconSelected != null)
            Triple(frameIcon, frameIconSelected, frameIconHover) else null
        refreshPanelStateWithScale()
    }

    /**
     * Each tag shows only for a non-empty string, but the dots depend only on null checks.
     * Example: hdr "HDR", bitrate null and frameRate "60" hide the bitrate dot and show the
     * frame-rate dot. The group hides only when all three values are null.
     */
    fun setSubTags(hdr: String?, bitrate: String?, frameRate: String?) {
        findViewById<View>(R.id.item_sub_content).visibility = GONE
        setTagText(findViewById<TextView>(R.id.item_tag_hdr), hdr)
        setTagText(findViewById<TextView>(R.id.item_tag_bitrate), bitrate)
        setTagText(findViewById<TextView>(R.id.item_tag_frame_rate), frameRate)
        findViewById<View>(R.id.item_tag_dot_bitrate).visibility =
            if (bitrate != null && hdr != null) VISIBLE else GONE
        findViewById<View>(R.id.item_tag_dot_frame_rate).visibility =
            if (frameRate != null && (hdr != null || bitrate != null)) VISIBLE else GONE
        findViewById<View>(R.id.item_tag_group).visibility =
            if (hdr != null || bitrate != null || frameRate != null) VISIBLE else GONE
        refreshPanelStateWithScale()
    }

    private fun setTagText(tv: TextView, text: String?) {
        if (text.isNullOrEmpty()) tv.visibility = GONE else {
            tv.text = text
            tv.visibility = VISIBLE
        }
    }

    private fun refreshPanelStateWithScale() {
        // Resizes children first when scaling is on, then reposts state.
        if (scaleContentToBox) applyScaledContentSize()
        refreshPanelState()
    }

    /**
     * Returns null when the title view or its text is missing.
     */
    fun getContent(): String? =
        findViewById<TextView>(R.id.item_content)?.text?.toString()

    /**
     * width and height are written straight into the image's existing layoutParams. The focused or
     * unfocused resource is chosen now, and the focus listener switches between them later.
     */
    fun setImage(imageRes: Int, selectingImageRes: Int, width: Int, height: Int) {
        this.imageRes = imageRes
        this.selectingImageRes = selectingImageRes
        findViewById<ImageView>(R.id.image).run {
            layoutParams.width = width
            layoutParams.height = height
            val resId = if (isFocused) selectingImageRes else imageRes
            setImageResource(resId)
            visibility = VISIBLE
        }
        findViewById<View>(R.id.item_content).visibility = GONE
    }

    /**
     * Either an SVIP account or a valid seven-day privilege counts. The == true comparison treats
     * a null result as false.
     */
    private fun hasSvipPrivilege(): Boolean =
        (AccountInfo.isSVip() || PrivilegeContext.Companion.privilegeSevenDaysValid() == true)
}
