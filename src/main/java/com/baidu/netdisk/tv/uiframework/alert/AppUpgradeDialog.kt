/*
 * A full-screen, skinned upgrade prompt for TV with an install button and a decline button, set up
 * through chained setters that each return the dialog. isActionButtonOnRight decides which of the
 * left and right views plays each role. Both buttons change their shadow when focus moves, and the
 * first attach focuses a visible button. Marking the update as forced hides the decline button,
 * blocks cancelling and makes back finish the owning activity. Up and down keys scroll the
 * description, and show does nothing once the activity is finishing.
 */
package com.baidu.netdisk.tv.uiframework.alert

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import com.baidu.netdisk.keyboard.IKeyBoardListener
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.utils.SizeUtils
import com.bralatec.themeskin.loader.SkinManager

@SuppressLint("InflateParams")
class AppUpgradeDialog(private val activity: Activity, private val isActionButtonOnRight: Boolean = true) : Dialog(activity), IKeyBoardListener {

    private val contentView = LayoutInflater.from(activity).inflate(R.layout.view_upgrade_dialog, null, false)

    private val titleTextView: TextView = contentView.findViewById(R.id.title)

    private val subtitleTextView: TextView = contentView.findViewById(R.id.subtitle)

    private val descriptionTextVIew: TextView = contentView.findViewById(R.id.description)

    private val descriptionScrollView: ScrollView = contentView.findViewById(R.id.description_scroller)

    private val buttonLayout: ViewGroup = contentView.findViewById(R.id.button_layout)

    /**
     * When the action sits on the right this uses the left view, otherwise the right; declining
     * only dismisses the dialog.
     */
    private val negativeButton: UIButton = contentView.findViewById<UIButton>(if (isActionButtonOnRight) R.id.button_left else R.id.button_right).apply {
        setOnFocusChangeListener { _, hasFocus -> setButtonBg(this, buttonLayout, hasFocus) }
        setOnClickListener { dismiss() }
        text = "暂不安装"
    }

    /**
     * No click listener is set here, so the button reacts to clicks only after
     * setActionClickListener.
     */
    private val actionButton: UIButton = contentView.findViewById<UIButton>(if (isActionButtonOnRight) R.id.button_right else R.id.button_left).apply {
        setOnFocusChangeListener { _, hasFocus -> setButtonBg(this, buttonLayout, hasFocus) }
        text = "立即安装"
    }

    private var isForceUpdate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window feature and flags are set before super.onCreate; the sticky immersive flags keep
        // the navigation bar hidden, and the transparent background leaves only the inflated
        // layout visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(SizeUtils.dp2px(456f), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * onAttachedToWindow runs again when the dialog is shown after a dismiss; this flag limits the
     * initial focus request to the first attach.
     */
    private var isInitialFocusRequested = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInitialFocusRequested) {
            return
        }
        isInitialFocusRequested = true

        // The primary button is always the one in the right-hand view. With a forced update and
        // the action on the left, the hidden decline button is skipped and focus goes to the
        // action button.
        val primaryFocusedButton: UIButton? = if (isActionButtonOnRight) actionButton else negativeButton
        val secondaryFocusedButton: UIButton? = if (isActionButtonOnRight) negativeButton else actionButton

        if (primaryFocusedButton?.visibility == View.VISIBLE) {
            primaryFocusedButton.requestFocus()
        } else if (secondaryFocusedButton?.visibility == View.VISIBLE) {
            secondaryFocusedButton.requestFocus()
        }
    }

    fun setTitle(title: String): AppUpgradeDialog {
        titleTextView.text = title
        return this
    }

    fun setSubtitle(subTitle: String?): AppUpgradeDialog {
        subtitleTextView.text = subTitle
        subtitleTextView.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        return this
    }

    fun setDescription(description: CharSequence): AppUpgradeDialog {
        // An empty description hides the text view but keeps any earlier text in it.
        if (TextUtils.isEmpty(description)) {
            descriptionTextVIew.visibility = View.GONE
        } else {
            descriptionTextVIew.visibility = View.VISIBLE
            descriptionTextVIew.text = description
        }
        return this
    }

    fun setActionClickListener(clickListener: View.OnClickListener): AppUpgradeDialog {
        actionButton.setOnClickListener {
            clickListener.onClick(it)
            dismiss()
        }
        return this
    }

    fun setButtonText(actionButtonText: String?, negativeButtonText: String?): AppUpgradeDialog {
        // Null or empty texts keep the current labels, so either button can be changed alone.
        if (!TextUtils.isEmpty(actionButtonText)) {
            actionButton.text = actionButtonText;
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.text = negativeButtonText;
        }
        return this
    }

    fun setIsForceUpdate(isForce: Boolean): AppUpgradeDialog {
        isForceUpdate = isForce

        // A forced dialog cannot be cancelled by back or by outside touches; back goes to
        // onBackPressed instead.
        setCancelable(!isForce)
        setCanceledOnTouchOutside(!isForce)

        negativeButton.visibility = if (isForce) View.GONE else View.VISIBLE

        return this
    }

    override fun onBackPressed() {
        if (isForceUpdate) {
            activity.finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun setButtonBg(button: UIButton, parent: ViewGroup?, hasFocus: Boolean) {
        button.helper.apply {
            // A focused button gets a 12dp shadow in the skin's focused color and an unfocused one
            // a zero radius; the parent is then invalidated so it redraws.
            setShadowRadius(SizeUtils.dp2px(if (hasFocus) 12f else 0f))
            shadowColor = SkinManager.getInstance().getColor(if (hasFocus) R.color.common_dialog_button_shadow_focused else R.color.common_dialog_button_shadow)
        }

        parent?.invalidate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through onBackPressed so the forced-update rule applies; up and down move the
        // description by 22dp per press and consume the key; other keys return false and are not
        // handled here.
        return when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    descriptionScrollView.scrollBy(0, SizeUtils.dp2px(-22f))
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    descriptionScrollView.scrollBy(0, SizeUtils.dp2px(22f))
                    true
                }
                else -> {
                    false
                }
            }
        }

    override fun show() {
        // Showing is skipped while the activity is finishing, so no window is added for it.
        if (activity.isFinishing) {
            return
        }
        super.show()
        window?.setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        // The second setLayout replaces the first, so the window fills the screen; the content
        // view then also fills it, replacing the 456dp width set in onCreate.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        contentView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        contentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

    }
}
