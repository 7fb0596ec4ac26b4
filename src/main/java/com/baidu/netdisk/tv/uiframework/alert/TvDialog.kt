/*
 * A full-screen dialog with an icon, title, description and two optional buttons that adds control
 * over the back key and cancelling. As in the business variant, the content is inflated once and
 * found in init, chained setters fill it, onCreate sets up a title-less transparent full-screen
 * window, and show() expands the layout to match the parent. canCancel decides whether the back
 * press dismisses, and it mirrors the framework's cancelable and touch-outside flags. isForbidBack
 * makes onKeyDown consume BACK and HOME presses. Button focus toggles a shadow whose color is read
 * from app resources, and clicks run the listener and then dismiss.
 */
package com.baidu.netdisk.tv.uiframework.alert

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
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

/**
 * 全屏对话框
 */
class TvDialog(private val activity: Activity) : Dialog(activity) {
    /**
     * Inflated with a null parent, so its layout params stay null until setContentView attaches it
     * in onCreate.
     */
    private val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.view_tv_dialog, null, false)

    private val iconImageView: ImageView
    private val titleTextView: TextView
    private val descriptionTextVIew: TextView

    private val buttonLayout: ViewGroup
    private val leftButton: UIButton
    private val rightButton: UIButton

    /**
     * canCancel gates onBackPressed and starts true, so by default back dismisses the dialog.
     */
    private var canCancel = true
    private var isInitialFocusRequested = false
    /**
     * When true, onKeyDown swallows BACK and HOME instead of passing them to Dialog.
     */
    private var isForbidBack = false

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
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        // Both dimensions wrap the content at first; show() replaces them with MATCH_PARENT.
        setContentView(
                contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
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
        // Right is preferred over left; with both hidden, focus is left wherever the framework
        // puts it.
        when {
            rightButton.visibility == View.VISIBLE -> rightButton.requestFocus()
            leftButton.visibility == View.VISIBLE -> leftButton.requestFocus()
        }
    }

    fun setIcon(drawable: Drawable?): TvDialog {
        // Null hides the icon, and a later non-null call shows it again, so the two calls undo
        // each other.
        if (drawable == null) {
            iconImageView.visibility = View.GONE
            return this
        }

        iconImageView.visibility = View.VISIBLE
        iconImageView.setImageDrawable(drawable)
        return this
    }

    fun setTitle(title: String): TvDialog {
        titleTextView.text = title
        return this
    }

    fun setDescription(description: CharSequence?): TvDialog {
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
    ): TvDialog {
        configureButton(leftButton, text, clickListener)
        return this
    }

    fun setRightButton(
            text: String?,
            clickListener: View.OnClickListener?
    ): TvDialog {
        configureButton(rightButton, text, clickListener)
        return this
    }

    private fun configureButton(
            button: Button,
            text: String?,
            clickListener: View.OnClickListener?
    ) {
        // Empty or null text hides the button and returns before the row visibility below is
        // recomputed.
        if (TextUtils.isEmpty(text)) {
            button.visibility = View.GONE
            return
        } else {
            button.visibility = View.VISIBLE
            button.text = text
            // The wrapped click always dismisses, even when the caller passes a null listener.
            button.setOnClickListener { v ->
                clickListener?.onClick(v)
                dismiss()
            }
        }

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
            // Focused gives a 12dp radius in pixels and unfocused gives 0, so only the focused
            // button shows a shadow.
            setShadowRadius(
                SizeUtils.dp2px(
                            if (hasFocus) 12.0f
                            else 0.0f
                    ).toInt()
            )
            setShadowColor(
                button.context.resources.getColor(
                            if (hasFocus) R.color.common_dialog_button_shadow_focused
                            else R.color.common_dialog_button_shadow
                    )
            )
        }
        parent?.invalidate()
    }

    /**
     * Keeps canCancel, which onBackPressed reads, in step with the framework's cancelable and
     * touch-outside flags.
     */
    fun setIsCancelable(isCancelable: Boolean): TvDialog {
        this.canCancel = isCancelable
        this.setCancelable(isCancelable)
        this.setCanceledOnTouchOutside(isCancelable)
        return this
    }

    /**
     * The parameter value is stored directly as isForbidBack; true blocks the BACK and HOME keys
     * in onKeyDown.
     */
    fun setIsForbidBack(isCancelable: Boolean): TvDialog {
        this.isForbidBack = isCancelable
        return this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Since && binds tighter than ||, this reads !isForbidBack || (key is neither BACK nor
        // HOME); with isForbidBack true and KEYCODE_BACK, both sides are false, so the key is
        // consumed by returning true.
        return if (!isForbidBack || keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            super.onKeyDown(keyCode, event)
        } else true
    }

    override fun onBackPressed() {
        // Dismisses directly instead of calling super, so canCancel alone decides whether back
        // closes the dialog.
        if (canCancel) {
            dismiss()
        }
    }

    override fun show() {
        // Showing is skipped when the host activity is finishing.
        if (activity.isFinishing) {
            return
        }

        super.show()
        window?.setLayout(-1, -1)
        // The null check covers content that was never attached; after super.show() has run
        // onCreate, the params exist and are switched to MATCH_PARENT.
        val layoutParams = contentView.layoutParams
        if (layoutParams != null) {
            layoutParams.width = -1
            layoutParams.height = -1
        }
    }
}
