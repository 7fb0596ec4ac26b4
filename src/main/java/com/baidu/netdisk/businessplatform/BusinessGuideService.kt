/*
 * Business guide service, registered under the name "business_guide", that shows guide dialogs for
 * a scene and reports the VIP privilege count. showBusinessGuide maps the raw scene type through
 * PrivilegeSceneTypeMapper. It then hands everything to a new GuideDialogBuilder, with a
 * GuideCloseCallback that adapts the dialog's close and dismiss events to the caller's Boolean
 * lambda. getVipPrivilegeCount reads the current uid and bduss from AccountUtils and asks a new
 * BusinessClient for a LiveData result.
 */
package com.baidu.netdisk.businessplatform

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.business.guide.IDialogGuideCallback
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneTypeMapper
import com.baidu.netdisk.businessplatform.service.BusinessClient
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.HandlableManager
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import com.torsavio.kotlin.service.Result

/**
 * 业务弹窗服务
 *
 */
class BusinessGuideService : IBusinessGuideService {
    override fun serviceName(): String {
        return "business_guide"
    }

    override fun showBusinessGuide(
        activity: FragmentActivity,
        sceneType: String,
        subSceneType: String,
        extra: String?,
        closeCallback: (Boolean) -> Unit,
        videoUri: String?
    ) {
        GuideDialogBuilder()
            .show(
                activity = activity,
                sceneType = PrivilegeSceneTypeMapper.resolveSceneType(sceneType),
                subSceneType = subSceneType,
                extra = extra,
                iDialogGuideCallback = GuideCloseCallback(closeCallback),
                videoUri = videoUri
            )

    }

    override fun getVipPrivilegeCount(): LiveData<Result<Int>>? {
        val accountUtils = AccountUtils.getInstance()
        // Unless both uid and bduss are present, no request is made and null is returned instead
        // of a LiveData, so callers must handle null.
        if (accountUtils.uid.isNullOrEmpty() || accountUtils.bduss.isNullOrEmpty()) {
            return null
        }
        val evidence = Evidence(accountUtils.uid!!, accountUtils.bduss!!)
        return BusinessClient(
            BaseApplication.getInstance().applicationContext,
            HandlableManager.getJobExecutor()
        ).getVipPrivilegeNumber(evidence)

    }


    class GuideCloseCallback(val closeCallback: (Boolean) -> Unit) : IDialogGuideCallback {
        override fun onClose() {
            // Close and dismiss both report false, so the caller cannot tell the two apart.
            closeCallback.invoke(false)
        }

        override fun onDismiss() {
            closeCallback.invoke(false)
        }

    }
}
