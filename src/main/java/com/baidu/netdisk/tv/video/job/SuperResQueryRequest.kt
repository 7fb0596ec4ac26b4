/*
 * Posts a list of cloud files to the superquery endpoint and saves every file the server marks as
 * supporting super resolution into the VideoSuperRes content provider table. The file list goes
 * out as one JSON array in the filelist form parameter. Matching rows are inserted together in a
 * single applyBatch call. An error while building the list, sending the request or writing the
 * rows is logged and ends the call without throwing.
 */
package com.baidu.netdisk.tv.video.job

import android.content.ContentProviderOperation
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.ResponseTypes.ClassResponseType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.architecture.data.BaseContract
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.toArrayList
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

internal class SuperResQueryRequest(
    bduss: String,
    uid: String
) : TokenedNetworkApi(bduss, uid, DefaultNetworkConfig()) {

    /**
     * The cookie is built from bduss once per instance, so every request from this object carries
     * it.
     */
    init {
        setCookie(CookieHelper.getCookieByBduss(bduss))
    }

    @Suppress("NestedBlockDepth")
    fun querySuperRes(
        files: List<CloudFile>
    ) {
        val url = "${ApiUrls.getPanUrl()}/api/video/superquery?appid=${ArchitectureConstants.APPID}"
        val params = JSONArray()
        // A put failure on any one file cancels the whole batch, and nothing is sent.
        try {
            files.forEach {
                JSONObject().run {
                    put("src_fsid", it.fileId)
                    put("src_id", it.md5)
                    put("path", it.path)
                    put("size", it.size)
                    // run returns the object itself so that also can add it to the array.
                    this
                }.also { params.put(it) }
            }
        } catch (exception: Exception) {
            e(exception.message)
            return
        }

        // An empty batch returns before any network call.
        if (params.length() == 0) return

        val requestParams = RequestParams()
        requestParams.appendParam("filelist", params.toString())
        var responseInfo: QuerySuperResResponse? = null
        try {
            responseInfo = NetworkTask<QuerySuperResResponse>()
                .execute(buildRequest(url, requestParams), ClassResponseType(QuerySuperResResponse::class.java))
        } catch (exception: Exception) {
            e(exception.message)
            return
        }
        if (responseInfo != null) {
            responseInfo.data?.asSequence()
                ?.filter {
                    // Only entries with a non-empty fsid and is_super equal to 1 are kept. Entries
                    // with 0 or null are dropped, so this code only adds rows and never clears
                    // them.
                    !TextUtils.isEmpty(it.fsid) &&
                        it.isSuper != null &&
                        it.isSuper == 1
                }
                ?.map {
                    with(ContentProviderOperation.newInsert(CloudFileContract.VideoSuperRes.CONTENT_URI)) {
                        withValue("fid", it.fsid)
                        // Because of the filter above, the stored value is always 1.
                        withValue("is_support_super_res", it.isSuper)
                        build()
                    }
                }?.toArrayList()?.also {
                    try {
                        BaseApplication.getInstance()
                            .contentResolver.applyBatch(BaseContract.AUTHORITY, it)
                    } catch (exception: Exception) {
                        // A failed write is only logged, so the caller still reports success.
                        e(exception.message)
                    }
                }
        }
    }
}
