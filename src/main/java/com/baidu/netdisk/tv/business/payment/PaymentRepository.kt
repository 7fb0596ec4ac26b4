/*
 * Builds a credential from the signed-in account and hands each payment query to a new
 * PayServiceClient, returning the client's LiveData as is. Every public method repeats the same
 * steps: read uid and bduss from the AccountUtils singleton, wrap them in an Evidence (or an empty
 * one when either is missing), then build the client from the application context and the job
 * executor supplied by ServiceLocator. The class keeps no fields, so each call reads the account
 * fresh and uses its own client. Callers get the outcome by observing the returned LiveData, whose
 * value is a Result.
 */
package com.baidu.netdisk.tv.business.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.business.logic.IPayService
import com.baidu.netdisk.tv.business.logic.PayServiceClient
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CouponPopupInfo
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.Order
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.torsavio.kotlin.service.Result

/**
 * Has no fields, so instances carry nothing between calls and can be created per screen without
 * any setup order.
 */
class PaymentRepository {

    /**
     * 获取商品列表
     */
    fun getBusinessList(): LiveData<Result<List<GetBusinessListInfo>>> {
        val utils = AccountUtils.getInstance()
        // A credential is sent only whole. If either uid or bduss is null or empty, both fields
        // become empty strings. For example, a uid of "123" with a null bduss still sends two
        // empty strings.
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        // A new client is built on every call rather than cached, so each request uses whatever
        // context and executor are current at that moment.
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // The service's LiveData is returned directly, with no mapping or caching in between.
        return service.getBusinessList(evidence)
    }

    /**
     * 获取支付下单信息
     * productName 业务产品名
     * productId 业务商品id
     * from 业务来源
     */
    fun getPayInfo(
        productName: String, productId: String, from: String, count: Int?, extra: String? = null, remark: String? = null
    ): LiveData<Result<GetPayInfoResult>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // The arguments follow evidence in declaration order. A null count, extra or remark is
        // forwarded as null, not replaced with a default.
        return service.getPayInfo(evidence, productName, productId, from, count, extra, remark)
    }

    /**
     * 获取支付结果
     */
    fun getPayDxmResult(info: GetPayDxmInfo?): LiveData<Result<PayResultInfo>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // Unlike the other methods, this calls payDxm. The nullable info goes straight through
        // without a check here.
        return service.payDxm(evidence, info)
    }

    /**
     * 获取支付二维码
     * shortUrl 支付短链
     */
    fun getPayQr(shortUrl: String): LiveData<Result<GetPayQr>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // shortUrl is forwarded unchanged. An empty string is not rejected at this layer.
        return service.getPayQr(evidence, shortUrl)
    }

    /**
     * 获取订单信息
     * orderId 订单id
     */
    fun getOrder(orderId: String): LiveData<Result<Order>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // orderId is forwarded unchanged, with no format or emptiness check.
        return service.getOrder(evidence, orderId)
    }

    /**
     * 获取业务用户数据
     */
    fun getBusinessUserInfo(): LiveData<Result<BusinessUserInfo>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // Takes no input beyond the credential, so its result depends only on which account is
        // signed in when this runs.
        return service.getBusinessUserInfo(evidence)
    }

    /**
     * 获取优惠券信息
     */
    fun getCouponPopup(from: String): LiveData<Result<CouponPopupInfo>> {
        val utils = AccountUtils.getInstance()
        val evidence = if (utils.uid.isNullOrEmpty() || utils.bduss.isNullOrEmpty()) {
            MutableLiveData<Any?>(null)
            Evidence("", "")
        } else {
            Evidence(utils.uid, utils.bduss)
        }
        val context = BaseApplication.getContext()
        if (IPayService::class != IPayService::class) {
            throw IllegalArgumentException("找不到服务${IPayService::class}")
        }
        val service: IPayService = PayServiceClient(context.applicationContext, ServiceLocator.getJobExecutor())
        // from is passed through as given, alongside the same credential as every other call.
        return service.getCouponPopup(evidence, from)
    }
}
