/*
 * Tells whether the tab for a classification type is hidden.
 */
package com.baidu.netdisk.fileclassfication.ui.tabhide

data class TabHide(val type: Int, val isHide: Boolean)
