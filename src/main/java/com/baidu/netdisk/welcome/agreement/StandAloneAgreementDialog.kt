/*
 * Full-screen, focus-driven agreement dialog for TV, with a text area that opens the privacy page
 * and up to two buttons, configured through chained setters before show. A button click runs the
 * caller's listener first and then dismisses the dialog. Focus restyles the text colors and button
 * shadows, and on first attach focus goes to the right button if it is visible, otherwise to the
 * left. isForbidBack swallows key events in onKeyDown, while canCancel governs onBackPressed and
 * the platform cancel flags.
 */
package com.baidu.netdisk.welcome.agreement

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.baidu.netdisk.ui.view.widget.UIButton
import com.baidu.netdisk.utils.SizeUtils
import com.baidu.netdisk.welcome.R
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

class StandAloneAgreementDialog(private val activity: Activity) : Dialog(activity) {

    private var isForbidBack = false

    private val contentView: View = LayoutInflater.from(activity)
            .inflate(R.layout.view_agreement_dialog, null, false)
    private val agreementText1: TextView = contentView.findViewById(R.id.agreement_text_1)
    private val agreementText2: TextView = contentView.findViewById(R.id.agreement_text_2)
    private val agreementLayout: View = contentView.findViewById(R.id.agreement_text_layout)
    private val buttonLayout: ViewGroup = contentView.findViewById(R.id.button_layout)
    private val leftButton: UIButton = contentView.findViewById(R.id.button_left)
    private val rightButton: UIButton = contentView.findViewById(R.id.button_right)

    private var canCancel: Boolean = true
    private var isInitialFocusRequested: Boolean = false

    init {
        // Shadow styling is wired once here, so it applies whatever text or listener the setters
        // give later.
        leftButton.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> setButtonBg(leftButton, buttonLayout, hasFocus) }
        rightButton.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> setButtonBg(rightButton, buttonLayout, hasFocus) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires the window feature to be set before setContentView. The decor flags
        // hide the navigation bar in sticky immersive mode, and the transparent background leaves
        // only the layout's own drawing.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        window?.setBackgroundDrawable(ColorDrawable(0))
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        setupDesc()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard places focus only on the first attach, not again if the window is re-attached.
        if (isInitialFocusRequested) return
        isInitialFocusRequested = true
        when {
            rightButton.visibility == View.VISIBLE -> rightButton.requestFocus()
            leftButton.visibility == View.VISIBLE -> leftButton.requestFocus()
        }
    }

    private fun setupDesc() {
        // Both texts share one color switch: gc17 while the layout has focus, gc36 otherwise.
        agreementLayout.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            agreementText1.setTextColor(view.context.resources.getColor(
                    if (hasFocus) R.color.ui_color_gc17
                    else R.color.ui_color_gc36
            ))
            agreementText2.setTextColor(view.context.resources.getColor(
                    if (hasFocus) R.color.ui_color_gc17
                    else R.color.ui_color_gc36
            ))
        }
        agreementLayout.setOnClickListener {
            // Open the standalone privacy page
            it?.context?.let { context -> PersonalCenterContext.pageStandaloneprivacy(context) }
        }
    }

    fun setLeftButton(text: String?, clickListener: View.OnClickListener?): StandAloneAgreementDialog {
        configureButton(leftButton, text, clickListener)
        return this
    }

    fun setRightButton(text: String?, clickListener: View.OnClickListener?): StandAloneAgreementDialog {
        configureButton(rightButton, text, clickListener)
        return this
    }

    private fun configureButton(button: Button,
                                text: String?,
                                clickListener: View.OnClickListener?) {
        // Null or empty text hides the button and returns early, leaving its old listener and the
        // button row's visibility unchanged.
        if (TextUtils.isEmpty(text)) {
            button.visibility = View.GONE
            return
        }

        button.visibility = View.VISIBLE
        button.text = text
        // Dismiss runs after the listener, so a listener that opens another dialog does so while
        // this one is still showing.
        button.setOnClickListener {
            clickListener?.onClick(it)
            dismiss()
        }

        if (leftButton.visibility == View.GONE && rightButton.visibility == View.GONE) {
            buttonLayout.visibility = View.GONE
        } else {
            buttonLayout.visibility = View.VISIBLE
        }
    }

    private fun setButtonBg(button: UIButton, parent: ViewGroup?, hasFocus: Boolean) {
        val shadowHelper = button.helper
        // A focused button gets a 12dp shadow in the focused color; losing focus sets the radius
        // to 0. SizeUtils converts the radius to pixels.
        shadowHelper.setShadowRadius(SizeUtils.dp2px(if (hasFocus) 12f else 0f))
        shadowHelper.setShadowColor(button.context.resources.getColor(
                if (hasFocus) R.color.common_dialog_button_shadow_focused
                else R.color.common_dialog_button_shadow
        ))
        // The parent is invalidated so the row redraws with the changed shadow.
        parent?.invalidate()
    }

    fun setIsCancelable(isCancelable: Boolean): StandAloneAgreementDialog {
        this.canCancel = isCancelable
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCancelable)
        return this
    }

    /**
     * Whatever the parameter name says, this sets only isForbidBack; AgreementActivity passes
     * true.
     */
    fun setIsForbidBack(isCancelable: Boolean): StandAloneAgreementDialog {
        this.isForbidBack = isCancelable
        return this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isForbidBack) {
            // With isForbidBack on, BACK and HOME key-downs are consumed here before the default
            // handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Back dismisses only when canCancel is true and otherwise does nothing.
        if (canCancel) {
            dismiss()
        }
    }

    override fun show() {
        // When the activity is finishing, no dialog is shown and the call returns silently.
        if (activity.isFinishing) {
            return
        }
        super.show()
        // After super.show, both sizes are forced to match-parent, replacing the wrap-content
        // given in onCreate.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView.layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
