/*
 * Leanback presenter for on-screen keyboard keys. Each key view is a square whose side comes from
 * the screen height, and its label is the bound item's string form.
 */
package com.baidu.netdisk.tv.search.ui.keyboard

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale

/**
 *
 * 文件用途：提供键盘按键的ItemView视图
 *
 **/

class KeyboardPresenter : Presenter() {
    /**
     * Screen height minus a scaled 465 is divided by six and computed on first use; for example, a
     * 1080 px screen at scale 1 gives (1080 - 465) / 6 = 102 px.
     */
    private val keySize: Int by lazy {
        ((ScreenUtils.getScreenHeight() - ScreenScale.scaleDesignWidth(465))/6f).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.biz_search_item_key_board, parent, false)
        view.layoutParams.width = keySize
        view.layoutParams.height = keySize
        // The label is a third of the key side, so 102 px keys get 34 px text.
        view.findViewById<TextView>(R.id.tv_search_key).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, keySize/ 3f
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, o: Any) {
        // If the view lacks this TextView, the ?. skips the assignment.
        viewHolder.view.findViewById<TextView>(R.id.tv_search_key)?.text =
            o.toString()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

}
