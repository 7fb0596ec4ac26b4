/*
 * Three states, each carrying an Int value: 0, 1 and 3, which are not consecutive.
 */
package com.baidu.netdisk.tv.personalcenter

enum class ProtocalState(val value: Int) {
    FOCUS(0),
    ACTIVIE(1),
    COMMON(3)
}
