package com.baidu.netdisk.tv.core.repository.job.request

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.tv.core.model.GetVideoMediaInfoResponse
import com.baidu.netdisk.tv.core.repository.job.videomediainfo.VideoMediaInfoParser
import com.baidu.netdisk.util.CookieHelper

/**
 * Fetches a video's media info (play link, duration, size) from the address the repository built,
 * signed with the evidence's bduss and uid.
 */
class VideoMediaInfoRequest(
    evidence: Evidence,
) : TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    /** [source] names the caller in the parser's log lines. */
    fun fetch(url: String, source: String): GetVideoMediaInfoResponse? {
        return NetworkTask<GetVideoMediaInfoResponse?>().execute(fetchGet(url), VideoMediaInfoParser(source))
    }
}
