package com.baidu.netdisk.tv.image.view

import android.view.KeyEvent

/**
 * 按键监听：Activity 把按键分发给实现它的 Fragment，返回 true 表示已处理
 */
interface IKeyListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean
}
