/*
 * Panel init states: one empty, one carrying an Int.
 */
package com.baidu.netdisk.tv.view.videocontrolpanel

sealed class ControlPanelState {


    object InitStateEmpty : ControlPanelState()

    data class InitState(val data: Int) : ControlPanelState()
}
