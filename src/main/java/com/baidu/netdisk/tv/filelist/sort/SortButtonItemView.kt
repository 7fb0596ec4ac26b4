/*
 * A sort option row for a TV popup, made of a label and a direction icon that is shown only while
 * the option is selected. The label text, selected state and top/bottom flags come from
 * TimelineSortButton XML attributes at inflation. refreshOrderIcon marks the option selected or
 * not and records which up or down icons to use. updateUI, driven by the focus listener, swaps
 * between the normal and focused icon and picks the label colour. setButtonSelected toggles the
 * selected colour and icon visibility without changing which icons are stored.
 */
package com.baidu.netdisk.tv.filelist.sort

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale

class SortButtonItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {

    private var button_text: TextView? = null
    private var select_icon: ImageView? = null
    private val textSize: Float
    private val btnText: String
    // 按钮是否被选中
    var btnSelected: Boolean = false
    private var isTop: Boolean = false
    private var isBottom: Boolean = false
    /**
     * Set by refreshOrderIcon; while it is null, updateUI falls back to the up-arrow icons.
     */
    private var selectIconRes: Int? = null
    private var focusSelectIconRes: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.sort_button_item_view, this)
        val ta = context.obtainStyledAttributes(attr, R.styleable.TimelineSortButton)
        textSize = ta.getDimension(R.styleable.TimelineSortButton_sbTextSize, 0f)
        btnText = ta.getString(R.styleable.TimelineSortButton_sbText) ?: ""
        btnSelected = ta.getBoolean(R.styleable.TimelineSortButton_sbSelected, false)
        isTop = ta.getBoolean(R.styleable.TimelineSortButton_isTop, false)
        isBottom = ta.getBoolean(R.styleable.TimelineSortButton_isBottom, false)
        button_text = findViewById(R.id.button_text)
        select_icon = findViewById(R.id.select_icon)
        // Caps the icon at 32 design-width units, scaled to the screen, in both width and height.
        select_icon?.maxWidth = ScreenScale.scaleDesignWidth(32)
        select_icon?.maxHeight = ScreenScale.scaleDesignWidth(32)
        initView()
        ta.recycle()

        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            updateUI(hasFocus)
        }
    }

    private fun initView() {
        button_text?.text = btnText
        button_text?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleWidth(32, 1920).toFloat())
        setButtonSelected(btnSelected)
    }

    fun setButtonSelected(isSelected: Boolean) {
        // Returns early when the state is unchanged, so the colour and visibility are reapplied
        // only on an actual change.
        if (btnSelected == isSelected) return

        btnSelected = isSelected
        if (isSelected) {
            button_text?.setTextColor(context.resources.getColor(R.color.light_blue))
            select_icon?.visibility = VISIBLE
        } else {
            button_text?.setTextColor(context.resources.getColor(R.color.white))
            select_icon?.visibility = GONE
        }
    }

    fun refreshOrderIcon(selected: Boolean, order: Int) {
        if (selected) {
            // order 1 = ascending
            val iconRes = if (order == 1) {
                R.drawable.ic_sort_popup_up
            } else {
                R.drawable.ic_sort_popup_down
            }
            selectIconRes = iconRes
            // For example, order 1 stores ic_sort_popup_up and its focus variant, while order 0 or
            // 2 stores the down pair.
            focusSelectIconRes = if (order == 1) {
                R.drawable.ic_sort_popup_focus_up
            } else {
                R.drawable.ic_sort_popup_focus_down
            }
            button_text?.setTextColor(context.resources.getColor(R.color.light_blue))
            select_icon?.visibility = VISIBLE
            select_icon?.setImageDrawable(context.resources.getDrawable(iconRes))
            btnSelected = true
            // Focus is requested first so that updateUI reads the new focus state and shows the
            // focused icon and white text when focus was granted.
            this.requestFocus()
            updateUI(hasFocus())
        } else {
            button_text?.setTextColor(context.resources.getColor(R.color.white))
            select_icon?.visibility = GONE
            // Only the colour and visibility are reset here, and the stored icon choices remain
            // for the next selection.
            btnSelected = false
        }
    }


    private fun updateUI(hasFocus: Boolean) {
        val baseIcon = selectIconRes ?: R.drawable.ic_sort_popup_up
        val focusIcon = focusSelectIconRes ?: R.drawable.ic_sort_popup_focus_up
        select_icon?.setImageResource(if (hasFocus) focusIcon else baseIcon)

        // Focus always gives white text, and light_blue marks a selected option that is not
        // focused.
        if (hasFocus) {
            button_text?.setTextColor(context.resources.getColor(R.color.white))
        } else if (btnSelected) {
            button_text?.setTextColor(context.resources.getColor(R.color.light_blue))
        } else {
            button_text?.setTextColor(context.resources.getColor(R.color.white))
        }
    }

}
