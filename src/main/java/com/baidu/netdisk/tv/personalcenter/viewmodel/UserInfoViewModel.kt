/*
 * Android view model with no state of its own. Its single method returns the account's evidence ID
 * LiveData for the given activity as a nullable Int stream.
 */
package com.baidu.netdisk.tv.personalcenter.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.evidence.getEvidenceIdLiveData
import com.torsavio.kotlin.extension.Tag

@Tag("UserInfoViewModel")
class UserInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 请求状态
     */
    fun loadAccountStatus(activity: FragmentActivity): LiveData<Int?>? {
        return AccountInfo.getEvidenceIdLiveData(activity)
    }

}
