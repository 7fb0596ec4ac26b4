/*
 * Gson model for the share-directory conversation link response, keeping the "record" JSON object
 * as an unparsed JsonObject.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 共享目录生成会话级链接返回的响应体
 */
public class ConversationLinkInfoResponse extends BaseResponse {
    @SerializedName("record")
    public JsonObject jsonObject;
}
