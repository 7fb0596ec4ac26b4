/*
 * Produces the agent's print settings. A JSON object read from mazuLogConfig.sdkConfig.print wins
 * when one parses. Otherwise, fields for all tags ("*") and config.logLevel are written through
 * addField.
 */
package com.baidu.netdisk.minoslog.mazu.config

import com.baidu.netdisk.minoslog.mazu.mazuLogConfig
import org.json.JSONObject

class MinosPrintConfig : BaseMinosConfig(), IConfigGenerator<ConfigMinosAgent> {

    companion object {
        private const val PRINT_TAGS = "tags"
        private const val PRINT_LOG_LEVEL = "log_level"
    }

    override fun getConfig(config: ConfigMinosAgent): String {

        val printConfig = getPrintConfig()

        if (printConfig.isNotBlank()) {
            return printConfig
        }

        addField(PRINT_TAGS, "*", false)
        addField(PRINT_LOG_LEVEL, config.logLevel.toString(), true)

        return mStringBuffer.toString()
    }

    private fun getPrintConfig(): String {
        val mSdkConfig = mazuLogConfig.sdkConfig
        val mSdkPrint: String? = mSdkConfig.print
        //兼容json格式
        val printConfig: String? = runCatching {
            JSONObject(mSdkPrint).toString()
        }.getOrNull()
        return printConfig.orEmpty()
    }
}
