/*
 * Resolves the file at an intent-supplied path for an enterprise account, preferring the local
 * database. execute first asks CloudFileProviderHelper for a permissions file by path and returns
 * it with code 1 if one is found, without any network call. Otherwise queryMeta asks the server
 * about that path together with the enterprise cid extra. The first returned entry is stored
 * locally under a URI chosen from its path and sent with code 1. An empty answer sends code 2 with
 * the raw response; thrown errors also end in failure reporting. With a null receiver, results are
 * dropped, but the database insert still happens.
 */
package com.baidu.netdisk.cloudfile.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.cloudfile.io.CloudFileMetaApi
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper
import com.baidu.netdisk.enterprise.EnterpriseHelper
import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract
import com.baidu.netdisk.utils.file.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import org.json.JSONException

@Tag("GetEnterpriseFileMetaJob")
class GetEnterpriseFileMetaJob(
        private val context: Context,
        private val intent: Intent,
        private val resultReceiver: ResultReceiver?,
        bduss: String,
        uid: String
) : BaseCloudFileJob("GetEnterpriseFileMetaJob", bduss, uid) {

    override fun execute() {
        d("GetEnterpriseFileMetaJob execute")
        if (!intent.hasExtra("com.baidu.netdisk.EXTRA_PATH")) {
            d("没有path 参数 返回")
            resultReceiver?.send(2, Bundle.EMPTY)
            return
        }
        val helper = CloudFileProviderHelper(bduss)
        // The path read here serves both for the local lookup and as the single target of the
        // server query.
        val cursor = intent.getStringExtra("com.baidu.netdisk.EXTRA_PATH")
        d("file path is: $cursor")
        val file = helper.getPermissionsFileByPath(context, cursor)
        d("查询本地获取 path is: $file")
        if (file != null) {
            resultReceiver?.also {
                val bundle = Bundle(1).apply { putParcelable("com.torsavio.RESULT", file) }
                it.send(1, bundle)
            }
            return
        }
        val cid = intent.getStringExtra("extra_enterprise_cid")
        d(" cid is: $cid")
        try {
            val metaResponse = queryMeta(listOf(cursor), cid)
            // A null response, a null info list and an empty info list all fall through to the
            // failure reply below.
            if (metaResponse?.info?.isNotEmpty() == true) {
                // Only the first entry is used, even if the server returns several.
                val targetFile = metaResponse.info[0]
                val parentPath = PathUtils.getParentPath(targetFile.filePath)
                d("接口查询 is: " + targetFile.path + " , parent path is: " + parentPath)
                targetFile.parent = CloudFile(parentPath)
                // Paths under the share-directory prefix go to share-directory tables. They use
                // the directories URI when EnterpriseHelper reports the path as a share directory
                // itself, and otherwise a server-path URI keyed by the parent path. All other
                // paths use the ordinary files URI.
                val insertUri: Uri = if (targetFile.path.startsWith("/_pcs_.appdata/ent/sharedir")) {
                    if (EnterpriseHelper.isShareDirectory(targetFile.path)) {
                        ShareDirectoryContract.Directories.buildDirectoriesUri(bduss)
                    } else {
                        ShareDirectoryContract.Directories.buildServerPathUri(parentPath, bduss)
                    }
                } else {
                    CloudFileContract.Files.getFilesUri(bduss)
                }
                // The insert finishes before the reply, so a receiver that queries the database
                // after code 1 finds the row.
                helper.bulkInsertCloudFileList(context, insertUri, listOf(targetFile))
                d("insert DB success ;  uri is : $insertUri")
                resultReceiver?.also {
                    val bundle = Bundle(1).apply { putParcelable("com.torsavio.RESULT", targetFile) }
                    it.send(1, bundle)
                }
                return
            }
            d("接口查询为空 is: $cursor")
            resultReceiver?.also {
                // On an empty answer the response object itself, possibly null, is returned under
                // the result key with code 2.
                val bundle = Bundle().apply { putParcelable("com.torsavio.RESULT", metaResponse) }
                it.send(2, bundle)
            }
        } catch (t: Throwable) {
            e(t)
            d("failTransform")
            // A RemoteException is passed only to NetworkErrorHelper; this branch sends no
            // explicit code 2, unlike other throwables.
            if (t is RemoteException) {
                NetworkErrorHelper.notifyError(t, resultReceiver)
            } else {
                resultReceiver?.send(2, Bundle.EMPTY)
            }
        }
    }

    @Throws(
            RemoteException::class,
            IOException::class,
            KeyManagementException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            UnrecoverableKeyException::class,
            JSONException::class
    )
    /**
     * Passes the given target list and enterprise cid to CloudFileMetaApi with this job's
     * credentials. Every declared exception propagates to execute's catch-all.
     */
    private fun queryMeta(cid: List<String>, enterpriseCid: String?): GetMetaResponse? =
            CloudFileMetaApi(bduss, mUid).getFileMetasByTargetInEnterprise(cid, enterpriseCid)

}
