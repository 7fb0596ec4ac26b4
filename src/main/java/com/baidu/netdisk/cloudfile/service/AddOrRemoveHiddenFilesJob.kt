/*
 * Sets or clears a hidden flag on a set of cloud files. execute reads an fsid string and a boolean
 * option from the intent and sends both to the server through requestHiddenFiles. When a response
 * comes back, updateHiddenFlags writes the option into local rows for the fsids the response lists
 * as successful, and the response is then sent to the receiver with code 1. A null response, a
 * RemoteException or an IOException all end with code 2.
 */
package com.baidu.netdisk.cloudfile.service

import android.content.ContentProviderOperation
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.base.service.ServiceErrorHandler
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.AddOrRemoveHiddenFilesResponse
import com.baidu.netdisk.cloudfile.service.job.OnceExecuteJob
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.network.exception.RemoteException
import com.torsavio.kotlin.extension.Bundle
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.toArrayList
import com.torsavio.kotlin.service.extension.wrong
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import org.json.JSONException

@Tag("AddOrRemoveHiddenFilesJob")
class AddOrRemoveHiddenFilesJob(
        private val intent: Intent?,
        private val resultReceiver: ResultReceiver?,
        private val bduss: String,
        private val uid: String
) : OnceExecuteJob("AddOrRemoveHiddenFilesJob") {

    /**
     * 增加/取消隐藏文件
     */
    override fun execute() {
        d("performExecute")
        val intent = intent
        val resultReceiver = resultReceiver
        // With no receiver the job stops before any server call, because there would be nowhere to
        // report the outcome.
        resultReceiver ?: return
        if (intent == null) {
            resultReceiver.wrong()
            return
        }
        // A missing fsid extra becomes an empty string. That string is still sent to the server;
        // it is not rejected here.
        val fsids = intent.getStringExtra("com.baidu.netdisk.EXTRA_ADD_OR_REMOVE_HIDDEN_FILES_FSID")
                ?: ""
        // The same int serves as the API argument and as the value stored locally. For example,
        // true becomes 1 and is both sent and written to the column.
        val option = if (intent.getBooleanExtra("com.baidu.netdisk.EXTRA_ADD_OR_REMOVE_HIDDEN_FILES_OPTION", false)) 1 else 0
        try {
            val aResponse = requestHiddenFiles(option, fsids)
            if (aResponse != null) {
                // applyBatch runs synchronously inside updateHiddenFlags, so local rows are
                // already updated when the receiver gets code 1.
                updateHiddenFlags(aResponse.success, option)
                resultReceiver.send(1, Bundle {
                    "com.torsavio.RESULT" - aResponse
                })
            } else {
                resultReceiver.send(2, Bundle.EMPTY)
            }
        } catch (e: RemoteException) {
            // Code 2 is sent after the error helper runs, whatever that helper itself does with
            // the receiver.
            NetworkErrorHelper.notifyError(e, resultReceiver)
            resultReceiver.send(2, Bundle.EMPTY)
        } catch (e: IOException) {
            ServiceErrorHandler.notifyError(e, resultReceiver)
            resultReceiver.send(2, Bundle.EMPTY)
        }
    }

    /**
     * 增加/取消隐藏文件
     */
    @Throws(RemoteException::class, IOException::class)
    private fun requestHiddenFiles(fileType: Int, fsids: String): AddOrRemoveHiddenFilesResponse? {
        var aResponse: AddOrRemoveHiddenFilesResponse? = null
        // Key-store, SSL setup and JSON failures are turned into null here, which execute reports
        // as a plain code 2. RemoteException and IOException are not caught and reach execute's
        // handlers.
        try {
            val cloudFileApi = CloudFileApi(bduss, uid)
            aResponse = cloudFileApi.setHiddenFiles(fileType, fsids)
        } catch (e: KeyManagementException) {
            return null
        } catch (e: UnrecoverableKeyException) {
            return null
        } catch (e: NoSuchAlgorithmException) {
            return null
        } catch (e: KeyStoreException) {
            return null
        } catch (e: JSONException) {
            return null
        }
        return aResponse
    }

    /**
     * 更细隐藏文件的Flags
     */
    private fun updateHiddenFlags(fsids: List<Long>?, option: Int) {
        // A null success list skips the local update entirely. An empty list still builds and
        // applies an empty batch.
        fsids ?: return
        // Builds one update per fsid, matching rows whose fid equals the fsid's decimal text. For
        // example, a success list of [12, 34] yields two operations, each setting extent_tinyint7
        // to option.
        val operations = fsids.asSequence().map { fsid ->
            val builder = ContentProviderOperation.newUpdate(CloudFileContract.Files.getFilesUri(bduss))
            builder.withSelection("fid=?", arrayOf(fsid.toString()))
            builder.withValue("extent_tinyint7", option)
            builder.build()
        }.filterNotNull().toArrayList()
        try {
            // Every throwable from the batch is swallowed, so a failed local write never changes
            // the result sent to the receiver.
            BaseApplication.getInstance().contentResolver.applyBatch(CloudFileContract.CONTENT_AUTHORITY, operations)
        } catch (t: Throwable) {
            // 批量更新失败时忽略
        }
    }
}
