/*
 * Builds AudioPlayerViewModel with the context, lifecycle owner and audio source it needs. Any
 * other class falls back to NewInstanceFactory.
 */
package com.baidu.netdisk.tv.audio.core.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.core.model.IAudioSource

class AudioPlayerViewModelFactory(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val originSource: IAudioSource,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype such as ViewModel is requested.
        return if (modelClass.isAssignableFrom(AudioPlayerViewModel::class.java)) {
            AudioPlayerViewModel(context, lifecycleOwner, originSource) as T
        } else {
            super.create(modelClass)
        }
    }
}
