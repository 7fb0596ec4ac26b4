/*
 * Routes incoming service intents to recent-file jobs. It drops intents meant for another account
 * and intents that arrive while the user is logged out. It then picks a diff, list or TV list task
 * by the intent action. The task is submitted to the JobExecutor with the intent's receiver, BDUSS
 * and uid. setScheduler can replace the executor later.
 */
package com.baidu.netdisk.tv.recent.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.IInjectSchedulerService;

public class RecentJobHandler implements IInjectSchedulerService {

    private JobExecutor scheduler;

    public RecentJobHandler(JobExecutor scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onHandleIntent(Intent intent, Context serviceContext) {
        String bduss = intent.getStringExtra("com.torsavio.extra.BDUSS");
        // 请求来自其他账号时忽略
        boolean b = (bduss != null && !bduss.equals(AccountUtils.getInstance().getBduss()));
        if (b) {
            return;
        }
        if (!AccountUtils.getInstance().isLogin()) {
            return;
        }

        String action = intent.getAction();
        ResultReceiver resultReceiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        String currentAccountUid = intent.getStringExtra("com.torsavio.extra.UID");
        if ("com.baidu.netdisk.ACTION_DIFF_RECENT_FILE".equals(action)) {
            Logger2.d("RecentFileSystemService", "diff file job");
            scheduler.submit(new RecentDiffTask(serviceContext, resultReceiver, bduss, currentAccountUid));

        } else if ("com.baidu.netdisk.ACTION_GET_RECENT_LIST".equals(action)) {
            Logger2.d("RecentFileSystemService", "get recent job");
            scheduler.submit(new RecentListTask(serviceContext, resultReceiver, bduss, currentAccountUid));

        } else if ("com.baidu.netdisk.ACTION_GET_RECENT_LIST_TV".equals(action)) {
            Logger2.d("RecentFileSystemService", "get tv recent job");
            scheduler.submit(new RecentTvListTask(serviceContext, resultReceiver, bduss, currentAccountUid));
        } else {
            // Unknown actions throw instead of being ignored, so callers must send only the three
            // actions above.
            throw new IllegalArgumentException(action + " unhandled");
        }
    }

    @Override
    public void setScheduler(JobExecutor scheduler) {
        this.scheduler = scheduler;
    }
}
