/*
 * Turns account and VIP intents into background jobs. onHandleIntent reads the BDUSS, UID, action
 * and optional ResultReceiver extras. It drops requests whose account no longer matches the
 * current login and blanks the credentials of anonymous users. It then calls handleAction, which
 * maps each action string to one job on the inherited priority scheduler. The jobs reply with code
 * 1 for success and 2 for failure.
 */
package com.baidu.netdisk.account.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.component.base.service.BaseJobService;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.IInjectSchedulerService;

public class AccountService extends BaseJobService implements IInjectSchedulerService {

    private static final String TAG = "AccountService";

    public AccountService(JobExecutor scheduler) {
        super(scheduler);
    }

    @Override
    public void setScheduler(JobExecutor scheduler) {

    }

    @Override
    public void onHandleIntent(final Intent intent, Context context) {
        String bduss = intent.getStringExtra("com.torsavio.extra.BDUSS");
        String action = intent.getAction();
        ResultReceiver receiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        // True only when the intent carries a BDUSS that differs from the current login's; a
        // missing BDUSS never counts as a change.
        boolean hasAccountChanged = bduss != null && !bduss.equals(AccountUtils.getInstance().getBduss());

        // This action skips the login checks below but must carry a non-empty BDUSS; without one
        // the caller gets code 2 and an empty bundle.
        if ("com.baidu.netdisk.ACTION_GET_ACCOUNT_THIRD_INFO".equals(action)) {
            if (TextUtils.isEmpty(bduss)) {
                if (receiver != null) {
                    receiver.send(2, Bundle.EMPTY);
                }
                return;
            }
        } else {
            //prevent change account when action is called
            if (hasAccountChanged || (!AccountUtils.getInstance().isLogin() && !supportEmptyBdussAction(action))) {
                // The request is dropped with no reply to the receiver. In this class
                // supportEmptyBdussAction is true only for the action handled in the branch above,
                // so a logged-out caller is always cancelled here unless a subclass overrides it.
                Logger2.d(TAG, action + " cancel");
                return;
            }
        }

        String uid = intent.getStringExtra("com.torsavio.extra.UID");
        // Anonymous sessions run every other action with null BDUSS and UID.
        if (AccountUtils.getInstance().isAnonymous() && !"com.baidu.netdisk.ACTION_GET_ACCOUNT_THIRD_INFO".equals(action)) {
            bduss = null;
            uid = null;
        }

        Logger2.d(TAG, "trace onHandleIntent:" + action);

        handleAction(intent, bduss, uid, action, receiver, context);
    }

    protected boolean supportEmptyBdussAction(String action) {
        return "com.baidu.netdisk.ACTION_GET_ACCOUNT_THIRD_INFO".equals(action);
    }

    /**
     * The overdue-message job is the only one queued serially, and the real-name and
     * VIP-center-config jobs are the only urgent ones. An unrecognised action is ignored and the
     * receiver gets no reply.
     */
    protected void handleAction(final Intent intent, String bduss, String uid, String action,
                                ResultReceiver receiver, Context context) {
        if ("com.baidu.netdisk.vip.ACTION_IS_VIP".equals(action)) {
            mPriorityScheduler.addJob(new VipIdentityJob(context, bduss, uid, receiver));
        } else if ("com.baidu.netdisk.vip.GET_VIP_OVERDUE_MSG".equals(action)) {
            mPriorityScheduler.addSerialJob(new VipOverdueInfoJob(intent, context, bduss, uid, receiver, null));
        } else if ("com.baidu.netdisk.ACTION_GET_EXERCISE_WHEN_PRIVILEGE_CHANGED".equals(action)) {
            mPriorityScheduler.addJob(new GetExerciseWhenPrivilegeChangedJob(action, context, receiver, bduss, uid));
        } else if ("com.baidu.netdisk.ACTION_OVERDUE_SET_READ".equals(action)) {
            mPriorityScheduler.addJob(new OverdueReadJob(context, bduss));
        } else if ("com.baidu.netdisk.ACTION_DELETE_QUOTA_TIP".equals(action)) {
            mPriorityScheduler.addJob(new DeleteQuotaTipJob(context, bduss, intent));
        } else if ("com.baidu.netdisk.ACTION_CHECK_REAL_NAME_CERTIFICATION".equals(action)) {
            mPriorityScheduler.addUrgentJob(new CheckRealNameCertificationJob(context, bduss, uid, intent, receiver));
        } else if ("com.baidu.netdisk.ACTION_GET_VIP_CENTER_CONFIG".equals(action)) {
            // skip when a config request is already queued
            if (!mPriorityScheduler.has("GetVipCenterConfigJob")) {
                // has() matches the name GetVipCenterConfigJob passes to its superclass, so
                // renaming either side breaks this duplicate check.
                mPriorityScheduler.addUrgentJob(new GetVipCenterConfigJob(bduss, uid, receiver));
            }
        } else if ("com.baidu.netdisk.vip.GET_ACCOUNT_REMINDER".equals(action)) {
            mPriorityScheduler.addJob(new GetAccountReminderJob(context, bduss, uid, receiver));
        } else if ("com.baidu.netdisk.ACTION_GET_VIP_CARD".equals(action)) {
            mPriorityScheduler.addJob(new GetVipCardJob(context, bduss, uid, receiver));
        } else if ("com.baidu.netdisk.ACTION_GET_SELFINFO".equals(action)) {
            mPriorityScheduler.addJob(new GetSelfInfoJob(context, intent, receiver, bduss, uid));
        }
    }
}
