/*
 * String values naming what kind of item a click report targets.
 */
package com.baidu.netdisk.ubc

enum class TvUbcClickType(val value: String) {
    /** 文件夹 */
    FOLDER("folder"),
    /** 文件 */
    FILE("file"),
    /** 按钮 */
    BUTTON("button"),
}
