/*
 * Requests the popup guide configuration for a given scene from the membership service, for the
 * account in the Evidence. The init block sets extraToken from the bduss cookie before the first
 * call. The single method sends the scene, sub scene and caller-supplied data through
 * fetchGetWithFallback and parses the reply into PrivilegeConfigResponse.
 */
package com.baidu.netdisk.businessplatform.io

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.ResponseParsers.JsonResponseParser
import com.baidu.netdisk.business.extension.create
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfigResponse
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

/**
 * @Description: 会员弹窗引导信息
 */
@Tag("BusinessGuideApi")
class BusinessGuideApi(evidence: Evidence) :
    TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    fun getPrivilegeConfig(
        sceneType: String,
        subSceneType: String,
        keyData: String?
    ): Either<Throwable, PrivilegeConfigResponse> {
        val url = "${ApiUrls.getMembershipUrl()}/guide?method=get"
        // keyData is nullable and is put under "data" as given; any encoding of it is left to the
        // caller.
        val params = create {
            "scene" - sceneType
            "sub_scene" - subSceneType
            "data" - keyData
        }
        // Errors are caught as Throwable, passed to e and returned as failure instead of being
        // thrown.
        return try {
            success(
                NetworkTask<PrivilegeConfigResponse>().execute(
                    fetchGetWithFallback(url, params),
                    JsonResponseParser(PrivilegeConfigResponse::class.java)
                )
            )
        } catch (e: Throwable) {
            val ex = e
            e(ex)
            failure(ex)
        }

    }
}
