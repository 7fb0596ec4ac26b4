/*
 * Implements the ui_framework service. Toast requests go to one lazily created ToastHelper, and
 * dialog, card and upgrade requests build TV dialog objects by chaining their setters, then return
 * them to the caller. Icon resource ids are turned into drawables through SkinManager's skin
 * resources, so icons follow the active skin. The service also reports the top activity and
 * whether an activity is marked do-not-disturb. It opens the home page once no unfinished activity
 * is left.
 */
package com.baidu.netdisk.tv.uiframework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogCallback
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogController
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.alert.AppUpgradeDialog
import com.baidu.netdisk.tv.uiframework.alert.NewAppUpdateDialog
import com.baidu.netdisk.tv.uiframework.alert.TvBusinessDialog
import com.baidu.netdisk.tv.uiframework.alert.TvDialog
import com.baidu.netdisk.tv.uiframework.alert.TvFullscreenDialogFragment
import com.baidu.netdisk.tv.uiframework.alert.TvFullscreenDialogView
import com.baidu.netdisk.tv.uiframework.alert.ToastHelper
import com.torsavio.kotlin.extension.Tag
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext
import com.torsavio.kotlin.extension.d
import com.bralatec.themeskin.loader.SkinManager

@Tag("UiFrameworkService")
class UiFrameworkServiceImpl: IUiFrameworkService {

    /**
     * Created on the first toast-related call and shared by every toast method, so setWindowFlags
     * and clearToasts act on the same helper that shows the toasts.
     */
    private val toastHelper by lazy { ToastHelper() }

    // Toast related methods
    override fun showTimedToast(activity: Activity, text: String, duration: Long): Int {
        // A plain timed toast, with no icon and no close option.
        return toastHelper.showToast(activity, text, null, duration, false)
    }

    override fun showToast(
        activity: Activity,
        text: String,
        icon: Drawable?,
        duration: Long,
        canClose: Boolean
    ): Int {
        return toastHelper.showToast(activity, text, icon, duration, canClose)
    }

    override fun showVipToast(
        activity: Activity,
        text: String,
        icon: Drawable?,
        duration: Long,
        canClose: Boolean,
        maxWidth: Int?,
        textRadius: Float?,
        backgroundColor: Int?,
        textTopMargin: Float?,
        textEndMargin: Float?
    ): Int {
        // All nullable styling values are forwarded as given, nulls included.
        return toastHelper.showStyledToast(activity, text, icon, duration, canClose, maxWidth, textRadius, backgroundColor, textTopMargin, textEndMargin)
    }

    override fun showTipToast(
        activity: Activity,
        text: String,
        animationAsset: String,
        canClose: Boolean,
        duration: Long,
        lottieImagePath: String?
    ): Int {
        // A null lottieImagePath is passed on as an empty string.
        return toastHelper.showLottieToast(activity, text, animationAsset, canClose, duration, lottieImagePath.orEmpty())
    }

    override fun showTextToast(activity: Activity, text: String, iconRes: Int, canClose: Boolean): Int {
        // The icon id is looked up in the active skin's resources, not the activity's own.
        val icon = SkinManager.getSkinResources().getDrawable(iconRes)
        return toastHelper.showIconToast(activity, text, icon, canClose)
    }

    override fun setWindowFlags(flags: Int) {
        // Goes to the shared helper, which is created here if no toast has been shown yet.
        toastHelper.setWindowFlags(flags)
    }

    override fun clearToasts() {
        toastHelper.clearToasts()
    }

    /**
     * Read on every access rather than cached, so it reflects the current top activity.
     */
    override val topActivity: FragmentActivity?
        get() = OldBaseActivity.getTopActivity()

    override fun createCardView(
        context: Context,
        iconDrawable: Drawable,
        title: String,
        description: String,
        btn1Text: String,
        btn1Click: View.OnClickListener,
        btn2Text: String,
        btn2Click: View.OnClickListener,
        btn3Text: String?,
        btn3Click: View.OnClickListener,
        canceledOnTouchOutside: Boolean
    ): View {
        // Unlike the dialog builders, this receives the icon as a ready drawable, so no skin
        // lookup happens here.
        return TvFullscreenDialogView(context, null, 0, canceledOnTouchOutside).apply {
            setIcon(iconDrawable)
            setTitle(title)
            setSubtitle(description)
            setLeftButton(btn1Text, btn1Click)
            setMiddleButton(btn2Text, btn2Click)
            setRightButton(btn3Text, btn3Click)
        }
    }

    override fun createDialogFragment(
        icon: Int,
        title: String,
        description: String,
        hint: CharSequence,
        button1Text: String,
        button1Click: View.OnClickListener,
        button2Text: String,
        button2Click: View.OnClickListener,
        button3Text: String,
        button3Click: View.OnClickListener,
        dismissListener: () -> Unit
    ): Fragment {
        // Resolves the icon id in the skin resources, then delegates to the drawable-based
        // builder, which also accepts nullable texts and listeners.
        val drawable = SkinManager.getSkinResources().getDrawable(icon)
        return createFullscreenDialogFragmentWithIcon(
            iconDrawable = drawable,
            title = title,
            subtitle = description,
            bottomHint = hint,
            button1Text = button1Text,
            button1Click = button1Click,
            button2Text = button2Text,
            button2Click = button2Click,
            button3Text = button3Text,
            button3Click = button3Click,
            dismissListener = dismissListener
        )
    }

