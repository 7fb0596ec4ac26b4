/*
 * Takes request Intents, chooses the pay or business query named by the action, and queues a
 * matching job on the shared JobExecutor. onHandle first lets the extras load app Parcelables. It
 * then stores the request's ResultReceiver in mResultReceiver and calls the query method with the
 * arguments read from the extras. That method builds the job with the context, the arguments and
 * the stored receiver, queues it, and clears the field. So the receiver must be stored just before
 * each query call. A query method called directly, without onHandle, passes whatever the field
 * holds at that moment.
 */
package com.baidu.netdisk.tv.business.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.business.logic.job.GetBusinessListJob;
import com.baidu.netdisk.tv.business.logic.job.GetBusinessUserInfoJob;
import com.baidu.netdisk.tv.business.logic.job.GetCashierProductJob;
import com.baidu.netdisk.tv.business.logic.job.GetCouponPopupJob;
import com.baidu.netdisk.tv.business.logic.job.GetMemberCardJob;
import com.baidu.netdisk.tv.business.logic.job.GetPayInfoJob;
import com.baidu.netdisk.tv.business.logic.job.GetPayOrderJob;
import com.baidu.netdisk.tv.business.logic.job.GetPayQrJob;
import com.baidu.netdisk.tv.business.logic.job.PayResultJob;
import com.baidu.netdisk.tv.business.logic.job.PrivilegeListJob;
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo;
import com.baidu.netdisk.tv.business.logic.response.CashierMemberCardData;
import com.baidu.netdisk.tv.business.logic.response.CashierProductData;
import com.baidu.netdisk.tv.business.logic.response.CouponPopupInfo;
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo;
import com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo;
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult;
import com.baidu.netdisk.tv.business.logic.response.GetPayQr;
import com.baidu.netdisk.tv.business.logic.response.GetPrivilegeListInfo;
import com.baidu.netdisk.tv.business.logic.response.Order;
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

import java.util.List;

public final class PayService implements IPayService, IHandlable<IPayService> {

    /**
     * Queue that runs every job built here; PayServiceClient passes in its own executor, so jobs
     * from both sides share one queue.
     */
    private final JobExecutor jobExecutor;
    /**
     * Handed unchanged to each job's constructor as its first argument.
     */
    private final Context mContext;
    /**
     * Receiver for the next queued job only: onHandle sets it from the request extras, the query
     * method passes it to the job, then resets it to null so a later job does not pick it up.
     */
    private ResultReceiver mResultReceiver;

    public PayService(JobExecutor jobExecutor, Context context) {
        this.jobExecutor = jobExecutor;
        this.mContext = context;
    }

