/*
 * Lists a directory for the signed-in account and returns the files through a ResultReceiver.
 * performExecute first requires the current account's uid and bduss to be non-empty and to equal
 * the evidence's. It then reads either from the local file-list holder (folderType 1 with listing
 * enabled for the directory) or from the server in pages of 100 until a short page arrives.
 * Collected files go out with code 1 together with the directory. Failures send code 2, adding the
 * error code when a RemoteException is the cause.
 */
package com.baidu.netdisk.cloudfile.service

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.base.CloudFileBaseFileListHolder
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.io.parser.DirectoryListParser
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Bundle
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

@Tag("GetDirectoryListJob")
class GetDirectoryListJob(
    private val evidence: Evidence,
    private val resultReceiver: ResultReceiver,
    private val params: CloudFileQueryParams
) : BaseReportJob("GetDirectoryListJob") {

    override fun performExecute() {
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
            resultReceiver.send(2, Bundle.EMPTY)
            return
        }
        // Rejects a job whose evidence differs from the current account, so a listing is only
        // fetched for the account that is signed in now.
        if (evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss) {
            resultReceiver.send(2, Bundle.EMPTY)
            return
        }
        // 每页显示100条
        val pageSize = 100
        // 当前获取的起始位置
        var page = 0
        // 是否需要继续获取
        var isContinue = true
        try {
            val cloudFileList = ArrayList<CloudFile>()
            d("folderType:" + params.folderType)
            // On the local path a null result counts as failure. An empty list is a success with
            // no files.
            if (params.folderType == 1
                && CloudFileBaseFileListHolder.getFileList().isFileListEnabled(params.directory)
            ) {
                val files = CloudFileBaseFileListHolder.getFileList()
                    .listFiles(evidence, params.cid)
                if (files != null) {
                    cloudFileList.addAll(files)
                } else {
                    resultReceiver.send(2, Bundle.EMPTY)
                    return
                }
            } else {
                // 从服务器分页获取
                while (isContinue) {
                    // A new API object is built for each page, and page is passed as the start
                    // offset.
                    val builder = CloudFileApi(evidence.bduss, evidence.uid)
                        .getDirectoryList(
                            params.networkType,
                            params.cid,
                            false,
                            params.directory,
                            page,
                            pageSize,
                            params.order,
                            params.isDesc,
                            params.isPreset,
                            DirectoryListParser()
                        )
                    // A null or error page aborts the whole listing, and pages already collected
                    // are discarded.
                    if (builder == null || builder.errno != 0) {
                        resultReceiver.send(2, Bundle.EMPTY)
                        return
                    }
                    // 不足一页表示已取完
                    if ((builder.list?.size ?: 0) < pageSize) {
                        // Example: 250 items arrive as pages of 100, 100 and 50; the third is
                        // short, so the loop ends after three requests. With exactly 200 items, a
                        // third request returning 0 ends it. A null list counts as size 0 and also
                        // ends it.
                        isContinue = false
                    }
                    val files = builder.list?.toList()
                    if (files != null) {
                        if (params.onlyDirectory) {
                            // Filtering happens after the page is fetched, so fewer than 100
                            // entries may be added while the offset still moves by the full page.
                            cloudFileList.addAll(files.filter { it.isDirectory })
                        } else {
                            cloudFileList.addAll(files)
                        }
                        // The offset advances by the unfiltered count, so directory-only listings
                        // do not refetch or skip server entries.
                        page += files.size
                    }
                }
            }
            // 请求的cloudfilelist封装到bundle中
            resultReceiver.send(1, Bundle {
                "com.torsavio.RESULT" - cloudFileList
                "com.baidu.netdisk.EXTRA_PATH" - params.directory
            })
        } catch (t: Throwable) {
            e(t)
            // Only a RemoteException carries an error code. Any other throwable, including parse
            // errors, sends an empty bundle.
            if (t is RemoteException) {
                resultReceiver.send(2, Bundle {
                    "com.torsavio.ERROR" - t.errorCode
                })
            } else {
                resultReceiver.send(2, Bundle.EMPTY)
            }
        }
    }
}
