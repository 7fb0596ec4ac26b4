/*
 * Shows the placeholder for a hidden classification tab: a focusable container with scaled hint
 * text and an icon, which draws a border while it has focus. Clicking it writes a TabHide,
 * carrying this fragment's classification type and false, into the activity-scoped
 * TabHideViewModel, so observers of tabHideState can show the tab again. Focus moves to the
 * container when the view is created and each time the fragment is unhidden. A statistics event is
 * sent on creation.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.ui.tabhide.TabHide
import com.baidu.netdisk.fileclassfication.ui.tabhide.TabHideViewModel
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("HideFragment")
class HideFragment : Fragment() {
    // 可获取焦点的隐藏提示容器
    var hiddenView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_hide_layout, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hiddenView = view.findViewById(R.id.hide_container)

        val hideText = view.findViewById<TextView>(R.id.hide_text)
        // Sizes are given in design-width units and scaled to the screen: 20 for the text and 130
        // for the square icon.
        hideText.textSize = ScreenScale.scaleDesignWidth(20).toFloat()
        hideText.text = Html.fromHtml(hideText.resources.getString(R.string.hide_tip))
        val iconImageView = view.findViewById<ImageView>(R.id.hide_icon)
        val imageViewParam = iconImageView.layoutParams
        imageViewParam.width = ScreenScale.scaleDesignWidth(130)
        imageViewParam.height = ScreenScale.scaleDesignWidth(130)
        iconImageView.layoutParams = imageViewParam
        hiddenView?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.background = ContextCompat.getDrawable(v.context, R.drawable.refresh_footer_border)
            } else {
                v.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // If the context is not a TvBaseActivity the method stops here, leaving no click listener,
        // no initial focus request and no statistics event.
        val activity = view.context as? TvBaseActivity ?: return
        //点击重新显示该tab
        hiddenView?.setOnClickListener {
            val viewModel = ViewModelProvider(activity).get(TabHideViewModel::class.java)
            // The ViewModel comes from the activity so the value reaches observers outside this
            // fragment; a missing type argument falls back to 0.
            viewModel.tabHideState.value = TabHide(arguments?.getInt("extra_classification_type") ?: 0, false)
        }
        hiddenView?.requestFocus()

        // UBC上报
        UBCStatistics.sendEvent(
            "4735",
            "home",
            "", "", "tab_hide", ""
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        d("hidden:$hidden")
        if (!hidden) {
            hiddenView?.requestFocus()
        }
    }
}
