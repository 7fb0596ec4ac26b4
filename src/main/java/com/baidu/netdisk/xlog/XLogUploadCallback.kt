package com.baidu.netdisk.xlog

/**
 * Each backend receives the same callback from XLogManager.upload, so it may be called once per
 * backend.
 */
interface XLogUploadCallback {
    fun onSuccess()
    fun onFailure(reason: String)
}
