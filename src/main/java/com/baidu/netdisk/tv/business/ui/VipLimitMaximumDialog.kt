/*
 * Shows a full-screen dialog on a transparent background whose only control is a button that
 * closes it. The window is set up before super.onCreate, the button is focused once attached for
 * remote navigation, and show does nothing when the activity is finishing.
 */
package com.baidu.netdisk.tv.business.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.baidu.netdisk.tv.personalcenter.R

/**
 * 会员达到上限提示弹窗
 */
class VipLimitMaximumDialog(private val activity: Activity) : Dialog(activity) {
    private var button: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Features are requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_maximum)

        // Clicking the button only dismisses the dialog.
        val button = findViewById<View>(R.id.button)
        button.setOnClickListener {
            dismiss()
        }

        // Stored in the field so onAttachedToWindow can focus it.
        this.button = button
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        this.button?.requestFocus()
    }

    override fun show() {
        // Skips showing when the owning activity is finishing.
        if (this.activity.isFinishing) {
            return
        }

        super.show()
    }

}
