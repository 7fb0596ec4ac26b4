package com.baidu.netdisk.tv.audio.core.viewmodel

/**
 * TV设置界面焦点
 *
 */
data class SettingPanelDefaultFocus(val anthologyId: Int, val clarityId: Int, val speedId: Int, val moreId: Int)
