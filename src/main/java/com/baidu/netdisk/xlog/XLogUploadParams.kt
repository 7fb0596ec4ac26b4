package com.baidu.netdisk.xlog

/**
 * This request is passed unchanged to the upload of every registered backend.
 */
data class XLogUploadParams(
    val type: String,
    val spaceList: List<String>
)
