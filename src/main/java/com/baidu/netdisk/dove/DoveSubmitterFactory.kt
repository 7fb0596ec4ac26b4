@file:JvmName("DoveSubmitterFactory")

package com.baidu.netdisk.dove

/**
 * Exported as a static factory for Java callers under the file's JvmName.
 */
fun create(request: DoveRequest): DoveSubmitter {
    return DoveSubmitter(request)
}
