/*
 * Carries the JSON "data" array as OPUserCenter entries; the list stays null when absent, and
 * callers can only read it.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class OPUserCenterResponse : BaseResponse() {

    /**
     * 返回data字段内容
     */
    @SerializedName("data")
    var dataList : MutableList<OPUserCenter> ? = null
        private set
}
