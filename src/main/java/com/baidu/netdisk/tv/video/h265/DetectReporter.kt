/*
 * Turns one H.265 detection outcome into a JSON string, adding the device model, brand, OS release
 * and device name, and reports it to the VIDEO statistics channel under the event
 * video_h265_detect_info. The finished JSON is also written to the debug log before it is
 * reported.
 */
package com.baidu.netdisk.tv.video.h265

import android.os.Build
import com.baidu.netdisk.stats.StatisticsManager
import com.baidu.netdisk.stats.StatisticsType
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import org.json.JSONObject

object DetectReporter {

    @Tag("reportResult")
    @JvmStatic
    fun reportResult(
        isSuccess: Boolean,
        fileName: String,
        score: Float,
        errorInfo: String? = null
    ) {
        val result: Either<Throwable, Unit> = try {
            val obj = JSONObject()
            obj.put("result", if (isSuccess) "success" else "fail")
            obj.put("filename", fileName)
            // The score is truncated toward zero before it is stored as text, so a score of 87.9f
            // is sent as "87".
            obj.put("score", score.toInt().toString())
            obj.put("device_model", Build.MODEL)
            obj.put("device_brand", Build.BRAND)
            obj.put("device_version", Build.VERSION.RELEASE)
            obj.put("device_name", Build.DEVICE)
            // The error_info key is added only when errorInfo is supplied, so a call without it
            // leaves the key out entirely.
            if (errorInfo != null) {
                obj.put("error_info", errorInfo)
            }
            val data = obj.toString()
            d("report:---$data")
            StatisticsManager.getInstance().getStatistics(StatisticsType.VIDEO)
                    .report("video_h265_detect_info", data)

            success(Unit)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
    }
}
