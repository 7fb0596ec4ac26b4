/*
 * Holds the network component's host-supplied callbacks as nullable function fields in a
 * singleton: the host app registers each one with a setter, and network code reaches it through an
 * accessor. Accessors that invoke a callback substitute a fallback when none is registered: an
 * empty string, false, true for URL authorization, or a fresh NetworkConfig. getUid, getDeviceId,
 * getAppId and transformRequest return null instead. The context, int-check, boolean-receiver and
 * remote-exception callbacks are handed back uninvoked for the caller to run. Each setter replaces
 * the earlier callback, and a call made before registration gets the fallback rather than an
 * error.
 */
package com.baidu.netdisk.component.network

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.base.network.NetworkConfig
import com.baidu.netdisk.base.network.NetworkStatInfo
import com.baidu.netdisk.network.NetworkDetailException
import com.baidu.netdisk.network.NetworkSpaceType
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.NetworkRequest2
import com.baidu.netdisk.network.response.BaseResponse
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import okhttp3.HttpUrl
import org.json.JSONException

@Tag("LibNetworkMgr")
object ComponentRegistry {

    /**
     * 上下文回调
     */
    private var contextProvider: (() -> Context)? = null

    private var intChecker: ((Int) -> Boolean)? = null
    private var booleanReceiverCallback: ((Boolean, ResultReceiver?) -> Unit)? = null
    private var responseCallback: ((BaseResponse, ResultReceiver?, Bundle) -> Unit)? = null
    private var remoteExceptionCallback: ((RemoteException, ResultReceiver?, Bundle) -> Unit)? = null
    private var detailExceptionCallback: ((NetworkDetailException, ResultReceiver?) -> Unit)? = null


    /**
     * 用户身份回调
     */
    private var uidProvider: (() -> String)? = null
    private var enterpriseSpaceChecker: (() -> Boolean)? = null
    private var spaceRequestListener: ((NetworkSpaceType?, NetworkRequest2?) -> Unit)? = null
    private var urlAuthorizer: ((String?) -> Boolean)? = null
    private var authorizedUrlProvider: ((HttpUrl.Builder) -> String)? = null
    private var requestTransformer: ((NetworkRequest2?, Boolean) -> NetworkRequest2?)? = null

    private var sessionIdProvider: (() -> String)? = null
    private var deviceIdProvider: (() -> String)? = null
    private var appIdProvider: (() -> String)? = null
    private var loginChecker: (() -> Boolean)? = null
    private var configFactory: (() -> NetworkConfig)? = null
    private var stringTransformer: ((String?) -> String)? = null

    /**
     * 统计
     */
    private var singleArgListener: ((String) -> Unit)? = null
    private var opArgLogger: ((String, String) -> Unit)? = null
    private var opThreeArgLogger: ((String, String, String) -> Unit)? = null
    private var opFlagArgLogger: ((String, Boolean, String) -> Unit)? = null
    private var opFourArgLogger: ((String, String, String, String) -> Unit)? = null
    private var opFiveArgLogger: ((String, String, String, String, String) -> Unit)? = null
    private var infoListener: ((NetworkStatInfo) -> Unit)? = null


    /**
     * Setters take non-null functions and overwrite the previous one, so a registered callback can
     * be replaced but never cleared.
     */
    fun setContextProvider(provider: () -> Context) {
        contextProvider = provider
    }

    fun setIntChecker(checker: (Int) -> Boolean) {
        intChecker = checker
    }

    fun setBooleanReceiverCallback(callback: (Boolean, ResultReceiver?) -> Unit) {
        booleanReceiverCallback = callback
    }

    fun setResponseCallback(callback: (BaseResponse, ResultReceiver?, Bundle) -> Unit) {
        responseCallback = callback
    }

    fun setRemoteExceptionCallback(callback: (RemoteException, ResultReceiver?, Bundle) -> Unit) {
        remoteExceptionCallback = callback
    }

    fun setDetailExceptionCallback(callback: (NetworkDetailException, ResultReceiver?) -> Unit) {
        detailExceptionCallback = callback
    }

    /**
     * Returns the callback itself rather than its result, so the caller must invoke it and handle
     * null when nothing is registered; the same holds for the three getters below.
     */
    fun getContextProvider(): (() -> Context)? {
        return contextProvider
    }

    fun getIntChecker(): ((Int) -> Boolean)? {
        return intChecker
    }

    fun getBooleanReceiverCallback(): ((Boolean, ResultReceiver?) -> Unit)? {
        return booleanReceiverCallback
    }

    fun getRemoteExceptionCallback(): ((RemoteException, ResultReceiver?, Bundle) -> Unit)? {
        return remoteExceptionCallback
    }

    /**
     * 用户身份回调
     */

    fun setUidProvider(provider: () -> String) {
        d("mGetUIDInvoke set")
        uidProvider = provider
    }

    fun setEnterpriseSpaceChecker(checker: () -> Boolean) {
        d("mIsEnterpriseSpaceInvoke set")
        enterpriseSpaceChecker = checker
    }

    fun setSpaceRequestListener(listener: ((NetworkSpaceType?, NetworkRequest2?) -> Unit)) {
        spaceRequestListener = listener
    }

    fun setUrlAuthorizer(authorizer: (String?) -> Boolean) {
        urlAuthorizer = authorizer
    }

    fun setAuthorizedUrlProvider(provider: (HttpUrl.Builder) -> String) {
        authorizedUrlProvider = provider
    }

