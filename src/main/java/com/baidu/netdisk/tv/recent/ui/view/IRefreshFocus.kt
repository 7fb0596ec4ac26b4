/*
 * Declares one method with no arguments and no result, refreshFocus, which every implementer must
 * provide.
 */
package com.baidu.netdisk.tv.recent.ui.view

interface IRefreshFocus {
    fun refreshFocus()
}
