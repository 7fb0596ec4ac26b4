/*
 * Static entry point that wraps a DoveRequest in a new DoveSubmitter.
 */
package com.baidu.netdisk.dove

object DoveSubmitterFactory {
    @JvmStatic
    fun create(request: DoveRequest): DoveSubmitter {
        return DoveSubmitter(request)
    }
}
