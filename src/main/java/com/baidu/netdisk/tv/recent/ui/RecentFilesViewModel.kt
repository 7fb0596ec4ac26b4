/*
 * ViewModel that exposes a single observable CloudFile to the recent files UI.
 */
package com.baidu.netdisk.tv.recent.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.netdisk.cloudfile.io.model.CloudFile

class RecentFilesViewModel : ViewModel(){

    val cloudFiles = MutableLiveData<CloudFile>()

}
