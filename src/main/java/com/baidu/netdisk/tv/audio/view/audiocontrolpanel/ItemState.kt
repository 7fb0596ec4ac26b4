/*
 * Panel item display state: an init type carried as Int, or focused.
 */
package com.baidu.netdisk.tv.audio.view.audiocontrolpanel

sealed class ItemState {
    data class InitState(val data : Int) : ItemState()
    object FocusedState : ItemState()
}
