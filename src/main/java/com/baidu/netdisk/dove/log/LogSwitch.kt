package com.baidu.netdisk.dove.log

/**
 * Dove 代码量少，不提供功能复杂的日志打印框架，只提供了一个可以按需打印的简陋工具类
 *
 */
object LogSwitch {

    /**
     * Starts off, so Logger prints nothing until enabled is set.
     */
    private var enabled = false

    /**
     * 获取日志是否打印的状态
     *
     * @return true打印
     */
    fun isEnabled(): Boolean {
        return enabled
    }

}
