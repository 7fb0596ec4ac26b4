package com.baidu.netdisk.tv.core.model

import android.content.Context
import com.baidu.android.common.util.CommonParam
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.NetworkUrls.addNetworkType
import com.baidu.netdisk.base.network.NetworkUrls.addRand
import com.baidu.netdisk.base.network.NetworkUrls.getCommonParams
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.kernel.BaseApplication

/**
 * @param originPlayUrl    original play url
 * @param smoothUrl        smooth play url
 * @param localFileUrl     local file url
 */
class PlayUrl(var originPlayUrl: String, private var smoothUrl: String, var localFileUrl: String) {
    private var smoothFlag = false

    /**
     * Build the play source url.
     */
    fun buildPlayUrl(): String {
        // Rewrites originPlayUrl in place, so each call appends to the previous result; build once
        // per url.
        originPlayUrl = originPlayUrl.appendQueryParam("user", "1")
        // Skip origin=player when present so it is not added twice.
        if (!originPlayUrl.contains("origin=player")) {
            originPlayUrl += "&origin=player"
        }
        originPlayUrl += "&${getCommonParams()}"
        originPlayUrl = originPlayUrl.appendQueryParam("cuid", CommonParam.getCUID(BaseApplication.getContext()))
        return originPlayUrl
    }

    /**
     * Replaces the stored smooth url; buildSmoothUrl then decorates this new value.
     */
    fun setSmoothUrl(url: String, isEnable4K: Boolean) {
        smoothUrl = url
        this.smoothFlag = isEnable4K
    }

    /**
     * Build the smooth play source url, including network type and user info.
     *
     * @param context android Context
     */
    fun buildSmoothUrl(context: Context): String {
        // Like buildPlayUrl, this rewrites smoothUrl, so call it once after each setSmoothUrl.
        smoothUrl = smoothUrl.appendQueryParam("esl", "1")
        smoothUrl = smoothUrl.appendQueryParam("isplayer", "1")
        smoothUrl = addRand(
            smoothUrl,
            AccountUtils.getInstance().bduss,
            AccountUtils.getInstance().uid
        )
        smoothUrl = addNetworkType(context, smoothUrl)

        // join the common params with '&' if the url already has a query, else with '?'
        smoothUrl = if (smoothUrl.contains("?")) {
            "$smoothUrl&"
        } else {
            "$smoothUrl?"
        }
        smoothUrl += getCommonParams()
        return smoothUrl
    }
}
