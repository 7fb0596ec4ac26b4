/*
 * Exposes one shared all-default Chunk, also reachable as a Java static.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

val defaultChunk = Chunk()

object DefaultChunkHolder {
    @JvmStatic
    fun getDefaultChunk(): Chunk = defaultChunk
}
