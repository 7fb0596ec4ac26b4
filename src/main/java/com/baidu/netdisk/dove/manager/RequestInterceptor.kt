/*
 * Decides whether a DoveRequest may run by applying three checks in order: a name whitelist, the
 * shared RunningControl pause state, and a CPU usage threshold. The first check that decides
 * returns at once, so later checks, including the CPU reading, are skipped.
 */
package com.baidu.netdisk.dove.manager

import com.baidu.netdisk.dove.DoveRequest
import com.baidu.netdisk.dove.log.Logger
import java.util.Timer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 用于控制各种限制条件，决定具体请求是否被阻塞
 *
 */
class RequestInterceptor(private val runningControl: RunningControl) {

    private var thresholdMillis = TimeUnit.SECONDS.toMillis(-1)
    private val whitelist = mutableListOf<String>()
    private val cpuMonitor = CpuMonitor()
    /**
     * The value starts at 100, which CpuMonitor passes without taking a reading, so the CPU check
     * never blocks at this value.
     */
    private val cpuThreshold = AtomicInteger(100)
    private val timer = Timer()

    /**
     * 判断具体请求应不应该被阻塞
     * @param doveRequest 具体请求
     * @return true请求应该被放行
     */
    fun shouldAllow(doveRequest: DoveRequest): Boolean {
        with(doveRequest) {
            // Whitelisted names pass even when the control is paused or CPU load is high.
            if (whitelist.contains(name)) {
                Logger().d("不拦截白名单应用 = $name")
                return true
            } else if (!runningControl.isRunning()) {
                Logger().d("拦截$name，进入到后台的持续时间达到了阈值时间")
                return false
            } else if (!cpuMonitor.isCpuUsageBelow(cpuThreshold.get())) {
                Logger().d("拦截$name，cpu负载过高")
                return false
            }
        }
        return true
    }


}