    /**
     * Queues a PrivilegeListJob carrying the pending receiver; like every query here it returns
     * null, and the result is reported through the receiver given to the job.
     */
    public LiveData<Result<List<GetPrivilegeListInfo>>> getPrivilegeList(Evidence evidence) {
        //获取权益列表
        jobExecutor.addJob(new PrivilegeListJob(mContext, evidence, mResultReceiver));
        // The job already holds its own reference, so clearing the field here only detaches it
        // from this service; each query method ends with the same reset.
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<List<GetBusinessListInfo>>> getBusinessList(Evidence evidence) {
        //获取业务列表
        jobExecutor.addJob(new GetBusinessListJob(mContext, evidence, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<CashierProductData>> getPayProducts(Evidence evidence, String from) {
        //获取支付商品
        jobExecutor.addJob(new GetCashierProductJob(mContext, evidence, from, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<CashierMemberCardData>> getMemberCardData(Evidence evidence) {
        //获取会员卡数据
        jobExecutor.addJob(new GetMemberCardJob(mContext, evidence, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<GetPayInfoResult>> getPayInfo(Evidence evidence, String productName,
                                                         String productId, String from,
                                                         Integer isFirstChange, String couponCode,
                                                         String requestId) {
        //获取支付信息
        jobExecutor.addJob(new GetPayInfoJob(mContext, evidence, productName, productId, from,
                isFirstChange, couponCode, requestId, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<PayResultInfo>> payDxm(Evidence evidence, GetPayDxmInfo payDxmInfo) {
        //获取支付结果
        jobExecutor.addJob(new PayResultJob(mContext, evidence, payDxmInfo, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<GetPayQr>> getPayQr(Evidence evidence, String shortUrl) {
        //获取二维码信息
        jobExecutor.addJob(new GetPayQrJob(mContext, evidence, shortUrl, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<Order>> getOrder(Evidence evidence, String orderId) {
        //获取订单信息
        jobExecutor.addJob(new GetPayOrderJob(mContext, evidence, orderId, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<BusinessUserInfo>> getBusinessUserInfo(Evidence evidence) {
        //获取业务用户信息
        jobExecutor.addJob(new GetBusinessUserInfoJob(mContext, evidence, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    @Override
    public LiveData<Result<CouponPopupInfo>> getCouponPopup(Evidence evidence, String from) {
        //获取优惠券弹窗信息
        jobExecutor.addJob(new GetCouponPopupJob(mContext, evidence, from, mResultReceiver));
        mResultReceiver = null;
        return null;
    }

    //确保 extras 的 ClassLoader 能加载所需的 Parcelable 类型
    private void prepareExtrasClassLoader(Intent intent, Class<?>... types) {
        // If the extras Bundle has no ClassLoader, PayService's own loader is set on the intent so
        // later getParcelableExtra calls can resolve app classes. Each listed type is then loaded
        // through that loader, for example ResultReceiver and Evidence for most actions. Any
        // failure is swallowed, including the NullPointerException from a null Bundle when the
        // intent has no extras, and the caller goes on to read the extras anyway.
        try {
            Bundle bundle = intent.getExtras();
            ClassLoader classLoader = bundle.getClassLoader();
            if (classLoader == null) {
                classLoader = getClass().getClassLoader();
                intent.setExtrasClassLoader(classLoader);
            }
            for (Class<?> type : types) {
                // The returned Class is discarded; the call only checks that this loader can
                // resolve the type.
                classLoader.loadClass(type.getName());
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onHandle(Intent intent) {
        // Only the action selects the query. A null or unrecognised action returns without queuing
        // a job or changing mResultReceiver.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETPRIVILEGELIST": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                // Stored in the field before the query call, because the query method reads the
                // receiver from the field and not from a parameter.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getPrivilegeList(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETBUSINESSLIST": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                // Every case repeats the same three steps: prepare the loader, store the receiver,
                // call the query with its extras.
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getBusinessList(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETCASHIERPRODUCT": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getPayProducts(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__from")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETMEMBERCARD": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getMemberCardData(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETPAYINFO": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getPayInfo(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__productName"),
                        intent.getStringExtra("__java.lang.String__productId"),
                        intent.getStringExtra("__java.lang.String__from"),
                        intent.getIntExtra("__java.lang.Integer__isFristChange", -1),
                        intent.getStringExtra("__java.lang.String__couponCode"),
                        intent.getStringExtra("__java.lang.String__requestId")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETPAYRESULT": {
                // GetPayDxmInfo is added to the preload list because this action's extras carry it
                // alongside Evidence.
                prepareExtrasClassLoader(intent, ResultReceiver.class, GetPayDxmInfo.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                payDxm(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getParcelableExtra("__com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo__payDxmInfo")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETPAYQR": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getPayQr(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__shortUrl")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETPAYORDER": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getOrder(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__orderId")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETBUSINESSUSERINFO": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getBusinessUserInfo(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence")
                );
                return;
            }
            case "com.baidu.netdisk.tv.business.logic.ACTION_GETCOUPONPOPUP": {
                prepareExtrasClassLoader(intent, ResultReceiver.class, Evidence.class);
                mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                getCouponPopup(
                        intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"),
                        intent.getStringExtra("__java.lang.String__from")
                );
                return;
            }
            // An unknown action queues nothing, so a caller waiting on its receiver gets no result
            // from here.
            default: {
                return;
            }
        }
    }

}
