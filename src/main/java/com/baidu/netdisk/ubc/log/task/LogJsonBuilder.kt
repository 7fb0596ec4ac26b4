package com.baidu.netdisk.ubc.log.task

import org.json.JSONObject

/*
{
    "timestamp": "时间戳",
    "uid": "uid",
    "clientType": "客户端类型",
    "deviceModel": "设备型号",
    "type": "运行日志",
    "level": "error",
    "sessionID": "启动session",
    "moduleID": "模块id",
    "taskID": "任务id",
    "message": "日志内容"
  }
 */
fun createSingleLog(timeStamp: String, uid: String?, clientType: String?,
                    type: String, level: String, sessionId: String,
                    moduleId: String, taskId: String?, message: String): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put("timestamp", timeStamp)
    jsonObject.put("uid", valueOrEmpty(uid))
    jsonObject.put("clientType", valueOrEmpty(clientType))
    // deviceModel is always written empty.
    jsonObject.put("deviceModel", "")
    jsonObject.put("type", type)
    jsonObject.put("level", level)
    jsonObject.put("sessionID", sessionId)
    jsonObject.put("moduleID", moduleId)
    jsonObject.put("taskID", valueOrEmpty(taskId))
    jsonObject.put("message", message)
    return jsonObject
}

/**
 * Maps null to an empty string; any non-null value, including empty, passes through.
 */
fun valueOrEmpty(value: String?): String {
    return value ?: ""
}
