/*
 * Builds the list footer that offers a reload action and a hide-tab action for one RefreshFooter.
 * The view is inflated on first access of view, and every size comes from ScreenScale design
 * widths. Clicking the border container calls header.reloadData(). Clicking the hide container
 * posts a TabHide for the header's classification type to the activity-scoped TabHideViewModel.
 * The hide container is shown only while the header's refresh signal is true, and all wiring
 * happens once at inflation because the attach, detach and bind callbacks are empty.
 */
package com.baidu.netdisk.fileclassfication.ui.footer

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.domain.refresh.RefreshFooter
import com.baidu.netdisk.fileclassfication.ui.tabhide.TabHide
import com.baidu.netdisk.fileclassfication.ui.tabhide.TabHideViewModel
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("FooterView")
class FooterView(
    private val header: RefreshFooter,
    private val activity: FragmentActivity
) : IListHeaderView<Any, RefreshFooter> {
    /**
     * Lazy, so inflation and the observer registration in onCreateView run at most once per
     * FooterView, on first access.
     */
    override val view: View by lazy { onCreateView() }

    fun onCreateView(): View {
        "onCreateView".d()
        // Inflated with a null parent, so the layout_ attributes of the XML root are not applied
        // to itemView itself.
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.classfication_refresh_footer, null)
        itemView.findViewById<View>(R.id.button_layout).also { v ->
            (v.layoutParams as? FrameLayout.LayoutParams)?.also {
                val horizontalPadding = ScreenScale.scaleDesignWidth(48)
                val verticalPadding = ScreenScale.scaleDesignWidth(17)
                v.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }
        itemView.findViewById<TextView>(R.id.text).also {
            // The string resource is parsed as HTML, so markup inside it renders as styled text
            // rather than appearing literally.
            it.text = Html.fromHtml(activity.resources.getString(R.string.classfication_refresh_footer_text))
            // Size is given in raw pixels scaled from the design width, so text follows screen
            // width and not the system font scale.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
        }
        itemView.findViewById<View>(R.id.border_container).also { v ->
            (v.layoutParams as? FrameLayout.LayoutParams)?.also { param ->
                val margin = ScreenScale.scaleDesignWidth(27)
                param.bottomMargin = margin
                param.topMargin = margin
            }
            // Reload is delegated to the RefreshFooter; this view keeps no loading state of its
            // own.
            v.setOnClickListener {
                header.reloadData()
            }
            // Focus is shown by swapping the background: the border drawable while focused and a
            // transparent color otherwise. The hide container repeats this.
            v.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    v.background = ContextCompat.getDrawable(view.context, R.drawable.refresh_footer_border)
                } else {
                    v.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        }
        itemView.findViewById<View>(R.id.hide_container).also { v ->
            (v.layoutParams as? FrameLayout.LayoutParams)?.also { param ->
                val margin = ScreenScale.scaleDesignWidth(27)
                param.bottomMargin = margin
                param.topMargin = margin
            }
            v.findViewById<TextView>(R.id.hide_text)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat())
            v.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    v.background = ContextCompat.getDrawable(view.context, R.drawable.refresh_footer_border)
                } else {
                    v.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
            v.setOnClickListener {
                // The ViewModel is scoped to the activity, so every fragment of that activity
                // reading TabHideViewModel sees this TabHide. Setting value must happen on the
                // main thread.
                ViewModelProvider(activity)[TabHideViewModel::class.java].tabHideState.value =
                    TabHide(header.getClassificationType(), true)
            }
            // GONE also removes the hide action's space from the layout, not just its drawing.
            header.observeRefresh(activity) {
                if (it) {
                    v.visibility = View.VISIBLE
                } else {
                    v.visibility = View.GONE
                }
            }
        }
        return itemView
    }

    /**
     * Nothing here undoes the listeners or observer set up in onCreateView.
     */
    override fun onDetached(view: View) {

    }

    /**
     * Does nothing: the footer passed to the constructor stays in use, and any header given here
     * is ignored.
     */
    override fun bind(header: RefreshFooter) {

    }

    override fun onAttached(view: View, lifecycleOwner: LifecycleOwner) {

    }
}
