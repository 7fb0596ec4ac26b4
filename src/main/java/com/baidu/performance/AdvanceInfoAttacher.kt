/*
 * Adds version fields to crash attachments: the P2P SDK version from the service registry and the
 * video SDK version. PerformanceModule passes it to PerformanceManager.init as the log hook.
 */
package com.baidu.performance

import android.content.Context

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.diagnostics.performance.ExceptionHandlerAttachExtra
import com.baidu.vast.VastMediaSetting

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: perf监控相关
 */
internal class AdvanceInfoAttacher : ExceptionHandlerAttachExtra {

    companion object {
        private const val P2P_SERVICE_ID = "p2p"
        private const val DEFAULT_P2P_SDK_VERSION = "-3"
    }

    override fun onAttach(context: Context, attach: JSONObject) {
        try {
            val p2pService = ServiceRegistry.getServices()[P2P_SERVICE_ID] as? IP2PService
            // The default value is used when "p2p" is not registered or is not an IP2PService.
            val version = p2pService?.getSdkVersion() ?: DEFAULT_P2P_SDK_VERSION
            attach.put("libjni-kservice-version", version)
            attach.put("video-sdk-version", VastMediaSetting.getInstance().vastMediaVersion)
        } catch (e: JSONException) {
            KernelLog.e("LokiExceptionHandler", "lokiInitAdvance", e)
        }
    }
}
