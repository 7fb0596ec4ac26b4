/*
 * Contract for a module with separate install and start steps.
 */
package com.baidu.netdisk.ioc

interface IModule {
    fun install()
    fun start()
}
