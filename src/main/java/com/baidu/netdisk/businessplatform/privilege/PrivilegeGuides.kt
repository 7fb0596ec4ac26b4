/*
 * Gives two stateless entry points: one fetches the VIP privilege count for the logged-in account,
 * the other shows a privilege guide dialog. The count request needs both a uid and a bduss. The
 * guide resolves its string scene type to an enum through PrivilegeSceneTypeMapper and then hands
 * off to GuideDialogBuilder.
 */
package com.baidu.netdisk.businessplatform.privilege

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.business.guide.IDialogGuideCallback
import com.baidu.netdisk.businessplatform.GuideDialogBuilder
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneTypeMapper
import com.baidu.netdisk.businessplatform.service.BusinessClient
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.HandlableManager
import com.torsavio.kotlin.service.Result

fun getVipPrivilegeCount(): LiveData<Result<Int>>? {
    val utils = AccountUtils.getInstance()
    val uid = utils.uid
    val bduss = utils.bduss
    // If the uid or bduss is null or empty, no request is sent and null is returned in place of a
    // LiveData, so callers have to handle null.
    if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
        return null
    }
    // A new BusinessClient is built on each call, using the application context and the shared job
    // executor.
    return BusinessClient(
        BaseApplication.getInstance().applicationContext,
        HandlableManager.getJobExecutor()
    ).getVipPrivilegeNumber(Evidence(uid, bduss)
    )
}

fun showPrivilegeGuide(
    activity: FragmentActivity,
    sceneType: String,
    subSceneType: String,
    from: String?,
    closeCallback: (Boolean) -> Unit,
    finalPrivilege: String?
) {
    // Both close and dismiss pass false to closeCallback, so the caller cannot tell the two apart.
    GuideDialogBuilder().apply {
        show(
            activity,
            PrivilegeSceneTypeMapper.resolveSceneType(sceneType),
            subSceneType,
            from,
            object : IDialogGuideCallback {
                override fun onClose() {
                    closeCallback.invoke(false)
                }

                override fun onDismiss() {
                    closeCallback.invoke(false)
                }
            },
            finalPrivilege
        )

    }
}
