/*
 * Starts a privilege guide for a scene. It shows the guide dialog at once and requests the scene's
 * config through BusinessClient using the signed-in account's uid and bduss. The resulting
 * LiveData goes to a PrivilegeGuideObserver, which fills the dialog or reports failure. The
 * manager carries a PrivilegeGuideAction built from the caller's scene values and callback.
 */
package com.baidu.netdisk.businessplatform.privilegeguide

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.business.guide.IDialogGuideCallback
import com.baidu.netdisk.businessplatform.PrivilegeGuideAction
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneType
import com.baidu.netdisk.businessplatform.manager.BusinessPrivilegeGuideManager
import com.baidu.netdisk.businessplatform.service.BusinessClient
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.HandlableManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PrivilegeGuideViewMode")
class PrivilegeGuideViewModel : ViewModel() {

    fun showPrivilegeGuide(
        activity: FragmentActivity,
        sceneType: PrivilegeSceneType,
        subSceneType: String,
        businessScene: String?,
        guideCallback: IDialogGuideCallback?,
        requestParams: String?
    ) {
        d("sceneType:${sceneType.value} subSceneType:$subSceneType guideCallback:$guideCallback")
        val accountUtils = AccountUtils.getInstance()
        // Without both uid and bduss nothing happens: no dialog is shown, no request is sent, and
        // the callback is never called.
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) return
        val uid = accountUtils.uid
        val bduss = accountUtils.bduss
        val evidence = Evidence(uid, bduss)
        // Taken before the dialog opens and the request starts, so the recorded span includes
        // both.
        val requestStartTime = System.currentTimeMillis()

        val guideAction = PrivilegeGuideAction(activity, sceneType, subSceneType, businessScene, guideCallback)
        val guideManager = BusinessPrivilegeGuideManager(activity).apply {
            this.guideAction = guideAction
        }

        val guideDialog = guideManager.showPrivilegeGuideDialog(
            sceneType,
            subSceneType,
            businessScene,
            null,
            true
        )
        val liveData = BusinessClient(
            BaseApplication.getInstance().applicationContext,
            HandlableManager.getJobExecutor()
        ).getPrivilegeGuideConfig(
            evidence,
            sceneType.value,
            subSceneType,
            requestParams
        )
        // With the activity as owner, delivery follows its lifecycle; the observer receives this
        // same LiveData so it can remove itself after the first result.
        liveData.observe(activity, PrivilegeGuideObserver(liveData, guideManager, requestParams, sceneType, guideDialog, requestStartTime))
    }
}
