package com.baidu.netdisk.dynamic.status

import com.baidu.netdisk.kernel.logging.Logger2

/**
 * 动态模块监控
 */
object DynamicModuleMonitor {

    /**
     * 上报操作成功
     * @param operate 操作名称
     */
    @JvmStatic
    fun reportSuccess(operate: String) {
        // Only writes a debug log; the module number is fixed for every operation.
        Logger2.d(TAG, "reportDynamicSuccess module=220007 " +
                "operate=$operate")
    }

    /**
     * 上报操作失败
     * @param operate 操作名称
     * @param errNo 错误原因
     * @param msg 错误信息
     */
    @JvmStatic
    fun reportFailure(operate: String, errNo: Int, msg: String?) {
        // A null msg is logged as an empty string rather than the text "null".
        Logger2.d(TAG, "reportDynamicFailure module=220007 " +
                "operate=$operate errNo=$errNo msg=${msg ?: ""}")
    }

    private const val TAG = "DynamicModuleMonitor"
}
