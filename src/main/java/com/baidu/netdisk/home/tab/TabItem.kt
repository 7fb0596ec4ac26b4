package com.baidu.netdisk.home.tab

/**
 * A tab title and the index that the tab's page is chosen by.
 */
data class TabItem(val title: String, val index: Int)
