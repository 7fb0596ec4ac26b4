/*
 * Callbacks through which an upgrade dialog reports the user's choice to confirm, cancel, retry or
 * dismiss.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

interface IUpgradeDialogCallback {
    fun onUpgradeConfirm()

    fun onUpgradeCancel()

    fun onUpgradeRetry()

    fun onUpgradeDismiss()
}
