/*
 * Handles an anti-check socket message by setting the persistent key_device_anti_check flag to
 * true. The message body is ignored, and repeated messages leave the flag set.
 */
package com.baidu.netdisk.socket.anticheck

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.socket.ISocketMsgProcessor
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

@Tag("AntiCheckProcessor")
class AntiCheckProcessor : ISocketMsgProcessor {
    override fun process(msg: JSONObject) {
        "AntiCheck signal come".d()
        AppConfig.getInstance().putBoolean("key_device_anti_check", true)
    }
}
