package com.baidu.netdisk.kernel.architecture.viewmodel

import androidx.lifecycle.n

/**
 * Shared base for view models that an IUseCase is bound to; androidx.lifecycle.n is used as the
 * superclass as it stands.
 */
abstract class BaseViewModel : n() {

}
