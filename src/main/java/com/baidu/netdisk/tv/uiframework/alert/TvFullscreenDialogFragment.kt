package com.baidu.netdisk.tv.uiframework.alert

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A [TvFullscreenDialogView] shown as a full-screen dialog; the content may be set before the view
 * exists and is applied when it is created. The dismiss listener runs when the dialog goes away.
 */
class TvFullscreenDialogFragment : DialogFragment() {

    private var icon: Drawable? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var bottomHint: CharSequence? = null
    private val buttons = arrayOfNulls<Pair<String?, View.OnClickListener?>>(3)
    private var dismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TvFullscreenDialogView(inflater.context).apply {
            setIcon(icon)
            setTitle(title)
            setSubtitle(subtitle)
            setBottomHint(bottomHint)
            buttons[0]?.let { setLeftButton(it.first, it.second) }
            buttons[1]?.let { setMiddleButton(it.first, it.second) }
            buttons[2]?.let { setRightButton(it.first, it.second) }
        }
    }

    private fun dialogView(): TvFullscreenDialogView? = view as? TvFullscreenDialogView

    fun setIcon(icon: Drawable?) {
        this.icon = icon
        dialogView()?.setIcon(icon)
    }

    fun setTitle(title: String?) {
        this.title = title
        dialogView()?.setTitle(title)
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
        dialogView()?.setSubtitle(subtitle)
    }

    fun setBottomHint(hint: CharSequence?) {
        this.bottomHint = hint
        dialogView()?.setBottomHint(hint)
    }

    fun setLeftButton(text: String?, click: View.OnClickListener?) {
        buttons[0] = text to click
        dialogView()?.setLeftButton(text, click)
    }

    fun setMiddleButton(text: String?, click: View.OnClickListener?) {
        buttons[1] = text to click
        dialogView()?.setMiddleButton(text, click)
    }

    fun setRightButton(text: String?, click: View.OnClickListener?) {
        buttons[2] = text to click
        dialogView()?.setRightButton(text, click)
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
