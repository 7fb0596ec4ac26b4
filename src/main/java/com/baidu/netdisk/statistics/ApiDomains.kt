/*
 * Chooses the base URLs for statistics reporting. A non-empty host override read from KernelConfig
 * wins; otherwise the built-in address goes through ServerAddress.apply.
 */
package com.baidu.netdisk.statistics

import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.kernel.logging.KernelConfig

class ApiDomains {
    companion object {

        fun getApiDomain(): String {
            val environment = KernelConfig.getInstance().getString("report_domain")
            return if (environment != null && "" != environment) {
                "https://files.example/api/".replace("https://", "http://")
                    .replace("files.example", environment.trim())
            } else { //线上环境
                ServerAddress.apply("https://files.example/api/")
            }
        }

        fun getUpdateLogDomain(): String {
            val updateLogEnv = KernelConfig.getInstance().getString("update_log_domain")
            // Unlike the API domain, the scheme here stays https and only the host is replaced.
            return if (updateLogEnv != null && "" != updateLogEnv) {
                "https://update.files.example".replace("update.files.example", updateLogEnv.trim())
            } else { //线上环境
                ServerAddress.apply("https://update.files.example")
            }
        }
    }
}
