package com.baidu.netdisk.socket

import org.json.JSONObject

/**
 * @Description: 消息解析处理器
 */
interface ISocketMsgProcessor {
    /**
     * 处理回调消息
     * @param jsonObject 回调消息
     */
    fun process(jsonObject: JSONObject)
}
