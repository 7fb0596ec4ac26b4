package com.baidu.netdisk.kernel.architecture.viewmodel

/**
 * 用例接口，绑定对应的 [BaseViewModel]
 */
interface IUseCase<T: BaseViewModel> {

}
