/*
 * Decides whether a privilege guide config can be shown and, if it can, opens
 * BusinessPrivilegeGuideDialog on the host activity; otherwise it shows an error toast.
 * showPrivilegeGuideDialog and shouldShowGuide share isConfigValid, which needs non-empty
 * privilege and product lists. showGuideDialog hands each new dialog the current guideAction.
 * onGuideDialogError shows the toast and then opens the pay cashier page.
 */
package com.baidu.netdisk.businessplatform.manager

import androidx.fragment.app.FragmentActivity

import com.baidu.netdisk.businessplatform.PrivilegeGuideAction
import com.baidu.netdisk.businessplatform.R
import com.baidu.netdisk.businessplatform.dialog.BusinessPrivilegeGuideDialog
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig
import com.baidu.netdisk.businessplatform.io.model.PrivilegeGuideType
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneType
import com.baidu.netdisk.util.ToastHelper
import com.torsavio.kotlin.extension.Bundle
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

@Tag("BusinessPrivilegeGuideManager")
class BusinessPrivilegeGuideManager constructor(
    private val activity: FragmentActivity
) {

    /**
     * This is copied into each dialog when it is shown, so set it before calling
     * showPrivilegeGuideDialog. Reassigning it later does not change dialogs that are already
     * showing.
     */
    var guideAction: PrivilegeGuideAction? = null

    /**
     * There are three outcomes. A PRIVILEGE_GUIDE config with both lists filled opens the dialog.
     * A null config also opens it, but only when isEmptyConfigLegal is true. Anything else, such
     * as another guide type or an empty list, shows a toast and returns null. sceneType,
     * subSceneType and requestParams are not used here.
     */
    fun showPrivilegeGuideDialog(
        sceneType: PrivilegeSceneType,
        subSceneType: String,
        requestParams: String?,
        config: PrivilegeConfig?,
        isEmptyConfigLegal: Boolean
    ): BusinessPrivilegeGuideDialog? {
        "showPrivilegeGuideDialog:$config".d()
        val dialog: BusinessPrivilegeGuideDialog?
        if (config?.guideType == PrivilegeGuideType.PRIVILEGE_GUIDE.value) {
            if (isConfigValid(config)) {
                dialog = showGuideDialog(config)
            } else {
                ToastHelper.showLongToastRes(R.string.privilege_guide_error_title)
                dialog = null
            }
        } else if (config == null && isEmptyConfigLegal) {
            dialog = showGuideDialog(config)
        } else {
            ToastHelper.showLongToastRes(R.string.privilege_guide_error_title)
            dialog = null
        }
        return dialog
    }

    fun shouldShowGuide(config: PrivilegeConfig?): Boolean {
        return (config?.guideType == PrivilegeGuideType.PRIVILEGE_GUIDE.value) && isConfigValid(config)
    }

    fun onGuideDialogError(config: PrivilegeConfig?) {
        "onPrivilegeGuideDialogError: $config".d()
        ToastHelper.showLongToastRes(R.string.privilege_guide_error_title)
        PersonalCenterContext.pagePaycashier(activity, "tvsvip")
    }

    fun onGuideConfigValid(config: PrivilegeConfig?) {
        if (config == null) {
            return
        }
        "onPrivilegeGuideDialogConfigValid: $config".d()
    }

    private fun showGuideDialog(config: PrivilegeConfig?): BusinessPrivilegeGuideDialog {
        "showPrivilegeGuide".d()
        val guideDialog = BusinessPrivilegeGuideDialog()
        // The config is passed under "com.torsavio.RESULT" and may be null.
        guideDialog.arguments = Bundle {
            "com.torsavio.RESULT" - config
        }
        guideDialog.guideAction = guideAction
        // A random suffix from 0 to 9999 gives each show its own fragment tag, so two tags can
        // match only by chance.
        val tag = "wealth_guide_dialog_tag${(0..9999).random()}"
        guideDialog.show(activity.supportFragmentManager, tag)
        return guideDialog
    }

    private fun isConfigValid(config: PrivilegeConfig?): Boolean {
        return !(config == null || config.privilegeList.isNullOrEmpty() || config.productList.isNullOrEmpty())
    }

}
