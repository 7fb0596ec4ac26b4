/*
 * Stores the static predict score and score percent as floats in DevicePerformanceSharedPrefs
 * under fixed keys; reads pass -1.0f as the fallback, and clearing removes only the predict score,
 * leaving the percent in place.
 */
package com.torsavio.netdisk.monitor.devicePerformance

import com.baidu.searchbox.aideviceperformance.device.IDevicePortraitResultHandler
import com.baidu.searchbox.aideviceperformance.utils.DevicePerformanceSharedPrefs

class PortraitResultHandler:IDevicePortraitResultHandler {
    override fun getStaticPredictScore(defaultValue: Float): Float {
        val prefs = DevicePerformanceSharedPrefs.getInstance()
        // The key names must match those written by the setters below.
        return prefs.getFloat("static_predict_score", -1.0f)
    }

    override fun getStaticScorePercent(defaultValue: Float): Float {
        val prefs = DevicePerformanceSharedPrefs.getInstance()
        return prefs.getFloat("static_score_percent", -1.0f)
    }

    override fun setStaticPredictScore(score: Float) {
        val prefs = DevicePerformanceSharedPrefs.getInstance()
        prefs.putFloat("static_predict_score", score)
    }

    override fun setStaticScorePercent(scorePercent: Float) {
        val prefs = DevicePerformanceSharedPrefs.getInstance()
        prefs.putFloat("static_score_percent", scorePercent)
    }

    override fun clearStaticPredictScore() {
        val prefs = DevicePerformanceSharedPrefs.getInstance()
        prefs.remove("static_predict_score")
    }

}
