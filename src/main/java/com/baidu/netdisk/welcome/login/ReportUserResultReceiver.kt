/*
 * Handles the result of the user-report request for LoginFragment. A success bundle carrying the
 * SK string starts the home page, passes the SK to the registered p2p service and finishes the
 * activity. A success bundle without the SK, or any failure, resets the login state instead.
 */
package com.baidu.netdisk.welcome.login

import android.os.Bundle
import android.os.Handler
import com.baidu.netdisk.receiver.AccountErrorHandlerReceiver
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.util.receiver.ErrorType
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext

/*
    上报用户信息的 Reserver
 */
class ReportUserResultReceiver(activity: LoginFragment, handler: Handler): AccountErrorHandlerReceiver<LoginFragment>(activity, handler) {
    /**
     * If resultData or the fragment's viewModel is null, nothing runs, so the login state is not
     * reset in those cases.
     */
    override fun onSuccess(reference: LoginFragment, resultData: Bundle?) {
        super.onSuccess(reference, resultData)
        // 上报成功的回调
        resultData?.let {
            reference.viewModel?.let { viewModel ->
                val sk = resultData.getString("com.baidu.netdisk.ACTION_GET_SK_SUCCESS")
                if (sk != null) {
                    // 上报请求成功，回到主页面
                    reference.activity?.let { nnAct ->
                        //启动首页
                        HomeContext.pageHome(nnAct)
                    }
                    // The p2p entry is used only if it implements IP2PService; otherwise the
                    // connect step is skipped.
                    ServiceRegistry.getServices()["p2p"]?.let { nnService ->
                        if (nnService is IP2PService) {
                            nnService.connectPeer(sk)
                        }
                    }
                    reference.activity?.finish()
                } else if (sk == null) {
                    viewModel.resetLoginState()
                }
            }
        }
    }

    /**
     * Resets the login button state whenever a viewModel exists; both paths return the base
     * class's result.
     */
    override fun onFailed(reference: LoginFragment, errType: ErrorType, errno: Int, resultData: Bundle): Boolean {
        //如果发送接口异常，需要重置按钮
        reference.viewModel?.let { viewModel ->
            viewModel.resetLoginState()
            return super.onFailed(reference, errType, errno, resultData)
        }
        return super.onFailed(reference, errType, errno, resultData)
    }
}