    /**
     * 基于全屏 Dialog 的实现
     */
    fun createFullscreenDialogFragmentWithIcon(
        iconDrawable: Drawable,
        title: String,
        subtitle: String?,
        bottomHint: CharSequence?,
        button1Text: String?,
        button1Click: View.OnClickListener?,
        button2Text: String?,
        button2Click: View.OnClickListener?,
        button3Text: String?,
        button3Click: View.OnClickListener?,
        dismissListener: () -> Unit
    ): Fragment {
        // The fragment is only configured here and not added to any FragmentManager, so the caller
        // must show it.
        return TvFullscreenDialogFragment().apply {
            setIcon(iconDrawable)
            setTitle(title)
            setSubtitle(subtitle)
            setBottomHint(bottomHint)
            setLeftButton(button1Text, button1Click)
            setMiddleButton(button2Text, button2Click)
            setRightButton(button3Text, button3Click)
            setDismissListener(dismissListener)
        }
    }

    override fun showCancelableDialog(
        activity: Activity,
        icon: Int,
        title: String,
        description: CharSequence?,
        button1Text: String?,
        button1Click: View.OnClickListener?,
        button2Text: String?,
        button2Click: View.OnClickListener?,
        canceledOnTouchOutside: Boolean
    ): Dialog {
        // Ids of 0 or below skip the skin lookup and give a null icon; for example, icon = 0
        // yields a dialog without an icon.
        val drawable = if (icon > 0 ) SkinManager.getSkinResources().getDrawable(icon) else null
        // Only two button slots are used: button1 goes to the left and button2 to the right.
        return TvDialog(activity)
            .setIcon(drawable)
            .setTitle(title)
            .setDescription(description)
            .setLeftButton(button1Text, button1Click)
            .setRightButton(button2Text, button2Click)
            .setIsCancelable(canceledOnTouchOutside)
    }

    override fun showFullDialog(
        activity: Activity,
        icon: Int,
        title: String,
        description: CharSequence?,
        button1Text: String?,
        button1Click: View.OnClickListener?,
        button2Text: String?,
        button2Click: View.OnClickListener?,
        canceledOnTouchOutside: Boolean,
        hideBack: Boolean
    ): Dialog {
        val drawable = if (icon > 0 ) SkinManager.getSkinResources().getDrawable(icon) else null
        // Same build as showCancelableDialog, with setIsForbidBack(hideBack) added at the end of
        // the chain.
        return TvDialog(activity)
            .setIcon(drawable)
            .setTitle(title)
            .setDescription(description)
            .setLeftButton(button1Text, button1Click)
            .setRightButton(button2Text, button2Click)
            .setIsCancelable(canceledOnTouchOutside)
            .setIsForbidBack(hideBack)
    }

    override fun showConfirmDialog(
        activity: Activity,
        icon: Int,
        title: String,
        description: CharSequence,
        button1Text: String?,
        button1Click: View.OnClickListener,
        button2Text: String?,
        button2Click: View.OnClickListener?,
    ): Dialog {
        // The id is always looked up, with no positive check, so callers must pass a valid
        // drawable id.
        val drawable = SkinManager.getSkinResources().getDrawable(icon)
        return TvBusinessDialog(activity)
            .setIcon(drawable)
            .setTitle(title)
            .setDescription(description)
            .setLeftButton(button1Text, button1Click)
            .setRightButton(button2Text, button2Click)
    }

    override fun showSimpleDialog(
        activity: Activity,
        title: String,
        description: CharSequence,
        upgradeClickListener: View.OnClickListener,
        canceledOnTouchOutside: Boolean
    ): Dialog {
        // Uses the one-argument AppUpgradeDialog constructor, whereas showTitledDialog passes
        // false as a second argument.
        return AppUpgradeDialog(activity)
            .setTitle(title)
            .setDescription(description)
            .setActionClickListener(upgradeClickListener)
            .setIsForceUpdate(canceledOnTouchOutside)

    }

    override fun createUpgradeController(activity: Activity, callback: IUpgradeDialogCallback): IUpgradeDialogController {
        // The NewAppUpdateDialog itself serves as the controller, with the callback supplied at
        // construction.
        return NewAppUpdateDialog(activity, callback)
    }

    override fun showTitledDialog(
        activity: Activity,
        title: String,
        subtitle: String,
        description: CharSequence,
        finishAppClickListener: View.OnClickListener,
        canceledOnTouchOutside: Boolean
    ): Dialog {
        // The button labels come from string resources resolved through the passed activity, so
        // they follow that activity's configuration.
        return AppUpgradeDialog(activity, false)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setActionClickListener(finishAppClickListener)
            .setIsForceUpdate(canceledOnTouchOutside)
            .setButtonText(
                activity.getString(R.string.exit_app_button),
                activity.getString(R.string.understand_button)
            )
    }

    override fun isActivityVisible(activity: Activity): Boolean {
        // Any activity that is not a TvBaseActivity gives null and so returns false; for a
        // TvBaseActivity the result is its isDoNotDisturbActivity value, logged before returning.
        val visible = (activity as? TvBaseActivity)?.isDoNotDisturbActivity()
        if (visible == null) return false
        d("${activity?.javaClass?.simpleName} is do not disturb: $visible")
        return visible
    }

    override fun backToMainActivity() {
        // 只剩正在关闭的页面时打开首页, 否则返回栈中下一个页面即可
        if (OldBaseActivity.sActivities.none { !it.isFinishing }) {
            // The application context is used because every tracked activity is finishing. For
            // example, with one activity whose isFinishing is true, none returns true and the home
            // page opens; an empty list also returns true.
            HomeContext.pageHome(AppContextHolder.getApplicationContext())
        }
    }

    override fun serviceName(): String {
        // A fixed name that matches the ui_framework component.
        return "ui_framework"
    }

}
