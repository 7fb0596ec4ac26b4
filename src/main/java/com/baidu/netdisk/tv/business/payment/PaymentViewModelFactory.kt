/*
 * Gives ViewModelProvider a PayMemberViewModel built from the held repository and lifecycle owner.
 */
package com.baidu.netdisk.tv.business.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * PayMemberViewModel的工厂类
 */
class PaymentViewModelFactory(
    private val repository: PaymentRepository,
    private val lifecycleOwner: LifecycleOwner
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored. Callers must request PayMemberViewModel or a supertype, or the
        // cast fails.
        return (PayMemberViewModel(repository, lifecycleOwner) as T)
    }
}
