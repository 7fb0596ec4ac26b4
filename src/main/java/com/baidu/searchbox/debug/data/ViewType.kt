/*
 * Enumerates four view kinds; ordinals run zero through three in declaration order.
 */
package com.baidu.searchbox.debug.data

enum class ViewType {
    CHECKBOX_VIEW,
    DOUBLE_TEXT_VIEW,
    NORMAL_VIEW,
    CUSTOMIZE_VIEW
}
