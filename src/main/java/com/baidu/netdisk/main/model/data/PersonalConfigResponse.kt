package com.baidu.netdisk.main.model.data

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * @intro 增量同步用户配置
 * @param nodeKeyList 【增量同步用户配置】 从服务端获取的等列表数据
 */
@EfficientJson
class PersonalConfigResponse(
    @SerializedName("user_define_tools") val nodeKeyList: MutableList<String>
) : BaseResponse()
