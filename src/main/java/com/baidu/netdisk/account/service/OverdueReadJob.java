/*
 * Asks NoticeProviderHelper, scoped to the given bduss, to mark the stored overdue notices as
 * read, using the context captured when the job is built.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;

import com.baidu.netdisk.account.overduestorage.NoticeProviderHelper;
import com.baidu.netdisk.statistics.BaseReportJob;

/**
 *
 * 将指定用户的过期列表设置为已读<br/>
 */
public class OverdueReadJob extends BaseReportJob {

    private final Context mContext;

    private final String mBduss;

    OverdueReadJob(final Context context, final String bduss) {
        super("SetOverdueReadJob");

        mContext = context;
        mBduss = bduss;
    }

    @Override
    protected void performExecute() throws Exception {
        NoticeProviderHelper noticeProviderHelper = new NoticeProviderHelper(mBduss);
        noticeProviderHelper.markNoticesRead(mContext);
    }
}
