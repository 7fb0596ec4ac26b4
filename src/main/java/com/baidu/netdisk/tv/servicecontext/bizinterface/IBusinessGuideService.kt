package com.baidu.netdisk.tv.servicecontext.bizinterface

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.tv.servicecontext.IApplicationService
import com.torsavio.kotlin.service.Result

/**
 * The privilege count is exposed as LiveData wrapped in Result, so observers must handle the
 * failure case as well as the value.
 */
interface IBusinessGuideService : IApplicationService {
    fun getVipPrivilegeCount(): LiveData<Result<Int>>?

    /**
     * The close callback receives a Boolean outcome instead of the method returning one.
     */
    fun showBusinessGuide(
        activity: FragmentActivity,
        sceneType: String,
        subSceneType: String,
        extra: String?,
        closeCallback: (Boolean) -> Unit,
        videoUri: String?
    )
}
