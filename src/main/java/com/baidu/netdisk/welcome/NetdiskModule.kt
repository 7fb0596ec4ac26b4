/*
 * Module hooks for the app's shared setup. install() sets up ARouter, with logging and debug mode
 * only when Logger2 reports debug mode. start() registers the app info with AccountUtils, then
 * builds a SapiConfiguration and initializes the shared SapiAccountManager with it.
 */
package com.baidu.netdisk.welcome

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountTplHelper
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.SapiConfiguration
import com.baidu.sapi2.utils.enums.LoginShareStrategy

class NetdiskModule : IModule {

    override fun install() {
        // ARouter applies these switches only when they are called before init.
        if (Logger2.isDebugMode()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(AppContextHolder.getApplicationContext())
    }

    override fun start() {
        initSapi()
    }

    private fun initSapi() {
        // App info is set before the configuration is built and the account manager is
        // initialized.
        AccountUtils.setAppInfo("netdisk", "1", "YOUR_ACCOUNT_APP_KEY")
        // Product line info and the runtime environment come from AccountTplHelper and ApiUrls.
        // Face login and photo support are off, and debug follows Logger2.
        val configuration = SapiConfiguration.Builder(BaseApplication.mContext)
            .setProductLineInfo(AccountTplHelper.getTplName(), ApiUrls.getPassportAppId(), ApiUrls.getPassportKey())
            .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 200019)
            .setRuntimeEnvironment(ApiUrls.getEnvDomain())
            .initialShareStrategy(LoginShareStrategy.CHOICE)
            .bdOauthAppId("YOUR_OAUTH_APP_ID")
            .setSupportFaceLogin(false)
            .setSupportPhoto(false)
            .debug(Logger2.isDebugMode())
            .build()
        // The built configuration goes to the shared SapiAccountManager instance.
        SapiAccountManager.getInstance().init(configuration)
    }
}
