/*
 * Installs a key listener that forwards only key-down events to the callback; key-up events are
 * consumed by returning true, and any other action returns false.
 */
package com.baidu.netdisk.tv.search.ui.view

import android.view.KeyEvent
import android.view.View

/**
 * 自定义的按键事件
 */
fun View.setOnKeyDownListener(onKeyDownListener: (View, Int, KeyEvent) -> Boolean) {
    setOnKeyListener { v, keyCode, event ->
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                onKeyDownListener(v, keyCode, event)
            }
            KeyEvent.ACTION_UP -> {
                true
            }
            else -> {
                false
            }
        }
    }
}
