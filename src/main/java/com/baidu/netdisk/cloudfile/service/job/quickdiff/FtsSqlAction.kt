/*
 * A ContentResolverScope callback that pairs the given SQL, under the key FTS_SQL, with the
 * store's name FTS URI.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.torsavio.kotlin.extension.ContentResolverScope

class FtsSqlAction(private val sql: String,
                   private val store: DiffIndexStore,
                   private val payload: ChunkPayload)
    : (ContentResolverScope) -> Unit {

    override fun invoke(cr: ContentResolverScope) {
        with(cr) {
            store.nameFtsUri + {
                "FTS_SQL" - sql
            }
        }
    }


}
