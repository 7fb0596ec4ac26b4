package com.baidu.netdisk.tv.uiframework.cursorlist.view

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 长按方向键快速滚动：按键重复达到阈值后，每次重复翻过一屏，焦点落在新的一屏上
 */
internal class FastScrollHelper(
    private val fragment: Fragment,
    private val recyclerView: FileListRecyclerView
) {

    init {
        recyclerView.keyRepeatListener = { event -> onKeyRepeat(event) }
    }

    private fun onKeyRepeat(event: KeyEvent): Boolean {
        if (!fragment.isResumed || event.repeatCount < FAST_SCROLL_REPEAT_COUNT) {
            return false
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < 0) {
            return false
        }
        val page = last - first + 1
        val target = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> minOf(last + page, (recyclerView.adapter?.itemCount ?: 0) - 1)
            KeyEvent.KEYCODE_DPAD_UP -> maxOf(first - page, 0)
            else -> return false
        }
        if (target < 0) {
            return false
        }
        recyclerView.scrollToPosition(target)
        recyclerView.post {
            recyclerView.findViewHolderForAdapterPosition(target)?.itemView?.requestFocus()
        }
        return true
    }

    companion object {
        private const val FAST_SCROLL_REPEAT_COUNT = 5
    }
}
