/*
 * Base activity that inflates a data binding layout, obtains a view model from a factory the
 * subclass supplies, and hands both to subclass hooks. onCreate runs super first, then creates the
 * view model, sets the binding's lifecycle owner, and calls bindData then subscribeUI. Each
 * lifecycle override here routes any Throwable to GaeaExceptionCatcher instead of letting it
 * propagate.
 */
package com.baidu.netdisk.kernel.architecture.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.kernel.architecture.viewmodel.BaseViewModel
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher

abstract class NewBaseActivity<VM : BaseViewModel, B : ViewDataBinding,T: ViewModelProvider.Factory> : OldBaseActivity() {
    protected lateinit var viewModel: VM
    protected lateinit var binding: B

    override fun onPostCreate(bundle: Bundle?) {
        try {
            super.onPostCreate(bundle)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // The instance is requested from this activity's store under BaseViewModel's class,
            // built by the subclass factory, and cast to VM.
            viewModel = ViewModelLazy<BaseViewModel>(BaseViewModel::class, { viewModelStore }, { viewModelFactoryProducer() }).value as VM
            // binding is lateinit and only assigned in setContentView; if it is still unset here,
            // the exception goes to the catch below.
            binding.lifecycleOwner = lifecycleOwner
            bindData(binding, viewModel)
            subscribeUI(viewModel, lifecycleOwner)
        }catch (e:Throwable){
            GaeaExceptionCatcher.handler(e)
        }
    }

    protected abstract fun viewModelFactoryProducer(): T

    protected abstract fun subscribeUI(viewModel: VM, lifecycleOwner: LifecycleOwner)

    protected abstract fun bindData(binding: B, viewModel: VM)

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, layoutId)
    }


}
