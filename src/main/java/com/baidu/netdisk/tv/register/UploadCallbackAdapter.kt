/*
 * Adapts a Minos log callback to an optional XLog upload callback.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.minoslog.LogCallback
import com.baidu.netdisk.xlog.XLogUploadCallback
import com.baidu.netdisk.xlog.XLogUploadParams
import com.torsavio.kotlin.extension.d

class UploadCallbackAdapter(
    private val params: XLogUploadParams,
    private val callback: XLogUploadCallback?
) : LogCallback {
    override fun onLog(err: Int, msg: String?) {
        "${params.type} upload callback $err : $msg".d()
        // Code 0 means success; any other code calls onFailure with the message, or an empty
        // string if the message is null. A null callback only logs.
        if (err == 0) {
            callback?.onSuccess()
        } else {
            callback?.onFailure(msg.orEmpty())
        }
    }
}
