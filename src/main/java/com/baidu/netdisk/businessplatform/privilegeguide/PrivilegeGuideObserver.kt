/*
 * Handles one privilege guide config result. When the manager approves the config, it adds request
 * context and timing, then marks the dialog and manager as loaded; otherwise it reports failure to
 * both, and it always detaches afterwards.
 */
package com.baidu.netdisk.businessplatform.privilegeguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.businessplatform.dialog.BusinessPrivilegeGuideDialog
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneType
import com.baidu.netdisk.businessplatform.manager.BusinessPrivilegeGuideManager
import com.torsavio.kotlin.service.Result

class PrivilegeGuideObserver(
    private val liveData: LiveData<*>,
    private val manager: BusinessPrivilegeGuideManager?,
    private val requestParams: String?,
    private val sceneType: PrivilegeSceneType,
    private val dialog: BusinessPrivilegeGuideDialog?,
    private val startTime: Long
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        (t as Result<*>?)?.data.let {
            it as PrivilegeConfig?
        }.let { config ->
            if (manager?.shouldShowGuide(config) == true) {
                config?.requestParams = this.requestParams
                config?.sceneType = this.sceneType.value
                dialog?.setPrivilegeConfig(config)
                config?.startRequestTme = startTime
                // startTime was captured by the caller before the request, so end minus start
                // covers the whole round trip.
                config?.endRequestTime = System.currentTimeMillis()
                dialog?.onDataLoadedSuccessfully()
                manager?.onGuideConfigValid(config)
            } else {
                dialog?.onDataLoadFailed()
                manager?.onGuideDialogError(config)
            }
        }
        // Removing itself after the first value keeps later emissions from filling or failing the
        // dialog again.
        liveData.removeObserver(this)
    }
}
