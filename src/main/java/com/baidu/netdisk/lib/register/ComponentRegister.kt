/*
 * Wires the account component to the app: init sets the channel name and registers provider
 * lambdas on AccountComponents.ConfigProvider. The providers read AccountUtils, preferences and
 * storage config when they are invoked, not when they are registered. buildComponentConfig copies
 * fields from StorageConfig.load into a new ComponentConfig and serves as the component-config
 * provider.
 */
package com.baidu.netdisk.lib.register

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.component.config.AccountComponents
import com.baidu.netdisk.component.config.ComponentConfig
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.util.CookieHelper
import com.baidu.netdisk.utils.storage.NetdiskPaths

/**
 * Component组件注册类
 */
class ComponentRegister {

    companion object ComponentRegistrar {

        fun init() {
            AccountComponents.channel = "baidunetdisktv"

            // 配置标志
            AccountComponents.ConfigProvider.setFlagProvider { false }

            // 配置上下文
            AccountComponents.ConfigProvider.setContextReceiver { _, _ -> }

            // 配置组件配置
            AccountComponents.ConfigProvider.setComponentConfigProvider {
                return@setComponentConfigProvider buildComponentConfig()
            }

            // 配置cookie
            AccountComponents.ConfigProvider.setCookieProvider {
                // The cookie is built from the current bduss on each call; no empty-string
                // fallback is applied to bduss here, unlike the bduss provider below.
                return@setCookieProvider CookieHelper.getCookieByBduss(AccountUtils.getInstance().bduss)
            }

            // 配置bduss
            AccountComponents.ConfigProvider.setBdussProvider {
                // A null bduss, uid or osType is reported as an empty string in this and the next
                // two providers.
                return@setBdussProvider AccountUtils.getInstance().bduss ?: ""
            }

            // 配置uid
            AccountComponents.ConfigProvider.setUidProvider {
                return@setUidProvider AccountUtils.getInstance().uid?:""
            }

            // 配置osType
            AccountComponents.ConfigProvider.setOsTypeProvider {
                return@setOsTypeProvider AccountUtils.getInstance().osType ?: ""
            }

            // 配置login
            AccountComponents.ConfigProvider.setLoginStateProvider {
                return@setLoginStateProvider AccountUtils.getInstance().isLogin
            }

            AccountComponents.ConfigProvider.setEmptyStringProvider {
                return@setEmptyStringProvider ""
            }

            AccountComponents.ConfigProvider.setLastBindPushDevUidProvider {
                // Read with no fallback value, unlike default_directory below.
                return@setLastBindPushDevUidProvider AppConfig.preferences().getString("last_bind_push_devuid")
            }

            AccountComponents.ConfigProvider.setDefaultDirectoryProvider {
                // Falls back to NetdiskPaths.netdiskDir when no default_directory has been saved.
                return@setDefaultDirectoryProvider AppConfig.preferences().getString("default_directory", NetdiskPaths.netdiskDir)
            }
        }

        fun buildComponentConfig(): ComponentConfig {
            // load is called on every build; nothing is cached in this class.
            val data = StorageConfig.load()

            val config = ComponentConfig()
            config.verboseLog = data.verboseLog
            config.enableReport = data.enableReport
            config.enableCache = data.enableCache
            config.strictMode = data.strictMode
            config.excludePaths = data.excludePaths
            config.includePaths = data.includePaths
            config.autoRetry = data.autoRetry
            config.defaultChannel = data.defaultChannel

            return config
        }

    }
}
