/*
 * Holds the original, smooth and local URLs for one audio file, and turns the smooth URL into the
 * request URL for streaming. setSmoothUrl replaces that URL and sets the flag. buildPlayUrl then
 * appends player flags, the NetworkUrls.addRand result for the account's BDUSS and uid, the
 * network type and shared extra parameters.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.content.Context
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.business.extension.appendQueryParam

/**
 * 音频播放Url
 */
class PlayUrls(originPlayUrl: String, smoothUrl: String, localFileUrl: String) {
    var originPlayUrl: String
    private var smoothUrl: String
    private var smooth = false
    var localFileUrl: String

    init {
        this.originPlayUrl = originPlayUrl
        this.smoothUrl = smoothUrl
        this.localFileUrl = localFileUrl
    }

    fun setSmoothUrl(url: String, smooth: Boolean) {
        smoothUrl = url
        this.smooth = smooth
    }

    fun buildPlayUrl(context: Context): String {
        // Each step writes back into smoothUrl, so a second call starts from the already extended
        // URL. Call setSmoothUrl first to reset it.
        smoothUrl = smoothUrl.appendQueryParam("esl", "1")
        smoothUrl = smoothUrl.appendQueryParam("isplayer", "1")
        smoothUrl = NetworkUrls.addRand(smoothUrl, AccountUtils.getInstance().getBduss(), AccountUtils.getInstance().getUid())
        smoothUrl = NetworkUrls.addNetworkType(context, smoothUrl)
        // Picks the separator by whether a query already exists: "a?x=1" gets "&", plain "a" gets
        // "?".
        smoothUrl += (if (smoothUrl.contains("?")) "&" else "?") + NetworkUrls.getExtraParams()

        return smoothUrl
    }
}
