/*
 * Requests home-page configuration and syncs the user's custom tool list, authenticated with the
 * account's bduss, uid and an extra cookie token. fetchSystemConfig posts the locally known area
 * config versions to getsyscfg and parses the reply with MainConfigParser. syncUserConfig puts
 * either the list to store or the key to read into a usercfg query and parses the reply with
 * PersonalConfigParser. Both turn any Throwable from the request or its parser into Either.Left.
 */
package com.baidu.netdisk.main.config2

import android.content.Context
import android.net.Uri

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.DssUrls
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.main.model.data.MainConfigParser
import com.baidu.netdisk.main.model.data.PersonalConfigParser
import com.baidu.netdisk.main.model.data.PersonalConfigResponse
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.google.gson.Gson
import com.torsavio.amis.config.AreaConfigVersionHelper
import com.torsavio.amis.config2.AmisResponse
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.fp.Either

import java.io.IOException

/**
 * @intro 请求首页配置
 */
@Tag("MainConfigApi")
class MainConfigApi(evidence: Evidence, cookie: String) : TokenedNetworkApi(
    evidence.bduss, evidence.uid, DefaultNetworkConfig()
) {

    /**
     * The cookie is handed to setExtraToken once at construction, before either fetch method can
     * run.
     */
    init {
        setExtraToken(cookie)
    }

    /**
     * 请求首页配置
     */
    fun fetchSystemConfig(context: Context): Either<Throwable, AmisResponse>? {
        val fetchUrlBuilder = Uri.parse(DssUrls.getApiUrl()).buildUpon()
            ?: return null
        // Version statuses are collected, logged, serialized to JSON and wrapped as success; any
        // throwable here is logged and kept as a failure, so a lookup problem never aborts the
        // request.
        val versionsResult = try {
            context.let { AreaConfigVersionHelper(it, "") }.getVersionStatuses()
                .let { d(it, "request amis area") }
                .let { Gson().toJson(it) }
                .let { success(it) }
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        // Falling back to "[]" means a failed version lookup still sends a valid, empty JSON
        // array.
        val statuses = successOrDefault(versionsResult, "[]")
        fetchUrlBuilder
            .appendPath("getsyscfg")
            .appendQueryParameter("method", "post")
        val params = RequestParams().apply {
            // The serialized version statuses travel as the cfg_category_keys request parameter.
            appendParam("cfg_category_keys", statuses)
        }
        // Errors from the network task or MainConfigParser come back as Either.Left, so null is
        // returned only by the early exit after parsing the URL.
        return try {
            success(NetworkTask<AmisResponse>().execute(fetchWithFallback(fetchUrlBuilder.toString(), params), MainConfigParser()))
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
    }

    /**
     * 全量「增量同步用户配置」
     *
     * 操作类型[mode]：set(存储数据)，其它如 get(获取数据)
     */
    fun syncUserConfig(context: Context, mode: String, updateList: MutableList<String>): Either<Throwable, PersonalConfigResponse> {

        // 如果没有网络
        if (!NetworkUrls.isConnectedToAnyNetwork(context)) {
            // When no network is connected, the call returns early with an IOException and no
            // request is made.
            return Either.Left(IOException("network is offline"))
        }

        val fetchUrlBuilder = Uri.parse(DssUrls.getApiUrl()).buildUpon()
        fetchUrlBuilder
            .appendPath("usercfg")
            .appendQueryParameter("method", mode)

        // With mode "set", cfg_list carries a JSON object, e.g. updateList ["a","b"] gives
        // {"user_define_tools":["a","b"]}. Any other mode ignores updateList and queries
        // cfg_category_keys ["user_define_tools"].
        if (mode == "set") {
            // set 时上传 cfg_list，否则按 cfg_category_keys 查询
            val cfgList = Gson().toJson(HashMap<String, MutableList<String>>().apply {
                put("user_define_tools", updateList)
            })
            fetchUrlBuilder.appendQueryParameter("cfg_list", cfgList)
        } else {
            val cfgList = Gson().toJson(
                ArrayList<String?>().apply {
                    add("user_define_tools")
                }
            )
            fetchUrlBuilder.appendQueryParameter("cfg_category_keys", cfgList)
        }

        return try {
            // The request parameters are empty because every value already sits in the query
            // string.
            success(NetworkTask<PersonalConfigResponse>().execute(fetchGetWithFallback(fetchUrlBuilder.toString(), RequestParams()), PersonalConfigParser()))
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
    }
}
