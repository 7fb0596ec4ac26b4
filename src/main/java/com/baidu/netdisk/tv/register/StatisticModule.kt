/*
 * Install sets the debug flag, registers the statistic service, and enables and initialises
 * statistics. Start then loads the UBC config, starts the cloud message task, sets the client type
 * and uid, and sets up the UBC manager.
 */
package com.baidu.netdisk.tv.register

import android.os.Build
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.component.config.ConfigProvider
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.ubc.StisticsLogic
import com.baidu.netdisk.ubc.core.UbcManager

/**
 * 统计模块
 */
class StatisticModule : IModule {

    override fun install() {
        // Statistics debugging follows the logger's debug mode.
        StisticsLogic.setDebug(Logger2.isDebugMode())

        // 注册统计
        ServiceRegistry.register(StatisticServiceImpl())

        // Constructing StatisticServiceImpl above has already given StisticsLogic the application
        // context, ahead of init below.
        StisticsLogic.setEnabled(true)

        // 初始化统计
        StisticsLogic.init()

    }

    override fun start() {
        initStatistics()
    }

    /**
     * Runs from start; the uid is read once here, so it reflects the account at that moment.
     */
    private fun initStatistics() {
        // The config provider's checker always returns true.
        ConfigProvider.setEnabledChecker { true }

        // 初始化 UBC 打点解析配置
        StisticsLogic.initConfig()

        // 获取云消息
        CloudMessageTask().start()

        // Set common statistics parameters using StisticsLogic
        StisticsLogic.setClientType(RequestCommonParams.getClientType())

        // Set UID from AccountUtils
        StisticsLogic.setUid(AccountUtils.getInstance().uid)

        // The UBC manager is set up only on API 19 and above, with the logger's debug mode and the
        // architecture version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            UbcManager.getInstance(
                    AppContextHolder.getApplicationContext()).init(Logger2.isDebugMode(),
                    ArchitectureConstants.VERSION
            )
        }
    }
}
