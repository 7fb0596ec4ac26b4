/*
 * Supplies VideoPlayerViewModel instances to a ViewModelProvider, handing each the context,
 * lifecycle owner and origin source given to this factory.
 */
package com.baidu.netdisk.tv.core.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.model.ISource

class PlayerViewModelFactory(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val originSource: ISource
) : ViewModelProvider.NewInstanceFactory(){
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches VideoPlayerViewModel or any of its supertypes, such as ViewModel itself.
        if(modelClass.isAssignableFrom(VideoPlayerViewModel::class.java)){
            return VideoPlayerViewModel(
                context=context,
                lifecycleOwner = lifecycleOwner,
                originSource = originSource
            ) as T
        }
        // Other classes fall back to the no-argument construction of NewInstanceFactory.
        return super.create(modelClass)
    }
}
