/*
 * Builds a user credential from the current account and forwards each cashier request to a pay
 * service client, returning that client's LiveData unchanged. Every public method repeats one
 * step: a non-empty uid and bduss form the Evidence, otherwise an Evidence of two empty strings is
 * sent. The private service helper builds a new PayServiceClient on each call, bound to the
 * application context and the shared job executor, and nothing is kept between calls.
 */
package com.baidu.netdisk.tv.business.cashier

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.business.logic.IPayService
import com.baidu.netdisk.tv.business.logic.PayServiceClient
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CashierMemberCardData
import com.baidu.netdisk.tv.business.logic.response.CashierProductData
import com.torsavio.kotlin.service.Result

/**
 * 功能：业务收银台Repository
 */
class CashierRepository {

    /**
     * 功能：获取支付产品列表
     * @param from 来源
     * @return 包含产品列表的LiveData
     */
    fun getCashierProducts(from: String): LiveData<Result<CashierProductData>> {
        // The account's uid and bduss are read at call time and are not cached in this repository.
        val userInfo = AccountUtils.getInstance()
        // Both values must be non-empty; for example, a set uid with a null bduss falls to the
        // else branch.
        val evidence = if (!userInfo.uid.isNullOrEmpty() && !userInfo.bduss.isNullOrEmpty()) {
            Evidence(userInfo.uid, userInfo.bduss)
        } else {
            MutableLiveData<Evidence>(null)
            Evidence("", "")
        }

        return service<IPayService>(BaseApplication.getInstance()).getPayProducts(evidence, from)
    }

    /**
     * 功能：获取业务用户信息
     * @return 包含业务用户信息的LiveData
     */
    fun getBusinessUserInfo(): LiveData<Result<BusinessUserInfo>> {
        val userInfo = AccountUtils.getInstance()
        val evidence = if (!userInfo.uid.isNullOrEmpty() && !userInfo.bduss.isNullOrEmpty()) {
            Evidence(userInfo.uid, userInfo.bduss)
        } else {
            MutableLiveData<Evidence>(null)
            Evidence("", "")
        }

        return service<IPayService>(BaseApplication.getInstance()).getBusinessUserInfo(evidence)
    }

    /**
     * 功能：获取会员卡数据
     * @return 包含会员卡数据的LiveData
     */
    fun getMemberCardData(): LiveData<Result<CashierMemberCardData>> {
        val userInfo = AccountUtils.getInstance()
        val evidence = if (!userInfo.uid.isNullOrEmpty() && !userInfo.bduss.isNullOrEmpty()) {
            Evidence(userInfo.uid, userInfo.bduss)
        } else {
            MutableLiveData<Evidence>(null)
            Evidence("", "")
        }

        return service<IPayService>(BaseApplication.getInstance()).getMemberCardData(evidence)
    }

    // Only the pay service is known here; any other type is rejected
    private inline fun <reified T : Any> service(context: Context): T {
        // T is reified, so this check runs at runtime, and any type other than IPayService throws
        // IllegalArgumentException before a client is built.
        if (T::class != IPayService::class) {
            throw IllegalArgumentException("\u627e\u4e0d\u5230\u670d\u52a1" + T::class)
        }
        // The cast to T holds because the check above has already made sure T is IPayService.
        return PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor()) as T
    }
}
