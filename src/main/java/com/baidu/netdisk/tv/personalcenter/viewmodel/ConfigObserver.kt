/*
 * One-shot observer that copies a successful Result's data into the view model's VIP config
 * LiveData on its first change. It then detaches from the source LiveData whatever the outcome.
 */
package com.baidu.netdisk.tv.personalcenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.torsavio.kotlin.service.Result

class ConfigObserver(
    private val data: LiveData<*>,
    private val viewModel: VipCenterViewModel
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        if (result is Result.Success<*>) {
            @Suppress("UNCHECKED_CAST")
            (viewModel.getVipConfigLiveData() as MutableLiveData<Any?>).value = result.data
        }
        data.removeObserver(this)
    }

}
