/*
 * Controls an upgrade dialog made by IUiFrameworkService.createUpgradeController: it shows or
 * dismisses the dialog and switches it between guide, loading-progress and error states.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

interface IUpgradeDialogController {
    fun isShowing(): Boolean
    fun show()
    fun dismiss()
    fun showLoading(progress: Int)
    fun showGuide(
        title: String,
        description: CharSequence,
        actionButtonText: String,
        toVersion: String
    )

    fun showError(isVerifyError: Boolean)
}
