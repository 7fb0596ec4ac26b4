/*
 * A full-screen alert with an icon, title, description and up to two buttons, built on Dialog. The
 * content view is inflated once at construction and its widgets are found in init, so the chained
 * setters can fill them before or after show. onCreate sets up a title-less, full-screen,
 * transparent window and attaches the content view; show() then stretches the window and the
 * content to match the parent. On first attachment, focus goes to the right button if it is
 * visible, otherwise to the left one. Focus changes toggle a button shadow colored through
 * SkinManager, and any button click runs the caller's listener and then dismisses.
 */
package com.baidu.netdisk.tv.uiframework.alert

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.utils.SizeUtils
import com.bralatec.themeskin.loader.SkinManager

/**
 * 全屏业务对话框
 */
class TvBusinessDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Inflated without a parent, once per dialog, so the same views are reused on every show and
     * the setters only touch these fields.
     */
    private val contentView = LayoutInflater.from(activity)
        .inflate(R.layout.view_bussiness_dialog, null, false)

    private val iconImageView: ImageView
    private val titleTextView: TextView
    private val descriptionTextVIew: TextView

    private val buttonLayout: ViewGroup
    private val leftButton: UIButton
    private val rightButton: UIButton

    /**
     * Set on the first attachment so that the initial focus request runs once per dialog instance.
     */
    private var isInitialFocusRequested = false

    init {
        iconImageView = contentView.findViewById(R.id.icon)
        titleTextView = contentView.findViewById(R.id.title)
        descriptionTextVIew = contentView.findViewById(R.id.description)
        buttonLayout = contentView.findViewById(R.id.button_layout)
        leftButton = contentView.findViewById(R.id.button_left)
        rightButton = contentView.findViewById(R.id.button_right)

        leftButton.setOnFocusChangeListener { _, hasFocus -> setButtonBg(leftButton, buttonLayout, hasFocus) }
        rightButton.setOnFocusChangeListener { _, hasFocus ->
            setButtonBg(rightButton, buttonLayout, hasFocus)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView below, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        // The width here is 456dp with wrapped height; show() later widens both to match the
        // parent.
        setContentView(
            contentView, ViewGroup.LayoutParams(
                SizeUtils.dp2px(456.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInitialFocusRequested) {
            // 对话框消失后重新显示，此时view不会再走重新设置焦点的流程
            return
        }
        isInitialFocusRequested = true
        // The right button wins when both are visible; if neither is visible, no view is asked for
        // focus.
        when {
            rightButton.visibility == View.VISIBLE -> rightButton.requestFocus()
            leftButton.visibility == View.VISIBLE -> leftButton.requestFocus()
        }
    }

    fun setIcon(drawable: Drawable?): TvBusinessDialog {
        // A null drawable leaves the icon from the layout unchanged rather than hiding it.
        if (drawable == null) {
            return this
        }
        iconImageView.setImageDrawable(drawable)
        return this
    }

    fun setTitle(title: String): TvBusinessDialog {
        titleTextView.text = title
        return this
    }

    fun setDescription(description: CharSequence?): TvBusinessDialog {
        // Null or empty text hides the description, so it takes no space.
        if (TextUtils.isEmpty(description)) {
            descriptionTextVIew.visibility = View.GONE
        } else {
            descriptionTextVIew.visibility = View.VISIBLE
            descriptionTextVIew.text = description
        }
        return this
    }

    fun setLeftButton(
        text: String?,
        clickListener: View.OnClickListener?
    ): TvBusinessDialog {
        configureButton(leftButton, text, clickListener)
        return this
    }

    fun setRightButton(
        text: String?,
        clickListener: View.OnClickListener?
    ): TvBusinessDialog {
        configureButton(rightButton, text, clickListener)
        return this
    }

    private fun configureButton(
        button: Button,
        text: String?,
        clickListener: View.OnClickListener?
    ) {
        // Null or empty text hides the button and returns early, which skips the row update below.
        if (TextUtils.isEmpty(text)) {
            button.visibility = View.GONE
            return
        } else {
            button.visibility = View.VISIBLE
            button.text = text
            // The listener may be null; either way the dialog dismisses after the listener
            // returns.
            button.setOnClickListener { v ->
                clickListener?.onClick(v)
                dismiss()
            }
        }

        // This is reached only after a button was just made visible, so the row ends up visible
        // here.
        if (leftButton.visibility == View.GONE && rightButton.visibility == View.GONE) {
            buttonLayout.visibility = View.GONE
        } else {
            buttonLayout.visibility = View.VISIBLE
        }
    }

    private fun setButtonBg(
        button: UIButton,
        parent: ViewGroup?,
        hasFocus: Boolean
    ) {
        button.helper.run {
            // A focused button gets a 12dp shadow radius converted to pixels and truncated to Int;
            // an unfocused one gets 0, which removes the shadow.
            setShadowRadius(
                SizeUtils.dp2px(
                    if (hasFocus) {
                        12.0f
                    } else {
                        0.0f
                    }
                ).toInt()
            )
            setShadowColor(
                SkinManager.getInstance().getColor(
                    if (hasFocus) {
                        R.color.business_dialog_button_shadow_focused
                    } else {
                        R.color.common_dialog_button_shadow
                    }
                )
            )
        }
        // Invalidating the row makes it redraw with the new shadow.
        parent?.invalidate()
    }

    override fun show() {
        // Nothing is shown for a finishing activity, since its window is being torn down.
        if (activity.isFinishing) {
            return
        }

        super.show()
        // super.show() runs onCreate on the first show, which attaches the content view with its
        // layout params; only after that can these -1 (MATCH_PARENT) values replace the 456dp
        // width.
        window?.setLayout(-1, -1)
        contentView.layoutParams.width = -1
        contentView.layoutParams.height = -1
    }
}
