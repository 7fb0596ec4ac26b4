/*
 * One facade for the app's UI helpers: toasts in several styles, confirm, cancelable, full-screen,
 * simple and titled dialogs, card views, dialog fragments, window flags, visibility checks,
 * upgrade dialog controllers and a way back to the main screen. Several overloads with default
 * bodies adapt older call shapes onto the abstract methods by filling in fixed values such as icon
 * 0, null cancel listeners or 3000 ms, so implementers only supply the abstract ones. Every toast
 * method returns an Int, and most dialog builders return a nullable Dialog.
 */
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
     * Nullable, so any caller that needs an activity must handle the case where none is available.
     */
    val topActivity: FragmentActivity?

    fun showTextToast(
        activity: Activity,
        text: String,
        iconRes: Int,
        canClose: Boolean,
    ): Int

    /**
     * Like showToast, but with no icon parameter and a duration that must be passed; durations
     * here are Long milliseconds, and 3000 is the default elsewhere.
     */
    fun showTimedToast(activity: Activity, text: String, duration: Long): Int

    /**
     * The defaults give no icon, 3000 ms and no close button. The needLongTime overload of
     * showTextToast below calls this with 5000 or 3000 and leaves canClose false.
     */
    fun showToast(
        activity: Activity,
        text: String,
        icon: Drawable? = null,
        duration: Long = 3000L,
        canClose: Boolean = false
    ): Int

    /**
     * Adds layout styling to showToast, and every styling parameter except maxWidth has a non-null
     * default. The literal 0xFF03081A is typed as a Long because it exceeds Int range, so toInt()
     * is needed to keep its 32 bits as an Int color.
     */
    fun showVipToast(
        activity: Activity,
        text: String,
        icon: Drawable? = null,
        duration: Long = 3000L,
        canClose: Boolean = false,
        maxWidth: Int? = null,
        textRadius: Float? = 15f,
        backgroundColor: Int? = 0xFF03081A.toInt(),
        textTopMargin: Float? = 8f,
        textEndMargin: Float? = 20f
    ): Int

    /**
     * animationAsset is required while lottieImagePath may be null. The personal-center overload
     * below forwards jsonName and openSourceBasePath here, and its repeat argument lands in the
     * canClose position.
     */
    fun showTipToast(
        context: Activity,
        text: String,
        animationAsset: String,
        canClose: Boolean,
        duration: Long,
        lottieImagePath: String?
    ): Int

    /**
     * Takes no activity, unlike every show method above.
     */
    fun clearToasts()

    /**
     * Unlike showCancelableDialog, this one requires the confirm listener and a non-null
     * description, and its result may be null.
     */
    fun showConfirmDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence,
        confirmText: String?, confirmListener: View.OnClickListener,
        cancelText: String?, cancelListener: View.OnClickListener?
    ): Dialog?

    fun showCancelableDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence?,
        confirmText: String?, confirmListener: View.OnClickListener?,
        cancelText: String?, cancelListener: View.OnClickListener?,
        canceledOnTouchOutside: Boolean
    ): Dialog

    /**
     * The personal center's form: a full-screen or plain cancelable dialog without icon; the
     * cancel button only closes it.
     */
    fun showCancelableDialog(
        context: Activity, requestCode: Int, title: String, content: CharSequence?, isFullScreen: Boolean,
        cancelBtnText: String?, cancelBgText: String?, confirmBtnText: String?,
        confirmListener: View.OnClickListener?
    ): Dialog? = if (isFullScreen) {
        // Full-screen branch: icon 0, content passed as the description, no cancel listener, not
        // cancelable by an outside touch, and hideBack false. For example, isFullScreen = true
        // with title "Logout" becomes showFullDialog(context, 0, "Logout", content,
        // confirmBtnText, confirmListener, cancelBtnText, null, false, false).
        showFullDialog(context, 0, title, content, confirmBtnText, confirmListener,
            cancelBtnText, null, false, false)
    } else {
        // Plain branch: the same mapping onto the nine-parameter showCancelableDialog, whose
        // non-null Dialog is widened to Dialog?.
        showCancelableDialog(context, 0, title, content, confirmBtnText, confirmListener,
            cancelBtnText, null, false)
    }

    /**
     * The personal center's tip toast: the title beside the animation of the asset jsonName (its
     * images in the asset folder openSourceBasePath), for the duration.
     */
    fun showTipToast(
        context: Activity, title: String, jsonName: String, duration: Long, repeat: Boolean,
        openSourceBasePath: String
    ): Int = showTipToast(context, title, jsonName, repeat, duration, openSourceBasePath)

    /** A text toast with an icon (a drawable resource), 3 s or, when needLongTime, 5 s. */
    fun showTextToast(context: Activity, content: String, needLongTime: Boolean, iconId: Int): Int =
        showToast(context, content, context.getDrawable(iconId), if (needLongTime) 5000L else 3000L)

    /**
     * Full-screen counterpart of showCancelableDialog with an extra hideBack flag; the
     * personal-center overload passes hideBack as false.
     */
    fun showFullDialog(
        activity: Activity, icon: Int, title: String, description: CharSequence?,
        confirmText: String?, confirmListener: View.OnClickListener?,
        cancelText: String?, cancelListener: View.OnClickListener?,
        canceledOnTouchOutside: Boolean, hideBack: Boolean
    ): Dialog?

    fun showSimpleDialog(
        activity: Activity,
        title: String,
        description: CharSequence,
        confirmListener: View.OnClickListener,
        isPublicBackground: Boolean
    ): Dialog?

    fun showTitledDialog(
        activity: Activity, title: String, subtitle: String, description: CharSequence,
        confirmListener: View.OnClickListener, isPublicBackground: Boolean,
    ): Dialog?

    fun createCardView(
        context: Context,
        icon: Drawable,
        title: String,
        subTitle: String,
        btn1Text: String,
        btn1Click: View.OnClickListener,
        btn2Text: String,
        btn2Click: View.OnClickListener,
        btn3Text: String?,
        btn3Click: View.OnClickListener,
        canceledOnTouchOutside: Boolean,
    ): View

    /**
     * No activity is passed, so the implementation decides which window receives the raw flags.
     */
    fun setWindowFlags(flags: Int)

    /**
     * Dialog fragment with three buttons and a dismiss callback. The single-button overload below
     * calls this with an empty hint, makes its right button button 1, and gives buttons 2 and 3
     * empty texts and no-op listeners.
     */
    fun createDialogFragment(
        icon: Int,
        title: String,
        subTitle: String,
        hint: CharSequence,
        button1Text: String,
        button1Click: View.OnClickListener,
        button2Text: String,
        button2Click: View.OnClickListener,
        button3Text: String,
        button3Click: View.OnClickListener,
        dismissListener: () -> Unit
    ): Fragment

    /**
     * The icon dialog with one right button (the form the players' network layers use); the left
     * button parameters are optional and unused here.
     */
    fun createDialogFragment(
        iconResId: Int,
        mainTitle: String,
        subTitle: String,
        buttonLeftIcon: Drawable?,
        buttonRight: String,
        buttonRightClk: (View) -> Unit,
        buttonLeftIconClick: ((View) -> Unit)?,
        buttonLeftFocusChanged: ((View, Boolean) -> Unit)?,
        buttonLeftClick: ((View) -> Unit)?,
        buttonRightFocusChanged: ((View, Boolean) -> Unit)?,
        onDismissCallback: () -> Unit
    ): Fragment = createDialogFragment(
        iconResId, mainTitle, subTitle, "", buttonRight, View.OnClickListener { buttonRightClk(it) },
        "", View.OnClickListener { }, "", View.OnClickListener { }, onDismissCallback
    )

    /**
     * Takes the activity explicitly instead of relying on topActivity.
     */
    fun isActivityVisible(activity: Activity): Boolean

    /**
     * The returned controller drives the dialog's states, while upgradeDialogCallback receives the
     * user's confirm, cancel, retry and dismiss choices.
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
