/*
 * Enqueues the request in the shared TaskManager, then triggers dispatch; this order matters
 * because dispatch returns early while nothing is pending.
 */
package com.baidu.netdisk.dove

import com.baidu.netdisk.dove.dispatch.TaskDispatcher
import com.baidu.netdisk.dove.manager.TaskManager

class DoveSubmitter(private val request: DoveRequest) {

    fun execute(){
        TaskManager.getInstance().enqueue(request)
        TaskDispatcher().dispatch()
    }
}
