/*
 * Blocking deque of DoveRequest whose contains, remove and size overrides only delegate to
 * LinkedBlockingDeque, so it behaves like its parent.
 */
package com.baidu.netdisk.dove.queue

import com.baidu.netdisk.dove.DoveRequest
import java.util.concurrent.LinkedBlockingDeque

/**
 * 是一个可以阻塞的双向队列，同时支持队列和栈两种语义
 *
 */
class LifoTaskQueue : LinkedBlockingDeque<DoveRequest>() {

    override fun contains(element: DoveRequest): Boolean {
        return super.contains(element)
    }

    override fun remove(element: DoveRequest): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size

}
