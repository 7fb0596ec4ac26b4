/*
 * Immutable pair of first- and second-tab strings passed along with file-click reports.
 */
package com.baidu.netdisk.ubc

data class TabContext(val firstTab: String = "", val secondTab: String = "")
