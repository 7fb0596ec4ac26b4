package com.baidu.netdisk.tv.uiframework.alert

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.R

/**
 * A full-screen card: icon, title, subtitle, a bottom hint and up to three buttons (a button
 * without text is hidden). With [canceledOnTouchOutside] a click beside the card runs
 * [onOutsideClick].
 */
class TvFullscreenDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val canceledOnTouchOutside: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {

    var onOutsideClick: (() -> Unit)? = null

    private val iconView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val bottomHintView: TextView
    private val leftButton: Button
    private val middleButton: Button
    private val rightButton: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.tv_fullscreen_dialog_view, this, true)
        // Full screen where it is added without layout params (a folder's empty state), so the card
        // sits in the middle.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        iconView = findViewById<ImageView>(R.id.fullscreen_dialog_icon)!!
        titleView = findViewById<TextView>(R.id.fullscreen_dialog_title)!!
        subtitleView = findViewById<TextView>(R.id.fullscreen_dialog_subtitle)!!
        bottomHintView = findViewById<TextView>(R.id.fullscreen_dialog_bottom_hint)!!
        leftButton = findViewById<Button>(R.id.button_left)!!
        middleButton = findViewById<Button>(R.id.button_middle)!!
        rightButton = findViewById<Button>(R.id.button_right)!!
        setOnClickListener {
            if (canceledOnTouchOutside) {
                onOutsideClick?.invoke()
            }
        }
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
        iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    fun setTitle(title: String?) {
        setText(titleView, title)
    }

    fun setSubtitle(subtitle: String?) {
        setText(subtitleView, subtitle)
    }

    fun setBottomHint(hint: CharSequence?) {
        setText(bottomHintView, hint)
    }

    fun setLeftButton(text: String?, click: OnClickListener?) = setButton(leftButton, text, click)

    fun setMiddleButton(text: String?, click: OnClickListener?) = setButton(middleButton, text, click)

    fun setRightButton(text: String?, click: OnClickListener?) = setButton(rightButton, text, click)

    private fun setText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setButton(button: Button, text: String?, click: OnClickListener?) {
        setText(button, text)
        button.setOnClickListener(click)
        if (!text.isNullOrEmpty() && !hasFocusedButton()) {
            button.requestFocus()
        }
    }

    private fun hasFocusedButton() = leftButton.isFocused || middleButton.isFocused || rightButton.isFocused
}
