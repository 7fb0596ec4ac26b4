package com.baidu.netdisk.compute.operator

import com.torsavio.kotlin.extension.Tag

/**
 *  描述：运算器 <br>
 */
@Tag("Operator")
interface Operator {

    /**
     * 是否在线
     */
    fun isOnline() : Boolean

    /**
     * 运算器id
     */
    fun id() : String
}
