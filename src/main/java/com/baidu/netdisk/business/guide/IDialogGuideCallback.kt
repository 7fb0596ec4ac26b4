package com.baidu.netdisk.business.guide

/**
 * 弹窗回调接口
 *
 */
interface IDialogGuideCallback {
    /**
     * 弹窗关闭
     *
     */
    fun onClose()

    /**
     * 弹窗消失
     *
     */
    fun onDismiss()
}
