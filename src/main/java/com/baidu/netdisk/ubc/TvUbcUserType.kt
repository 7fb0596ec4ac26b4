/*
 * Reported user kinds. NORMAL is sent as "norm", not "normal".
 */
package com.baidu.netdisk.ubc

/**
 * 用户类型
 */
enum class TvUbcUserType(val value: String) {
    SVIP("svip"),
    NORMAL("norm"),
    OTHER("other"),
}
