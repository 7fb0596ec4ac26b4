/*
 * Fetches the UI framework service from ServiceRegistry by its registry key.
 */
package com.baidu.netdisk.receiver

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService

/**
 * ui framework service获取
 */
class UiFrameworkAccessor {
    fun getUiFramework(): IUiFrameworkService? {
        // The safe cast yields null when the key is missing or maps to another type.
        return ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
    }
}
