/*
 * Holds the latest TabHide request so fragments sharing one activity can observe it.
 */
package com.baidu.netdisk.fileclassfication.ui.tabhide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TabHideViewModel : ViewModel() {
    val tabHideState = MutableLiveData<TabHide>()
}
