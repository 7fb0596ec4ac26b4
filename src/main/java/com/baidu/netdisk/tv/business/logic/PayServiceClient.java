/*
 * Gives callers LiveData results for the pay and business queries by packing each request into an
 * Intent and handing it straight to a private PayService in the same process. Each method creates
 * an Intent with one of the actions PayService.onHandle switches on. It attaches a
 * LiveResultReceiver and the arguments under the extra keys onHandle reads, calls onHandle, and
 * returns the receiver's LiveData. The action and key strings must match PayService exactly: an
 * unmatched action is ignored there, and an unmatched key is read back as null or a default.
 */
package com.baidu.netdisk.tv.business.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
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
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.List;

public final class PayServiceClient implements IPayService {

    private final Context mContext;
    /**
     * Built once per client from the same context and executor, so every request from this client
     * is queued on that executor.
     */
    private final PayService payService;

    public PayServiceClient(Context context, JobExecutor jobExecutor) {
        this.mContext = context;
        payService = new PayService(jobExecutor, context);
    }

    public LiveData<Result<List<GetPrivilegeListInfo>>> getPrivilegeList(Evidence evidence) {
        //获取权益列表
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETPRIVILEGELIST");
        // The job reports back through this receiver. getData turns the result Bundle, stored
        // under "com.torsavio.RESULT", into the LiveData value.
        LiveResultReceiver<List<GetPrivilegeListInfo>> liveResultReceiver
                = new LiveResultReceiver<List<GetPrivilegeListInfo>>() {
            @Override
            protected List<GetPrivilegeListInfo> getData(Bundle bundle) {
                // List results are read with getParcelableArrayList without first setting a
                // ClassLoader on the bundle, unlike the single-object results below.
                return bundle.getParcelableArrayList("com.torsavio.RESULT");
            }
        };
        // onHandle looks up the receiver under this exact key and stores it in PayService's
        // pending-receiver field before calling the query.
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        try {
            // Called directly rather than sent through the system; onHandle returns once the job
            // is queued, and the value comes later through the receiver. Any exception it throws
            // is dropped here, and the LiveData is still returned.
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }

        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<List<GetBusinessListInfo>>> getBusinessList(Evidence evidence) {
        //获取业务列表
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETBUSINESSLIST");
        LiveResultReceiver<List<GetBusinessListInfo>> liveResultReceiver
                = new LiveResultReceiver<List<GetBusinessListInfo>>() {
            @Override
            protected List<GetBusinessListInfo> getData(Bundle bundle) {
                // Same list read as getPrivilegeList, so the bundle's own ClassLoader is used.
                return bundle.getParcelableArrayList("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }

        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<CashierProductData>> getPayProducts(Evidence evidence, String from) {
        //获取支付商品
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETCASHIERPRODUCT");
        LiveResultReceiver<CashierProductData> liveResultReceiver
                = new LiveResultReceiver<CashierProductData>() {
            @Override
            protected CashierProductData getData(Bundle bundle) {
                // The result type's ClassLoader is set first so getParcelable can rebuild the app
                // class from the bundle; every single-object result below does the same with its
                // own type.
                bundle.setClassLoader(CashierProductData.class.getClassLoader());
                return bundle.getParcelable("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // A null from is put as well; PayService reads it back with getStringExtra and passes null
        // on to the job.
        intent.putExtra("__java.lang.String__from", from);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<CashierMemberCardData>> getMemberCardData(Evidence evidence) {
        //获取会员卡数据
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETMEMBERCARD");
        LiveResultReceiver<CashierMemberCardData> liveResultReceiver =
                new LiveResultReceiver<CashierMemberCardData>() {
                    @Override
                    protected CashierMemberCardData getData(Bundle bundle) {
                        bundle.setClassLoader(CashierMemberCardData.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        // Only the receiver and evidence are needed; PayService builds the member card job from
        // these two extras.
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<GetPayInfoResult>> getPayInfo(Evidence evidence, String productName,
                                                         String productId, String from,
                                                         Integer isFristChange, String couponCode,
                                                         String requestId) {
        //获取支付信息
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETPAYINFO");
        LiveResultReceiver<GetPayInfoResult> liveResultReceiver =
                new LiveResultReceiver<GetPayInfoResult>() {
                    @Override
                    protected GetPayInfoResult getData(Bundle bundle) {
                        bundle.setClassLoader(GetPayInfoResult.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        intent.putExtra("__java.lang.String__productName", productName);
        intent.putExtra("__java.lang.String__productId", productId);
        intent.putExtra("__java.lang.String__from", from);
        // Written under the exact key onHandle reads with getIntExtra, so the value reaches the
        // job as its isFirstChange argument; if that read finds nothing it yields -1.
        intent.putExtra("__java.lang.Integer__isFristChange", isFristChange);
        intent.putExtra("__java.lang.String__couponCode", couponCode);
        // requestId, like the other strings, is read back with getStringExtra and forwarded to the
        // job unchanged.
        intent.putExtra("__java.lang.String__requestId", requestId);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<PayResultInfo>> payDxm(Evidence evidence, GetPayDxmInfo payDxmInfo) {
        //获取支付结果
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETPAYRESULT");
        LiveResultReceiver<PayResultInfo> liveResultReceiver =
                new LiveResultReceiver<PayResultInfo>() {
                    @Override
                    protected PayResultInfo getData(Bundle bundle) {
                        bundle.setClassLoader(PayResultInfo.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // The payment info travels as a Parcelable extra; for this action PayService preloads
        // GetPayDxmInfo before reading it back.
        intent.putExtra("__com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo__payDxmInfo",
                payDxmInfo);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }


    @Override
    public LiveData<Result<GetPayQr>> getPayQr(Evidence evidence, String shortUrl) {
        //获取二维码信息
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETPAYQR");
        LiveResultReceiver<GetPayQr> liveResultReceiver =
                new LiveResultReceiver<GetPayQr>() {
                    @Override
                    protected GetPayQr getData(Bundle bundle) {
                        bundle.setClassLoader(GetPayQr.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // Read back under the same key as the shortUrl argument of PayService.getPayQr.
        intent.putExtra("__java.lang.String__shortUrl", shortUrl);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<Order>> getOrder(Evidence evidence, String orderId) {
        //获取订单信息
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETPAYORDER");
        LiveResultReceiver<Order> liveResultReceiver =
                new LiveResultReceiver<Order>() {
                    @Override
                    protected Order getData(Bundle bundle) {
                        bundle.setClassLoader(Order.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // Read back under the same key and forwarded unchanged as the job's orderId.
        intent.putExtra("__java.lang.String__orderId", orderId);
        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<BusinessUserInfo>> getBusinessUserInfo(Evidence evidence) {
        //获取业务用户信息
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETBUSINESSUSERINFO");
        LiveResultReceiver<BusinessUserInfo> liveResultReceiver =
                new LiveResultReceiver<BusinessUserInfo>() {
                    @Override
                    protected BusinessUserInfo getData(Bundle bundle) {
                        bundle.setClassLoader(BusinessUserInfo.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        // No further extras: the business user info query takes only the evidence.
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);

        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        return liveResultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<CouponPopupInfo>> getCouponPopup(Evidence evidence, String from) {
        //获取优惠券弹窗信息
        Intent intent = new Intent("com.baidu.netdisk.tv.business.logic.ACTION_GETCOUPONPOPUP");
        LiveResultReceiver<CouponPopupInfo> liveResultReceiver =
                new LiveResultReceiver<CouponPopupInfo>() {
                    @Override
                    protected CouponPopupInfo getData(Bundle bundle) {
                        bundle.setClassLoader(CouponPopupInfo.class.getClassLoader());
                        return bundle.getParcelable("com.torsavio.RESULT");
                    }
                };
        intent.putExtra("android.os.ResultReceiverresultReceiver", liveResultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // Same key as in getPayProducts, so PayService reads both with the same getStringExtra
        // call.
        intent.putExtra("__java.lang.String__from", from);

        try {
            payService.onHandle(intent);
        } catch (Exception ignored) {

        }
        // Returned even if onHandle threw, since the exception was dropped above.
        return liveResultReceiver.asLiveData();
    }
}
