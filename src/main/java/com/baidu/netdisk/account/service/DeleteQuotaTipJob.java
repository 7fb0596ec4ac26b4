/*
 * Deletes the stored quota tips of one type for the given BDUSS, taking the type from the intent.
 * Exceptions from the helper leave performExecute.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.netdisk.account.overduestorage.NoticeProviderHelper;
import com.baidu.netdisk.statistics.BaseReportJob;

public class DeleteQuotaTipJob extends BaseReportJob {

    private final Context mContext;

    private final String mBduss;

    private final Intent mIntent;

    DeleteQuotaTipJob(Context context, String bduss, Intent intent) {
        super("DeleteQuotaTipJob");
        mContext = context;
        mBduss = bduss;
        mIntent = intent;
    }

    @Override
    protected void performExecute() throws Exception {
        int type = mIntent.getIntExtra("com.baidu.netdisk.vip.extra.QUOTA_TIP_TYPE", -1);
        // -1 is the value returned when the intent has no tip-type extra; such a request does
        // nothing.
        if (type == -1) {
            return;
        }
        NoticeProviderHelper helper = new NoticeProviderHelper(mBduss);
        helper.deleteTipsByType(mContext, type);
    }
}
