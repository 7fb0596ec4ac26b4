/*
 * Writes the agent's upload settings. getConfig switches both upload flags off and passes the
 * timestamp and server URLs from ConfigMinosAgent, writing the server URL last.
 * getNetworkUploadConfig returns a separate one-field JSON object whose upload_enable value
 * follows the network type.
 */
package com.baidu.netdisk.minoslog.mazu.config

class MinosUploadConfig : BaseMinosConfig(), IConfigGenerator<ConfigMinosAgent> {

    companion object {

        private const val UPLOAD_ENABLE = "upload_enable"
        private const val XLOG_UPLOAD_ENABLE = "xlog_upload_enable"
        private const val UPLOAD_SERVER_URL = "xlog_upload_server_url"
        private const val UPLOAD_TIMESTAMP_URL = "xlog_timestamp_url"
    }

    override fun getConfig(config: ConfigMinosAgent): String {
        addField(UPLOAD_ENABLE, "0", false)
        addField(XLOG_UPLOAD_ENABLE, "0", false)
        addField(UPLOAD_TIMESTAMP_URL, config.timestampUrl, false)
        addField(UPLOAD_SERVER_URL, config.uploadServerUrl, true)
        return mStringBuffer.toString()
    }

    fun getNetworkUploadConfig(isWifi: Boolean): String {

        // isWifi true gives {"upload_enable":"1"} and false gives {"upload_enable":"0"}. The value
        // is a quoted string, like the flags that getConfig writes.
        val uploadConfig = StringBuffer()
                .append("{\"")
                .append(UPLOAD_ENABLE)
                .append("\":\"")
                .append(if (isWifi) {
                    "1"
                } else {
                    "0"
                })
                .append("\"}").toString()

        return uploadConfig
    }
}
