/*
 * Every event is sent with the fixed first argument "mazu_log", the other string arguments empty,
 * and data possibly null.
 */
package com.baidu.netdisk.minoslog.stats

import com.baidu.netdisk.ubc.UBCStatistics
import org.json.JSONObject

/**
 * 日志平台自身的统计事件 (如上报开始、成功、失败), 以 UBC 事件上报, 附带数据放在 ext.
 */
fun logEvent(event: String, data: JSONObject? = null) {
    UBCStatistics.onEvent("mazu_log", "", "", "", event, "", data)
}
