/*
 * Holds the per-account URIs the diff writes to, and wipes that account's stored index data. Each
 * URI is built lazily from bduss and tagged "diff". changedFilesUri is filesUri with
 * is_notify=false added. clear() first deletes the indices and files tables in one batch under
 * CloudFileContract's authority. Only when FTS is enabled does it then delete the name and
 * recognition FTS tables under the FTS authority.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper
import com.baidu.netdisk.common.db.base.SearchFtsConfig
import com.baidu.netdisk.db.withTag
import com.baidu.netdisk.transfer.storage.db.TransferContract
import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

@Tag("SaveDiffJob")
class DiffIndexStore(val contentResolver: ContentResolver, private val bduss: String) {

    val filesUri by lazy {
        CloudFileContract.Files.getFilesUri(bduss).withTag("diff")
    }

    // uri加上不通知监听参数
    val changedFilesUri by lazy {
        filesUri.buildUpon().appendQueryParameter("is_notify", false.toString()).build().withTag("diff")
    }

    val downloadTaskUri by lazy {
        TransferContract.DownloadTaskFiles.buildDownloadTaskFilesUri(bduss).withTag("diff")
    }

    val nameFtsUri by lazy {
        SearchFtsHelper.buildNameUri(bduss).withTag("diff")
    }

    val recognitionFtsUri by lazy {
        SearchFtsHelper.buildRecognitionUri(bduss).withTag("diff")
    }

    var counter = 0

    fun clear() {
        "重置cursor时，删除索引".d()
        val startTime = System.currentTimeMillis()
        // Both deletes go to one authority in a single applyBatch. Their results are only logged,
        // not checked.
        val result = contentResolver.applyBatch(CloudFileContract.CONTENT_AUTHORITY, arrayListOf(
                ContentProviderOperation.newDelete(CloudFileContract.Indices.getIndicesUri(bduss)).build(),
                ContentProviderOperation.newDelete(filesUri).build()
        )).map { it.d("清空数量") }
        if (SearchFtsConfig.checkFtsEnabled().d("文件名fts表是否存在")) {
            try {
                contentResolver.applyBatch(SearchFtsHelper.getAuthority(), arrayListOf(
                        ContentProviderOperation.newDelete(nameFtsUri).build(),
                        ContentProviderOperation.newDelete(recognitionFtsUri).build()
                ))
            } catch (e: Throwable) {
                e.e()
                // A failure while deleting the FTS tables is logged and swallowed, unless
                // Logger.enable is on, in which case it is rethrown to the caller.
                if (Logger.enable) throw e
            }
        }
        (System.currentTimeMillis() - startTime).d("清空耗时")
    }

}
