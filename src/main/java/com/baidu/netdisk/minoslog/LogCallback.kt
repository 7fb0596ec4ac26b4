package com.baidu.netdisk.minoslog

interface LogCallback {
    fun onLog(type: Int, msg: String?)
}
