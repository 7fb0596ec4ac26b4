/*
 * Reports a checkpoint, then asks the fragment to fetch and show the QR bitmap over a URL
 * connection. If that returns false, it falls back to Glide. The fallback is posted to the
 * activity's UI thread, and it does not run if the fragment has no activity.
 */
package com.baidu.netdisk.welcome.login.view

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.welcome.login.LoginReportUtils
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

class LoadQrTask(
    private val viewModel: LoginViewModel,
    private val fragment: LoginQrFragment,
    private val imageUrl: String,
    private val channelId: String
) : PeriodicReportTask("load_qr") {
    override fun performExecute() {
        LoginReportUtils.reportUbcQrCodeImageResult(
            ubcLoginQrfcId = viewModel.ubcLoginQrfcId,
            point = "ThreadJob_performExecute"
        )
        // 使用httpUrlConnection拉取图片
        val loadByHttpResult = fragment.loadQrByHttp(imageUrl, viewModel, channelId)

        // http url connection拉取不到图片, 降级使用glide拉取图片
        if (!loadByHttpResult) {
            fragment.activity?.let {
                it.runOnUiThread {
                    fragment.loadQrByGlide(imageUrl, viewModel, channelId)
                }
            }
        }
    }
}
