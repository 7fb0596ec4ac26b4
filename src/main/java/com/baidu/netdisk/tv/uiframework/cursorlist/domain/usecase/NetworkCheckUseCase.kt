/*
 * Passes only when the network checker, built on the application context, reports the network
 * available. The view model and params are ignored.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkChecker
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2

class NetworkCheckUseCase: CursorListUseCase2<Any>() {

    override fun check(
        viewModel: Any,
        params: Map<String, Any>
    ): Boolean {
        return NetworkChecker(BaseApplication.mContext).isNetworkAvailableOrTip()
    }
}
