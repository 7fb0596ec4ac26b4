/*
 * Downloads the VIP overdue notice list newer than the last message time carried in the intent,
 * stores it and announces the newest notice. performExecute fetches through fetchOverdueList and
 * then replaces the notices kept by NoticeProviderHelper for this bduss. It picks the notice with
 * the largest msgTime, wraps it in OverdueInfoReturnBean and hands it to the registered
 * VipChangeCallBack and then to the INotifiable callback. The optional ResultReceiver gets code 1
 * on success. It gets code 2 when the list is empty or null, or on a RemoteException (with the
 * server error code) or an IOException (with a network flag).
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.io.AccountInfoRequest;
import com.baidu.netdisk.account.io.model.OverdueInfoReturnBean;
import com.baidu.netdisk.account.io.model.UserNoticeBean;
import com.baidu.netdisk.account.overduestorage.NoticeProviderHelper;
import com.baidu.netdisk.account.provider.VipChangeCallBack;
import com.baidu.netdisk.kernel.architecture.utils.ContextChecker;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.INotifiable;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.callback.AccountCallbackRegistry;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.json.JSONException;

/**
 * 拉取会员到期列表<br/>
 */
class VipOverdueInfoJob extends BaseReportJob {

    private static final String TAG = "GetVipOverdueInfoJob";

    private final Intent mIntent;

    private final Context mContext;

    private final String mBduss;

    private final String mUid;

    private final ResultReceiver mResultReceiver;

    private final INotifiable mCallback;

    VipOverdueInfoJob(final Intent intent, final Context context, final String bduss, final String uid,
                      final ResultReceiver resultReceiver, final INotifiable callback) {
        super("GetVipOverdueInfoJob");

        mIntent = intent;
        mBduss = bduss;
        mUid = uid;
        mContext = context;
        mResultReceiver = resultReceiver;
        mCallback = callback;
    }

    @Override
    protected void performExecute() {
        try {
            // When the extra is absent, 0 is passed to getNoticeList as the last message time.
            List<UserNoticeBean> noticeList = fetchOverdueList(
                    mBduss, mUid, mIntent.getLongExtra("com.baidu.netdisk.vip.extra.VIP_OVERDUE_LAST_MSG_TIME", 0L));
            // A null list also stands for the key, encoding and JSON failures swallowed in
            // fetchOverdueList, and in that case nothing is stored or announced.
            if (noticeList == null || noticeList.isEmpty()) {
                if (mResultReceiver == null) {
                    return;
                }

                mResultReceiver.send(2, Bundle.EMPTY);
                return;
            }

            // replaceNotices is reached only when the fetch returned at least one notice.
            NoticeProviderHelper noticeProviderHelper = new NoticeProviderHelper(mBduss);
            noticeProviderHelper.replaceNotices(mContext, noticeList);

            OverdueInfoReturnBean overdueInfo = new OverdueInfoReturnBean(findLatestOverdueInfo(noticeList));
            notifyVipOverdue(mContext, overdueInfo);

            if (mResultReceiver == null) {
                return;
            }
            Bundle rData = new Bundle();
            mResultReceiver.send(1, rData);
        } catch (RemoteException re) {
            Logger2.w(TAG, "", re);
            if (mResultReceiver == null) {
                return;
            }

            Bundle rData = new Bundle();
            rData.putInt("com.torsavio.ERROR", re.getErrorCode());
            mResultReceiver.send(2, rData);
            return;
        } catch (IOException ioe) {
            Logger2.w(TAG, "", ioe);
            if (mResultReceiver == null) {
                return;
            }

            Bundle rData = new Bundle();
            rData.putBoolean("com.torsavio.ERROR_NETWORK", true);
            mResultReceiver.send(2, rData);
        }
    }

    // 从列表中找出消息时间最新的一条
    private UserNoticeBean findLatestOverdueInfo(List<UserNoticeBean> noticeList) {
        UserNoticeBean latest = null;
        for (UserNoticeBean notice : noticeList) {
            // The strict less-than keeps the first of several notices that share the newest
            // msgTime, e.g. times 5, 9, 9 select the first 9.
            if (null == latest || latest.msgTime < notice.msgTime) {
                latest = notice;
            }
        }
        return latest;
    }

    private void notifyVipOverdue(final Context context, final OverdueInfoReturnBean overdueInfo) {

        // A restricted context or a missing INotifiable skips both notifications, including the
        // registry callback.
        if (ContextChecker.isRestricted(context)) {
            return;
        }

        if (mCallback == null) {
            return;
        }

        VipChangeCallBack vipChangeCallBack = AccountCallbackRegistry.getInstance().getVipChangeCallBack();
        if (null != vipChangeCallBack) {
            vipChangeCallBack.notify(overdueInfo);
        }

        // The registry callback, when one is registered, is notified before this job's own
        // callback.
        mCallback.notify(overdueInfo);
    }

    private List<UserNoticeBean> fetchOverdueList(String bduss, String uid, long lastMsgTime)
            throws IOException, RemoteException {

        try {
            AccountInfoRequest request;
            request = new AccountInfoRequest(bduss, uid);
            return request.getNoticeList(lastMsgTime);

        } catch (KeyManagementException e) {
            Logger2.e(TAG, "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e(TAG, "", e);
        } catch (UnsupportedOperationException e) {
            Logger2.e(TAG, "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(TAG, "", e);
        } catch (KeyStoreException e) {
            Logger2.e(TAG, "", e);
        } catch (UnsupportedEncodingException e) {
            Logger2.e(TAG, "", e);
        } catch (JSONException e) {
            Logger2.e(TAG, "", e);
        }

        // This is reached only after one of the caught exceptions, and performExecute treats null
        // the same as an empty list.
        return null;
    }
}
