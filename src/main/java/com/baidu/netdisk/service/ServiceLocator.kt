/*
 * Forwards to HandlableManager, so every module shares its one executor and handler map.
 */
package com.baidu.netdisk.service

import com.baidu.netdisk.executor.job.JobExecutor
import com.torsavio.kotlin.service.IHandlable

/**
 * 模块取得共用的任务执行器、登记自己的服务的入口
 */
object ServiceLocator {

    @JvmStatic
    fun getJobExecutor(): JobExecutor = HandlableManager.getJobExecutor()

    @JvmStatic
    fun register(handlable: IHandlable<*>) {
        HandlableManager.register(handlable)
    }
}
