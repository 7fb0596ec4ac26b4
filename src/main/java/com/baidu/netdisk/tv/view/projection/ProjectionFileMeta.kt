/*
 * Looks up cloud file metadata by fsid, and turns any thrown error or null reply into an empty
 * list. It also retries the lookup for a single fsid a fixed number of times.
 */
package com.baidu.netdisk.tv.view.projection

import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.KernelLog

private const val CURRENT_FSID_META_RETRY_COUNT = 3

internal fun fetchFileMetas(api: CloudFileMetaApi, fsids: List<String>): List<CloudFile> {
    return runCatching {
        api.getFileMetasWithHidden(fsids, true, "0")?.info?.toList()
    }.getOrNull() ?: emptyList()
}

internal fun fetchFileMetaWithRetry(
    api: CloudFileMetaApi,
    fsid: String,
    sessionId: String,
): List<CloudFile> {
    // Makes up to three back-to-back attempts with no delay and returns the first non-empty reply
    // at once; because failures are swallowed, an error and an empty reply look the same here.
    repeat(CURRENT_FSID_META_RETRY_COUNT) { index ->
        val metas = fetchFileMetas(api, listOf(fsid))
        if (metas.isNotEmpty()) return metas
        KernelLog.d(
            "socket_tag",
            "projection current filemeta attempt failed, session=$sessionId, fsid=$fsid, attempt=${index + 1}"
        )
    }
    return emptyList()
}
