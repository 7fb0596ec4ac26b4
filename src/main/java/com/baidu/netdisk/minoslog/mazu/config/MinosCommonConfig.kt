/*
 * Builds the agent's common-parameter string by writing account, device and build fields through
 * the inherited addField and returning mStringBuffer. getConfig reads the current account from
 * AccountUtils and AccountInfo. getAccountConfig takes bduss and stoken from the caller and
 * returns a separate JSON object that holds only the cookie list, without touching mStringBuffer.
 * Both build the same four cookie strings: BDUSS, STOKEN and PANPSC for DOMAIN, then BDUSS again
 * for TIME_DOMAIN.
 */
package com.baidu.netdisk.minoslog.mazu.config

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.network.request.RequestCommonParams

class MinosCommonConfig : BaseMinosConfig(), IConfigGenerator<ConfigMinosAgent> {

    companion object {
        private const val DOMAIN = "files.example"
        private const val TIME_DOMAIN = "time.example"
        private const val COMMON_PARAM_USER_KEY = "user_key"
        private const val COMMON_PARAM_UPLOAD_CUID = "upload_cuid"
        private const val COMMON_PARAM_UPLOAD_COOKIES = "upload_cookies"
        private const val COMMON_PARAM_UPLOAD_CHANNEL = "upload_channel"
        private const val COMMON_PARAM_UPLOAD_APP_VERSION = "upload_app_version"
        private const val COMMON_PARAM_UPLOAD_VIP_FLAG = "upload_vip_flag"
        private const val COMMON_PARAM_UPLOAD_DEVICE_ARCH = "upload_device_arch"
        private const val COMMON_PARAM_UPLOAD_CLIENT_TYPE = "upload_client_type"
        private const val COMMON_PARAM_UPLOAD_PROXY_TYPE = "upload_proxy_type"
        private const val COMMON_PARAM_UPLOAD_UA = "upload_ua"
        private const val COMMON_PARAM_UPLOAD_DEVUID = "upload_devuid"
    }

    override fun getConfig(config: ConfigMinosAgent): String {
        val list = ArrayList<String>()

        // Each entry carries its own escaped double quotes. Because list.toString() joins elements
        // as "[a, b]", the result reads as a JSON-style array of strings.
        list.add("\"BDUSS=" + AccountUtils.getInstance().bduss + ";domain=" + DOMAIN + "\"")
        list.add("\"STOKEN=" + AccountUtils.getInstance().getStoken() + ";domain=" + DOMAIN + "\"")
        list.add("\"PANPSC=" + AppConfig.getInstance().getString("PANPSC_KEY") + ";domain=" + DOMAIN + "\"")
        list.add("\"BDUSS=" + AccountUtils.getInstance().bduss + ";domain=" + TIME_DOMAIN + "\"")
        val isLegalUser = AccountInfo.isSVip()
        // SVip is tested before Vip, so a user for whom both hold gets "2". A Vip-only user gets
        // "1" and anyone else gets "0".
        val userType = when {
            isLegalUser -> "2"
            AccountInfo.isVip() -> "1"
            else -> "0"
        }

        // Fields are written in the order of these calls. Only the last call, upload_client_type,
        // passes true; every earlier one passes false.
        addField(COMMON_PARAM_UPLOAD_COOKIES, list.toString())
        addField(COMMON_PARAM_USER_KEY, AccountUtils.getInstance().getCloudUk().toString(), false)
        addField(COMMON_PARAM_UPLOAD_CHANNEL, RequestCommonParams.getDeviceId(), false)
        addField(COMMON_PARAM_UPLOAD_DEVUID, ArchitectureConstants.DEVUID, false)
        addField(COMMON_PARAM_UPLOAD_APP_VERSION, ArchitectureConstants.APP_VERSION, false)
        addField(COMMON_PARAM_UPLOAD_UA, "", false)
        addField(COMMON_PARAM_UPLOAD_VIP_FLAG, userType, false)
        addField(COMMON_PARAM_UPLOAD_DEVICE_ARCH, "arm64", false)
        // upload_cuid and upload_devuid both take their value from ArchitectureConstants.DEVUID.
        addField(COMMON_PARAM_UPLOAD_CUID, ArchitectureConstants.DEVUID, false)
        addField(COMMON_PARAM_UPLOAD_CLIENT_TYPE, "80", true)

        return mStringBuffer.toString()
    }

    fun getAccountConfig(bduss: String, stoken: String): String {

        val list = ArrayList<String>()

        list.add("\"BDUSS=" + bduss + ";domain=" + DOMAIN + "\"")
        list.add("\"STOKEN=" + stoken + ";domain=" + DOMAIN + "\"")
        list.add("\"PANPSC=" + AppConfig.getInstance().getString("PANPSC_KEY") + ";domain=" + DOMAIN + "\"")
        list.add("\"BDUSS=" + bduss + ";domain=" + TIME_DOMAIN + "\"")

        // This object is built by hand rather than through addField. For bduss "b" and stoken "s"
        // it gives {"upload_cookies":["BDUSS=b;domain=files.example",
        // "STOKEN=s;domain=files.example", "PANPSC=...;domain=files.example",
        // "BDUSS=b;domain=time.example"]}.
        val accountConfig = StringBuffer()
                .append("{")
                .append("\"").append(COMMON_PARAM_UPLOAD_COOKIES).append("\"")
                .append(":")
                .append(list.toString() + "}").toString()

        return accountConfig
    }
}
