/*
 * Creates a VideoPreviewViewModel from the stored provider and lifecycle owner whatever class is
 * requested, casting it unchecked to the caller's type.
 */
package com.baidu.netdisk.tv.preview.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoPreviewViewModelFactory(
    private val repository: PreviewDataProvider,
    private val lifecycleOwner: LifecycleOwner,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return VideoPreviewViewModel(repository, lifecycleOwner) as T
    }
}
