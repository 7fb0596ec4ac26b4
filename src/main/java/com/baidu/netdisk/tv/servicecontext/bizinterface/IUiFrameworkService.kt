package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IUiFrameworkService : IApplicationService {
    /**
     * Null when no activity is on top, so callers must check it before use.
     */
    val topActivity: FragmentActivity?

    fun showTextToast(
        activity: Activity,
        text: String,
        toastType: Int,
        toastPosition: Boolean,
    ): Int

    fun showTimedToast(activity: Activity, text: String, duration: Long): Int

    /**
     * Duration is in milliseconds, 3000 by default.
     */
    fun showToast(
        activity: Activity,
        text: String,
        icon: Drawable? = null,
        duration: Long = 3000L,
        customStyle: Boolean = false
    ): Int

    /**
     * The nullable styling parameters carry non-null defaults, so passing null explicitly differs
     * from leaving them out.
     */
    fun showVipToast(
        activity: Activity,
        text: String,
        icon: Drawable? = null,
        duration: Long = 3000L,
        customStyle: Boolean = false,
        maxWidth: Int? = null,
        textRadius: Float? = 15f,
        backgroundColor: Int? = 0xFF03081A.toInt(),
        textTopMargin: Float? = 8f,
        textEndMargin: Float? = 20f
    ): Int

    fun showTipToast(
        context: Activity,
        text: String,
        detailText: String,
        useSpecialIcon: Boolean,
        duration: Long,
        actionText: String?
    ): Int

    fun clearToasts()

    /**
     * The dialog methods return a nullable Dialog, so callers must handle the case where none was
     * shown.
     */
    fun showConfirmDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence,
        confirmText: String, confirmListener: View.OnClickListener,
        cancelText: String, cancelListener: View.OnClickListener
    ): Dialog?

    fun showCancelableDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence?,
        confirmText: String?, confirmListener: View.OnClickListener?,
        cancelText: String?, cancelListener: View.OnClickListener?,
        isPublicBackground: Boolean
    ): Dialog

    fun showFullDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence?,
        confirmText: String?, confirmListener: View.OnClickListener?,
        cancelText: String?, cancelListener: View.OnClickListener?,
        isPublicBackground: Boolean, forceRightLayout: Boolean
    ): Dialog?

    fun showSimpleDialog(
        activity: Activity,
        title: String,
        description: CharSequence,
        confirmListener: View.OnClickListener,
        isPublicBackground: Boolean
    ): Dialog?

    fun showTitledDialog(
        activity: Activity, icon: String, title: String, description: CharSequence,
        confirmListener: View.OnClickListener, isPublicBackground: Boolean,
    ): Dialog?

    fun createCardView(
        context: Context,
        icon: Drawable,
        title: String,
        subTitle: String,
        description: String,
        confirmListener: View.OnClickListener,
        mainQrText: String,
        qrListener: View.OnClickListener,
        cancelText: String?,
        cancelListener: View.OnClickListener,
        isPublicBackground: Boolean,
    ): View

    fun setWindowFlags(flags: Int)

    fun createDialogFragment(
        type: Int,
        title: String,
        subTitle: String,
        content: CharSequence,
        btnText: String,
        btnClickListener: View.OnClickListener,
        rightText: String,
        rightClickListener: View.OnClickListener,
        directText: String,
        directClickListener: View.OnClickListener,
        listener: () -> Unit
    ): Fragment

    /**
     * Checks whether the given activity is visible at the time of the call.
     */
    fun isActivityVisible(activity: Activity): Boolean

    /**
     * Builds a controller for the upgrade dialog that reports user actions back through
     * upgradeDialogCallback.
     */
    fun createUpgradeController(
        context: Activity,
        upgradeDialogCallback: IUpgradeDialogCallback
    ): IUpgradeDialogController

    /**
     * 回到应用主页: 没有其他页面留在栈中时打开首页.
     */
    fun backToMainActivity()
}
