/*
 * Two screen modes, each paired with an integer code: HALF_SCREEN is 0, FULL_SCREEN is 1.
 */
package com.baidu.netdisk.businessplatform.io.model

enum class WebActionType(val value: Int) {
    HALF_SCREEN(0),
    FULL_SCREEN(1),
}
