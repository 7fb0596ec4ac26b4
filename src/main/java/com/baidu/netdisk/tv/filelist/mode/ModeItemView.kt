/*
 * A focusable TV menu entry that inflates an icon-and-label layout into itself and takes its label
 * and icon from the mode_text and left_icon XML attributes. The label size is scaled from a design
 * width of 32. After a caller marks the item as the current mode, refreshUi switches its colours
 * and icon between a focused look and a selected look. The focus listener repeats this on every
 * focus change.
 */
package com.baidu.netdisk.tv.filelist.mode

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ModeItemView")
class ModeItemView(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {
    private var modeIcon: ImageView? = null
    private var modeTxtView: TextView? = null
    /**
     * refreshUi restyles the item only while this is true; other items keep the label colour and
     * icon from the XML.
     */
    var currentMode: Boolean = false
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.mode_button_item_view, this)
        isFocusable = true

        modeIcon = findViewById(R.id.mode_icon)
        modeTxtView = findViewById(R.id.mode_text)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ModeItemView)
            val modeTxt = typedArray.getText(R.styleable.ModeItemView_mode_text)
            "modeTxt:$modeTxt".d()
            modeTxtView?.text = modeTxt
            modeTxtView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())

            val iconDrawable = typedArray.getDrawable(R.styleable.ModeItemView_left_icon)
            if (currentMode) {
                refreshUi(hasFocus())
            } else {
                modeIcon?.setImageDrawable(iconDrawable)
            }
            typedArray.recycle()
        }

        // This fires on every focus gain or loss, but for an item that is not the current mode it
        // changes nothing.
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            refreshUi(hasFocus)
        }
    }

    fun refreshUi(hasFocus: Boolean) {
        if (currentMode) {
            // When focused, the item shows white text and the mode_focus icon; when unfocused, it
            // shows light_blue text and the mode_select icon.
            modeTxtView?.setTextColor(ContextCompat.getColor(context, if (hasFocus) {
                R.color.white
            } else {
                R.color.light_blue
            }))
            modeIcon?.setImageResource(if (hasFocus) {
                R.drawable.mode_focus
            } else {
                R.drawable.mode_select
            })
        }
    }
}
