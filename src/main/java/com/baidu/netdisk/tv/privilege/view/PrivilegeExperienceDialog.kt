/*
 * Shows a full-screen dialog for the seven-day privilege. With valid true it announces the trial
 * and hides its button; with valid false it reports expiry and shows a button that either opens
 * the pay cashier or just closes the dialog. onCreate sets up the window, binds the views, asks
 * whether channel payment is forbidden and then calls setStyle, which fills text, image and button
 * for the chosen mode. show writes a timestamp for that mode to preferences before the dialog
 * appears.
 */
package com.baidu.netdisk.tv.privilege.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.privilege.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.ui.view.widget.UIButton

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

/**
 * 7天特权- 开始和到期提示
 * @param valid true:即将体验，false:到期提示
 */
class PrivilegeExperienceDialog(
    private val activity: Activity,
    private val valid: Boolean
) : Dialog(activity) {

    private var rootView: ViewGroup? = null

    private var title: TextView? = null
    private var description: TextView? = null
    private var introduceImage: ImageView? = null
    private var button: UIButton? = null

    /**
     * Set from the channelPayIsForbid callback; both the button label in setStyle and the click
     * branch read it.
     */
    private var isPayForbid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 全屏，覆盖状态栏
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privilege_experience)

        //调整弹窗对话框宽度
        rootView = findViewById(R.id.dialog_layout)
        val layoutParams = rootView?.layoutParams
        // The root width is the design value 1040, converted by ScreenScale for the current
        // screen.
        layoutParams?.width = ScreenScale.scaleDesignWidth(1040)
        rootView?.layoutParams = layoutParams

        PackageControlContext.Companion.channelPayIsForbid { isPayForbid = it }

        title = findViewById(R.id.title_text)
        description = findViewById(R.id.desc_text)
        introduceImage = findViewById(R.id.intro_image)
        button = findViewById(R.id.button)

        // Both branches dismiss the dialog; only when payment is allowed is the cashier page
        // opened first, with the source tag "video_definition".
        button?.setOnClickListener {
            if (isPayForbid) {
                dismiss()
            } else {
                PersonalCenterContext.pagePaycashier(
                    context,
                    "video_definition"
                )
                dismiss()
            }
        }

        setStyle()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back always closes the dialog and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }

        // In valid mode the button is GONE, so confirm, centre and up keys close the dialog
        // instead; other keys, and these keys in expiry mode, are left unhandled here.
        if (valid && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            dismiss()
            return true
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Gives the button focus as soon as the dialog is attached, so remote keys reach it in
        // expiry mode.
        button?.requestFocus()
    }

    override fun show() {
        // When the activity is finishing, nothing is shown and no timestamp is written.
        if (activity.isFinishing) {
            return
        }
        // Each mode writes its own key, holding the time in milliseconds at which the dialog was
        // shown.
        if (valid) {
            AppConfig.preferences().putLong(
                "seven_days_privilege_start_tip_time",
                System.currentTimeMillis()
            )
        } else {
            AppConfig.preferences().putLong(
                "seven_days_privilege_end_tip_time",
                System.currentTimeMillis()
            )
        }
        super.show()
    }

    /**
     * Fills the views for the current mode. The image is always 848 design units wide, but it is
     * 475 high in valid mode and 363 in expiry mode; both sizes are scaled by ScreenScale.
     */
    private fun setStyle() {
        if (valid) {
            title?.setText(R.string.seven_days_privilege_valid_dialog_title)
            description?.setText(R.string.seven_days_privilege_valid_dialog_desc)
            introduceImage?.let {
                val params = it.layoutParams
                params.width = ScreenScale.scaleDesignWidth(848)
                params.height = ScreenScale.scaleDesignHeight(475)
                it.layoutParams = params
                ImageLoader.getInstance().display(
                    "https://cdn.example/amis/2026-7/1782908856472/seven_days_privilege_valid_dialog_image.png",
                    it,
                    null
                )
            }
            button?.visibility = View.GONE
        } else {
            title?.setText(R.string.seven_days_privilege_invalid_dialog_title)
            description?.setText(R.string.seven_days_privilege_invalid_dialog_desc)
            introduceImage?.let {
                val params = it.layoutParams
                params.width = ScreenScale.scaleDesignWidth(848)
                params.height = ScreenScale.scaleDesignHeight(363)
                it.layoutParams = params
                ImageLoader.getInstance().display(
                    "https://cdn.example/amis/2026-7/1782908856205/seven_days_privilege_invalid_dialog_image.png",
                    it,
                    null
                )
            }
            button?.visibility = View.VISIBLE
            // The label uses isPayForbid as it stands when setStyle runs: "know" when payment is
            // forbidden and "buy" otherwise, matching the click branch.
            button?.setText(
                if (isPayForbid)
                    R.string.seven_days_privilege_dialog_btn_know
                else
                    R.string.seven_days_privilege_dialog_btn_buy
            )
        }
    }
}
