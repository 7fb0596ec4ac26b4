/*
 * Forwards upgrade dialog, controller and top-activity requests to whatever IUiFrameworkService is
 * registered as "ui_framework" in ServiceRegistry, and P2P resets to the "p2p" IP2PService. The
 * registry is read again on every call, so nothing is cached here. When a service is missing or
 * has another type, the dialog and controller methods return null, shouldShowUpgrade returns
 * false, and resetP2P does nothing. Callers must therefore handle a null result.
 */
package com.baidu.netdisk.upgrade

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogCallback
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUpgradeDialogController

/**
 * upgrade 模块 dialog 调用 ui framework 代理
 */
class UpgradeDialogProxy {

    fun createUpgradeDialog(activity: Activity,
                            title: String, subtitle: String?, description: CharSequence,
                            upgradeClickListener: View.OnClickListener, cancelable: Boolean): Dialog? {
        // A null subtitle is passed on as an empty string, because the framework method takes a
        // non-null value.
        return (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.showTitledDialog(
            activity,
            title,
            subtitle.orEmpty(),
            description,
            upgradeClickListener,
            cancelable
        )
    }

    fun shouldShowUpgrade(activity: Activity?): Boolean {
        // This returns false for a null activity or a missing service. Otherwise it returns
        // whatever the framework reports about that activity's visibility.
        return (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.isActivityVisible(
            activity ?: return false
        ) ?: false
    }

    fun createDialog(activity: Activity, title: String, description: CharSequence, upgradeClickListener: View.OnClickListener, cancelable: Boolean): Dialog? {
        return (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.showSimpleDialog(
            activity,
            title,
            description,
            upgradeClickListener,
            cancelable
        )
    }

    /**
     * This returns null when no UI framework service is registered, so the callback is then never
     * handed on.
     */
    fun createUpgradeController(activity: Activity, callback: IUpgradeDialogCallback): IUpgradeDialogController? {
        return (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.createUpgradeController(
            activity,
            callback
        )
    }

    fun getTopActivity(): Activity? {
        return (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.topActivity
    }

    /**
     * This does nothing when no IP2PService is registered under "p2p".
     */
    fun resetP2P() {
        (ServiceRegistry.getServices()["p2p"] as? IP2PService)?.resetP2P()
    }


}
