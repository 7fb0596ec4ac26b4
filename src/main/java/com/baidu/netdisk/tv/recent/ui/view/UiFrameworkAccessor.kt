/*
 * Looks up the service registered under the ui_framework key, returning null when nothing is
 * registered there or the entry is not an IUiFrameworkService.
 */
package com.baidu.netdisk.tv.recent.ui.view

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService

class UiFrameworkAccessor {

    fun getUiFrameworkService(): IUiFrameworkService? {
        return ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
    }
}
