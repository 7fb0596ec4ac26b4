/*
 * Chooses a processor factory from a push's action. dispatch asks the subclass for a processor and
 * passes it the whole parsed push.
 */
package com.baidu.netdisk.socket

import com.baidu.netdisk.socket.factory.AntiCheckMsgFactory
import com.baidu.netdisk.socket.factory.CommonSocketMsgFactory
import org.json.JSONObject

/**
 * @Description: 处理不同的消息任务
 */
abstract class SocketMsgFactory {

    fun dispatch(jsonObject: JSONObject) {
        createProcessor().process(jsonObject)
    }

    abstract fun createProcessor(): ISocketMsgProcessor

    companion object Factory {
        /**
         * An empty action yields null. ANTI_CHECK's action yields AntiCheckMsgFactory, and
         * anything else yields CommonSocketMsgFactory.
         */
        fun createHandler(action: String): SocketMsgFactory? {
            return if (action.isEmpty()) {
                null
            } else if (action == SocketMsgEnum.ANTI_CHECK.action) {
                AntiCheckMsgFactory()
            } else {
                CommonSocketMsgFactory(action)
            }
        }
    }

}
