/*
 * Thin entry point that hands a guide request to an activity-scoped ViewModel.
 */
package com.baidu.netdisk.businessplatform

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.business.guide.IDialogGuideCallback
import com.baidu.netdisk.businessplatform.io.model.PrivilegeSceneType
import com.baidu.netdisk.businessplatform.privilegeguide.PrivilegeGuideViewModel

/**
 * Opens the privilege guide dialog of a scene through the activity's [PrivilegeGuideViewModel]:
 * the dialog shows at once and fills in when the scene's guide config arrives.
 */
class GuideDialogBuilder {

    fun show(
        activity: FragmentActivity,
        sceneType: PrivilegeSceneType,
        subSceneType: String,
        extra: String?,
        iDialogGuideCallback: IDialogGuideCallback?,
        videoUri: String?
    ) {
        // ViewModelProvider scoped to the activity hands back the same PrivilegeGuideViewModel on
        // every call from that activity, and it survives configuration changes, so repeated shows
        // share its state.
        ViewModelProvider(activity)[PrivilegeGuideViewModel::class.java]
            .showPrivilegeGuide(activity, sceneType, subSceneType, extra, iDialogGuideCallback, videoUri)
    }
}
