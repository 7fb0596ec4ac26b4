/*
 * Holds the default focus id for each setting panel section.
 */
package com.baidu.netdisk.tv.core.viewmodel

data class SettingPanelDefaultFocus(
    val anthologyId: Int,
    val clarityId: Int,
    val soundEffectId: Int,
    val subtitleId: Int,
    val speedId: Int,
    val moreId: Int
){
}
