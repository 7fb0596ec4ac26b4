package com.baidu.netdisk.ui.view.helper

/**
 * A view that carries a style helper.
 */
interface UIHelper<T> {
    fun getHelper(): T
}
