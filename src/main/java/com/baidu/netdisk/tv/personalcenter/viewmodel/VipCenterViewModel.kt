/*
 * Holds the VIP center screen's config and fills it in two ways. buildVipCenterConfig assembles a
 * local version from account state and resource strings. requestVipConfig fetches the config
 * through the business client and lets ConfigObserver write the result into the same LiveData.
 * Whichever write lands last is what observers see. A second LiveData of operation-slot lists
 * feeds a derived page count.
 */
package com.baidu.netdisk.tv.personalcenter.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.getMemberExpireTime
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.model.OPUserCenter
import com.baidu.netdisk.businessplatform.io.model.UserGuideButtonData
import com.baidu.netdisk.businessplatform.io.model.UserGuideData
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse
import com.baidu.netdisk.businessplatform.service.BusinessClient
import com.baidu.netdisk.extension.getString
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.utils.DateFormatUtils
import kotlin.math.ceil

class VipCenterViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared target of both the local build and the network result, exposed as mutable so
     * ConfigObserver can write to it.
     */
    private val vipConfigLiveData = MutableLiveData<VipCenterConfigResponse>()
    /**
     * Starts as null, which calculatePageCount counts as zero pages.
     */
    private val userOPListLiveData: MutableLiveData<MutableList<OPUserCenter>?> = MutableLiveData(null)

    // 创建一个新的 LiveData，用来存储 pageCount
    private val pageCountLiveData: LiveData<Int> = userOPListLiveData.map { opUserCenters ->
        calculatePageCount(opUserCenters)
    }

    fun buildVipCenterConfig() {
        // A value of zero or less means there is no expiry date, so the overdue text is empty.
        val overDate = AccountInfo.getMemberExpireTime()
        val overdueOut = if (overDate > 0) {
            DateFormatUtils.format(overDate, "yyyy-MM-dd") +
                    getString(R.string.user_center_overdue)
        } else ""

        // SVIP is checked before VIP so that a super member gets the top-tier title.
        val title = if (AccountInfo.isSVip()) {
            getString(R.string.user_center_svip_title)
        } else if (AccountInfo.isVip()) {
            getString(R.string.user_center_vip_title)
        } else {
            getString(R.string.user_center_normal_title)
        }

        val buttonText = if (AccountInfo.isMember()) {
            getString(R.string.user_center_member_page_entrance_member)
        } else {
            getString(R.string.user_center_member_page_entrance_normal)
        }

        val contentText = if (AccountInfo.isSVip()) {
            getString(R.string.user_center_svip_content)
        } else if (AccountInfo.isVip()) {
            getString(R.string.user_center_vip_content)
        } else {
            getString(R.string.user_center_normal_content)
        }

        val buttonData = UserGuideButtonData(buttonText, null)
        val userGuideData = UserGuideData(
            title = title,
            content = contentText,
            button = buttonData
        )
        // This uses setValue, so the method must run on the main thread.
        vipConfigLiveData.value = VipCenterConfigResponse(overdueOut, userGuideData, null)
    }

    fun getVipConfigLiveData(): MutableLiveData<VipCenterConfigResponse> {
        return vipConfigLiveData
    }

    fun requestVipConfig(activity: FragmentActivity) {
        val userInfo = AccountUtils.getInstance()
        val uid = userInfo.uid
        // Without a uid or bduss no request is made, and the LiveData keeps its current value.
        if (uid.isNullOrEmpty()) {
            return
        }
        val bduss = userInfo.bduss
        if (bduss.isNullOrEmpty()) {
            return
        }
        val evidence = Evidence(userInfo.uid, userInfo.bduss)
        val client = BusinessClient(activity, ServiceLocator.getJobExecutor())
        val liveData = client.getVipCenterConfig(evidence)
        // Observation is bound to the activity's lifecycle, and the observer removes itself after
        // the first emission.
        liveData.observe(activity, ConfigObserver(liveData, this))
    }

    /**
     * 计算页面数量
     *
     * @param opUserCenters 用户中心信息列表
     * @return 页面数量
     */
    private fun calculatePageCount(opUserCenters: List<OPUserCenter>?): Int {
        // 列表为空时按0页计算
        // 计算页数：每页2个运营位，向上取整
        val pageCount = if (opUserCenters == null) 0 else ceil(opUserCenters.size / 2.0).toInt()
        // Examples: a null or empty list gives 0 pages, or 2 when isPageCountEnabled is true; 3
        // items give ceil(1.5) = 2 pages.
        return if (AccountInfo.isPageCountEnabled() && pageCount == 0) 2 else pageCount
    }

}