    fun setRequestTransformer(transformer: (NetworkRequest2?, Boolean) -> NetworkRequest2?) {
        requestTransformer = transformer
    }

    /**
     * Yields null rather than an empty string when unset, unlike AccountComponents.getUid.
     */
    fun getUid(): String? {
        return uidProvider?.invoke()
    }

    /**
     * Comparing with true maps a missing checker to false, so the Boolean? result is never null.
     */
    fun isEnterpriseSpace(): Boolean? {
        return enterpriseSpaceChecker?.invoke() == true
    }

    /**
     * The Unit? result is null when no listener is registered and Unit once the listener has run,
     * letting a caller tell whether the request was handed off.
     */
    fun invokeSpaceRequest(type: NetworkSpaceType?, request: NetworkRequest2?): Unit? {
        return spaceRequestListener?.invoke(type, request)
    }

    /**
     * Falls back to true, so any URL counts as authorized until an authorizer is registered; the
     * nullable result is never actually null.
     */
    fun isUrlAuthorized(url: String?): Boolean? {
        return urlAuthorizer?.invoke(url) ?: true
    }

    /**
     * Without a provider the builder is not used at all and the result is an empty string.
     */
    fun buildAuthorizedUrl(authorizedUrlBuilder: HttpUrl.Builder): String {
        return authorizedUrlProvider?.invoke(authorizedUrlBuilder) ?: ""
    }

    @Throws(JSONException::class)
    fun transformRequest(request: NetworkRequest2?, flag: Boolean): NetworkRequest2? {
        return requestTransformer?.invoke(request, flag)
    }


    fun setSessionIdProvider(provider: () -> String) {
        sessionIdProvider = provider
    }

    fun setLoginChecker(checker: () -> Boolean) {
        loginChecker = checker
    }

    fun setConfigFactory(factory: () -> NetworkConfig) {
        configFactory = factory
    }

    fun setStringTransformer(transformer: (String?) -> String) {
        stringTransformer = transformer
    }

    /**
     * Delivers to the listener registered through setSingleArgListener; the names of this method
     * and its setter do not match.
     */
    fun reportOp(op: String) {
        singleArgListener?.invoke(op)
    }

    fun getSessionId(): String {
        return sessionIdProvider?.invoke() ?: ""
    }

    fun getDeviceId(): String? {
        return deviceIdProvider?.invoke()
    }

    fun getAppId(): String? {
        return appIdProvider?.invoke()
    }

    /**
     * Reports false until a checker is registered.
     */
    fun isLoggedIn(): Boolean {
        return loginChecker?.invoke() ?: false
    }

    /**
     * Builds a fresh default NetworkConfig on every call when no factory is set; nothing is
     * cached.
     */
    fun getNetworkConfig(): NetworkConfig {
        return configFactory?.invoke() ?: NetworkConfig()
    }

    /**
     * The input is dropped when no transformer is set: transformString("abc") then returns "". A
     * null input is passed to the transformer as-is.
     */
    fun transformString(input: String?): String {
        return stringTransformer?.invoke(input) ?: ""
    }



    /**
     * 统计相关回调
     */
    fun setSingleArgListener(listener: (String) -> Unit) {
        singleArgListener = listener
    }

    fun setOpArgLogger(listener: ((String, String) -> Unit)) {
        opArgLogger = listener
    }

    fun setOpThreeArgLogger(logger: (String, String, String) -> Unit) {
        opThreeArgLogger = logger
    }

    fun setOpFlagArgLogger(logger: (String, Boolean, String) -> Unit) {
        opFlagArgLogger = logger
    }

    fun setOpFourArgLogger(logger: (String, String, String, String) -> Unit) {
        opFourArgLogger = logger
    }

    fun setOpFiveArgLogger(logger: (String, String, String, String, String) -> Unit) {
        opFiveArgLogger = logger
    }


    /**
     * Each report method below silently drops the event when its logger is unset and otherwise
     * passes the arguments through in call order.
     */
    fun reportOpWithArg(op: String, argOne: String) {
        opArgLogger?.invoke(op, argOne)
    }

    fun reportThreeArgs(op: String, argOne: String, argTwo: String) {
        opThreeArgLogger?.invoke(op, argOne, argTwo)
    }

    fun reportOpWithFlag(op: String, flag: Boolean, argTwo: String) {
        opFlagArgLogger?.invoke(op, flag, argTwo)
    }

    fun reportInfo(info: NetworkStatInfo) {
        infoListener?.invoke(info)
    }

    fun reportFourArgs(op: String, argOne: String, argTwo: String, argThree: String) {
        opFourArgLogger?.invoke(op, argOne, argTwo, argThree)
    }

    /**
     * Takes the same five strings as AccountComponents.logUbc, but routes them to the
     * host-registered five-argument logger instead of a built-in UbcLogger.
     */
    fun reportFiveArgs(logId: String, space: String, mouduleId: String, taskId: String, message: String) {
        opFiveArgLogger?.invoke(logId, space, mouduleId, taskId, message)
    }


    /**
     * 配置相关回调
     */
    private var debugChecker: (() -> Boolean)? = null
    private var urlBuilder: ((Context, String, String?, String?) -> String)? = null

    fun setUrlBuilder(builder: (Context, String, String?, String?) -> String) {
        urlBuilder = builder
    }

    fun setDebugChecker(checker: () -> Boolean) {
        debugChecker = checker
    }

    /**
     * Reports false until a debug checker is registered.
     */
    fun isDebug(): Boolean {
        return debugChecker?.invoke() ?: false
    }


}
