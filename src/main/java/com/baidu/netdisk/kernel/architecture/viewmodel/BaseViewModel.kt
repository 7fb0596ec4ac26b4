package com.baidu.netdisk.kernel.architecture.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Shared base for view models that an IUseCase is bound to; androidx.lifecycle.ViewModel is the
 * superclass.
 */
abstract class BaseViewModel : ViewModel() {

}
