/*
 * Each createProcessor call returns a new AntiCheckProcessor, which sets the persistent anti-check
 * flag.
 */
package com.baidu.netdisk.socket.factory

import com.baidu.netdisk.socket.ISocketMsgProcessor
import com.baidu.netdisk.socket.SocketMsgFactory
import com.baidu.netdisk.socket.anticheck.AntiCheckProcessor

/**
 * 收到防作弊消息后记录防作弊标识。
 */
class AntiCheckMsgFactory : SocketMsgFactory() {
    override fun createProcessor(): ISocketMsgProcessor {
        return AntiCheckProcessor()
    }
}
