/*
 * Sends a free-text technical message as a UBC event, wrapped in JSON under "message". Errors from
 * building or sending the event are logged rather than rethrown.
 */
package com.baidu.netdisk.statistics

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.ubc.UbcLogger

import org.json.JSONObject

object TechnicalInfoReporter {

    @JvmStatic
    fun reportTechnicalInfo(info: String) {
        try {
            val obj = JSONObject()
            obj.put("message", info)
            UbcLogger.reportEvent("3946", "home", "", "", "", "", obj)
        } catch (t: Throwable) {
            KernelLog.e("statisticTechnicalInfo", t.message, t)
        }
    }
}
