/*
 * Copies every Bundle key into a JSONObject, wrapping each value; keys whose value cannot be put
 * are logged and skipped.
 */
package com.baidu.netdisk.videotest.testcontrol

import android.os.Bundle
import com.baidu.netdisk.kernel.KernelLog
import org.json.JSONException
import org.json.JSONObject

fun Bundle.toJson(): JSONObject {
    val ret = JSONObject()
    for (k in keySet()) {
        try {
            ret.put(k, JSONObject.wrap(get(k)))
        } catch (e: JSONException) {
            KernelLog.w("TestFlow", e.message, e)
        }
    }
    return ret
}
