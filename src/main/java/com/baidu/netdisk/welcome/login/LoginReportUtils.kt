/*
 * Builds JSON payloads for an activation report and sends one QR-code image result event.
 * getActiveJson combines optional from/type fields, encoded install and update times, an RSA+AES
 * encrypted form of getUssJson and the plain device details from getActiveExtJson. JSON and
 * package-lookup failures are only logged, so callers still get whatever JSON was filled in before
 * the failure.
 */
package com.baidu.netdisk.welcome.login

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.baidu.android.common.util.DeviceId
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.ubc.RsaAesEncryptor
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.NetworkUtil
import com.baidu.netdisk.utils.TimeUtils
import com.baidu.netdisk.utils.codec.TextEncoder
import com.baidu.netdisk.utils.deviceid.DeviceIdHelper
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.json.JSONException
import org.json.JSONObject

object LoginReportUtils {

/**
 * 获取激活数据的json
 * @return json
 */
fun getActiveJson(from: String?, type: String?): JSONObject {
    // getPackageInfo runs first, so a NameNotFoundException returns an empty object, while a later
    // JSONException keeps the fields already put.
    val json = JSONObject()
    try {
        val packageInfo = BaseApplication.getInstance().packageManager.getPackageInfo(BaseApplication.getInstance().packageName, 0)
        // Null or empty from/type are left out rather than written as empty strings.
        if (!TextUtils.isEmpty(from)) {
            json.put("from", from)
        }
        if (!TextUtils.isEmpty(type)) {
            json.put("type", type)
        }
        // The channel/device-id/oaid string is encrypted; the result carries both the AES key and
        // the encrypted payload, put as aes_key and uss.
        val sess = RsaAesEncryptor.encryptByRSAAndAESMixed(getUssJson())
        // Times are epoch milliseconds turned into strings and then encoded, unlike the raw
        // numbers in the ext object.
        json.put("fit", TextEncoder.encode(packageInfo.firstInstallTime.toString() + ""))
        json.put("lut", TextEncoder.encode(packageInfo.lastUpdateTime.toString() + ""))
        json.put("aes_key", sess.aesKey)
        json.put("uss", sess.uss)
        json.put("ext", getActiveExtJson())
    } catch (e: JSONException) {
        KernelLog.e("LoginFragmnet", "getActiveJson exception:" + e.message)
    } catch (e: PackageManager.NameNotFoundException) {
        KernelLog.e("LoginFragment", "getActiveJson exception:" + e.message)
    }
    return json
}

fun getUssJson(): String {
    val ussJson = JSONObject()
    try {
        // A null or empty device id becomes "", so the key is always present.
        val imei = DeviceIdHelper.getDeviceId(BaseApplication.getInstance())
            .takeIf { !TextUtils.isEmpty(it) } ?: ""
        ussJson.put("channel", ArchitectureConstants.CHANNEL)
        ussJson.put("imei", imei)
        ussJson.put("oaid", ArchitectureConstants.OAID)
    } catch (e: JSONException) {
        KernelLog.e("LoginFragmnet", "getUssJson exception:" + e.message)
    }
    return ussJson.toString()
}

/**
 * 获取激活数据的ext的json的值
 * @return JSONObject
 */
fun getActiveExtJson(): JSONObject {
    val json = JSONObject()
    try {
        val packageInfo = BaseApplication.getInstance().packageManager
            .getPackageInfo((BaseApplication.getInstance().packageName), 0)
        // On Wi-Fi the local Wi-Fi address is used, otherwise the host IP.
        var ip = if (NetworkUtils.isWifi(BaseApplication.getInstance())) {
            NetworkUtil.getInstance().getWiFiLocalIP()
        } else {
            com.baidu.netdisk.util.NetworkUtil.getHostIP()
        }
        val imei = DeviceIdHelper.getDeviceId(BaseApplication.getInstance())
            .takeIf { !TextUtils.isEmpty(it) } ?: ""
        json.put("cuid", DeviceId.getCUID(BaseApplication.getInstance()))
        json.put("oaid", ArchitectureConstants.OAID)
        json.put("imei", imei)
        json.put("userid", AccountUtils.getInstance().uid)
        json.put("ip", ip)
        json.put("soft_version", ArchitectureConstants.VERSION_NAME)
        json.put("ua", RequestCommonParams.getUserAgent())
        json.put("os", "android")
        json.put("os_version", RequestCommonParams.getEncodedOsVersion())
        json.put("brand", Build.BRAND)
        json.put("device", Build.DEVICE)
        // active_timestamp is taken when this ext object is built, not when the report is sent.
        json.put("active_timestamp", TimeUtils.getTime())
        json.put("first_install_time", packageInfo.firstInstallTime)
        json.put("last_update_time", packageInfo.lastUpdateTime)
    } catch (e: JSONException) {
        KernelLog.e("LoginFragmnet", "getActiveExtJson exception:" + e.message)
    } catch (e: PackageManager.NameNotFoundException) {
        KernelLog.e("LoginFragmnet", "getActiveExtJson exception:" + e.message)
    }
    return json
}

/**
 * 获取时间戳
 * @return String
 */
fun getTimestamp(): String = System.currentTimeMillis().toString()

/**
 * Sends the QR id and result reason as one event; the leading debug log runs even if the event is
 * never sent.
 */
fun reportUbcQrCodeImageResult(ubcLoginQrfcId: String, point: String) {
    "reportUbcQrCodeImageResult qrId=$ubcLoginQrfcId resultMsg=$point".d()

    // If building the JSON throws, the error is logged, getOrNull yields null and no event is
    // reported.
    runCatching {
        JSONObject().apply {
            put("qrid", ubcLoginQrfcId)
            put("reason", point)
        }
    }.onFailure { it.e() }
        .getOrNull()?.let {
            // The event identifiers are fixed literals; only the JSON payload changes from call to
            // call.
            UBCStatistics.reportEvent(
                "3778", "home", "display",
                "login", "login_qrfc", "", it
            )
        }
}
}
