/*
 * Lets the host app plug account, identity, privacy-consent and statistics behaviour into the
 * account component: each setter stores a callback in a singleton field, and the matching accessor
 * invokes it on demand. No accessor fails for lack of a callback: the string getters fall back to
 * an empty string, the Boolean checks to false, and the stats config to a new default
 * ComponentConfig. Calling an accessor before registration therefore only changes which value is
 * seen. Each setter replaces any earlier callback. UBC logging goes through a logger the object
 * creates itself, and a nested ConfigProvider keeps the net_param_sk string.
 */
package com.baidu.netdisk.component.config

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.ioc.IP2PManager
import com.baidu.netdisk.ubc.log.UbcLogger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("LibStatisticsMgr")
object AccountComponents {

    /**
     * 企业身份回调
     * */
    private var enterpriseSpaceChecker: (() -> Boolean)? = null


    /**
     * 安全相关回调
     */
    private var agreeSecretChecker: (() -> Boolean)? = null
    private var p2pManager: IP2PManager? = null

    /**
     * Receives the caller's context and an optional ResultReceiver; since the callback returns
     * Unit, any result can only come back through that receiver.
     */
    private var privateConfigProvider: ((Context, ResultReceiver?) -> Unit)? = null

    /**
     * 统计相关回调
     */
    private var statsConfigFactory: (() -> ComponentConfig)? = null
    private var cookieByBdussProvider: (() -> String)? = null
    /**
     * Created eagerly with the object, so logUbc works without any registration; the nullable type
     * only makes each call go through a safe call.
     */
    private val ubcLogger: UbcLogger? = UbcLogger()

    /**
     * 用户身份回调
     */
    private var bdussProvider: (() -> String)? = null
    private var osTypeProvider: (() -> String)? = null
    private var uidProvider: (() -> String)? = null
    private var bindUidProvider: (() -> String)? = null
    private var accountBindUidProvider: (() -> String)? = null
    private var configDefaultDirProvider: (() -> String)? = null
    private var loginStateChecker: (() -> Boolean)? = null
    @JvmField
    var productName: String = "wangpan"


    /**
     * Every setter below stores a non-null callback and overwrites the earlier one; none can be
     * cleared back to null.
     */
    fun setEnterpriseSpaceChecker(checker: () -> Boolean) {
        d("mIsEnterpriseSpaceInvoke set")
        enterpriseSpaceChecker = checker
    }

    fun setAgreeSecretChecker(checker: () -> Boolean) {
        d("mIsAgreeSecret set")
        agreeSecretChecker = checker
    }

    fun setPrivateConfigProvider(provider: (Context, ResultReceiver?) -> Unit) {
        d("mGetPrivateConfigInvoke set")
        privateConfigProvider = provider
    }

    fun setStatsConfigFactory(factory: () -> ComponentConfig) {
        d("mGetStatsConfigInvoke set")
        statsConfigFactory = factory
    }

    fun setCookieByBdussProvider(provider: () -> String) {
        d("mGetCookieByBdussInvoke set")
        cookieByBdussProvider = provider
    }

    /**
     * 用户身份回调
     */

    fun setBdussProvider(provider: () -> String) {
        d("mGetBdussInvoke set")
        bdussProvider = provider
    }

    fun setOsTypeProvider(provider: () -> String) {
        d("mGetOsTypeInvoke set")
        osTypeProvider = provider
    }

    fun setUidProvider(provider: () -> String) {
        d("mGetUidInvoke set")
        uidProvider = provider
    }

    fun setBindUidProvider(provider: () -> String) {
        d("mGetBindUIDInvoke set")
        bindUidProvider = provider
    }

    fun setAccountBindUidProvider(provider: () -> String) {
        d("mGetBindUIDInvoke set")
        accountBindUidProvider = provider
    }

    fun setConfigDefaultDirProvider(provider: () -> String) {
        d("mGetConfigDefaultDirInvoke set")
        configDefaultDirProvider = provider
    }

    fun setLoginStateChecker(checker: () -> Boolean) {
        d("mIsLoginInvoke set")
        loginStateChecker = checker
    }

    /**
     * Comparing with true turns a missing checker into false, so the result is never actually null
     * despite the Boolean? return type.
     */
    fun isEnterpriseSpace(): Boolean? {
        return enterpriseSpaceChecker?.invoke() == true
    }

    fun isAgreeSecret(): Boolean {
        return agreeSecretChecker?.invoke() == true
    }

    fun sendSecretKey(encodeSK: String) {
        p2pManager?.setEncodeSK(encodeSK)
    }

    /**
     * Does nothing when no provider is registered, so the receiver then gets no reply from this
     * call.
     */
    fun requestPrivateConfig(context: Context, receiver: ResultReceiver?) {
        privateConfigProvider?.invoke(context, receiver)
    }

    /**
     * With no factory set, this builds a new default ComponentConfig on every call; the result is
     * not cached.
     */
    fun getStatsConfig(): ComponentConfig {
        return statsConfigFactory?.invoke() ?: ComponentConfig()
    }

    fun getCookieByBduss(): String {
        return cookieByBdussProvider?.invoke() ?: ""
    }

    /**
     * Forwards the five strings unchanged and in the same order to the logger's i method.
     */
    fun logUbc(logId: String, space: String, mouduleId: String, taskId: String, message: String) {
        ubcLogger?.i(logId, space, mouduleId, taskId, message)
    }

    /**
     * An empty string stands both for "no provider" and for a provider that returned empty, so
     * callers cannot tell the two apart; the same holds for the string getters below.
     */
    fun getBindUid(): String {
        return bindUidProvider?.invoke() ?: ""
    }

    fun getAccountBindUid(): String {
        return accountBindUidProvider?.invoke() ?: ""
    }

    fun getConfigDefaultDir(): String {
        return configDefaultDirProvider?.invoke() ?: ""
    }

    fun getBduss(): String {
        return bdussProvider?.invoke() ?: ""
    }

    fun getUid(): String {
        return uidProvider?.invoke() ?: ""
    }

    fun getOsType(): String {
        return osTypeProvider?.invoke() ?: ""
    }

    fun isLogin():Boolean{
        return loginStateChecker?.invoke() == true
    }


    /**
     * 账号组件的配置: 激活上报下发的 net_param_sk.
     */
    object ConfigProvider {
        private var netParamSk: String = ""

        @JvmStatic
        fun setNetParamSk(sk: String) {
            netParamSk = sk
        }
    }
}
