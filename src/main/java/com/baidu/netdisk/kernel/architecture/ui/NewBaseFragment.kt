/*
 * Base fragment that creates its view model at attach time and wires it to a data binding when the
 * view is created. Because the view model already exists by onCreateView, that method can inflate
 * the binding, set the view lifecycle owner, then call bindData, subscribeUI and initView in that
 * order.
 */
package com.baidu.netdisk.kernel.architecture.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.kernel.architecture.viewmodel.BaseViewModel

/**
 * Base class for Fragments of this application.
 *
 * This fragment sets up the link between the ViewModel and the binding,
 * setting the LifecycleOwner for the binding.
 *
 * Subclasses must: Implement [bindData]
 * Provide the binding through [inflateBinding]
 */
abstract class NewBaseFragment<VM : BaseViewModel, B : ViewDataBinding, T: ViewModelProvider.Factory> : BaseFragment() {
    protected lateinit var viewModel: VM
    protected lateinit var binding: B

    protected abstract fun viewModelFactoryProducer(): T

    protected abstract fun bindData(binding: B, viewModel: VM)

    protected abstract fun subscribeUI(viewModel: VM, lifecycleOwner: LifecycleOwner)

    protected abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so viewModel is set before onCreateView uses it; requested under
        // BaseViewModel's class and cast to VM.
        viewModel = createViewModelLazy(BaseViewModel::class, { viewModelStore }, factoryProducer = { viewModelFactoryProducer() }).value as VM
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): B

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host attaches the returned root view itself.
        binding = inflateBinding(inflater, container, false)
        // With no context, the root is returned without a lifecycle owner, bindings, subscriptions
        // or the initView call.
        context?.let {
            binding.lifecycleOwner = viewLifecycleOwner
            bindData(binding, viewModel)
            subscribeUI(viewModel, viewLifecycleOwner)
            initView()
            return binding.root
        }
        return binding.root
    }
}
