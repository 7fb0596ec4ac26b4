/*
 * Each intent that reaches one module of the background service is first gated on login. Its
 * extras are then unpacked under the same keys that ServiceErrorHandler.buildIntent writes, and
 * the subclass's handleAction decides what to run. The executor is set either in the constructor
 * or by setScheduler, and a non-null value is never replaced.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.service.IInjectSchedulerService;

/**
 * 后台服务中一个模块的 action 分发器: 取出 buildIntent 放入的账号与结果回调, 未登录时只放行
 * supportEmptyBdussAction 认可的 action, 其余交给 handleAction 在执行器上执行.
 */
public abstract class BaseService implements IInjectSchedulerService {

    protected JobExecutor jobExecutor;

    public BaseService(JobExecutor jobExecutor) {
        this.jobExecutor = jobExecutor;
    }

    /** 构造时没有执行器的, 用后台服务注入的. */
    @Override
    public void setScheduler(JobExecutor scheduler) {
        if (jobExecutor == null) {
            jobExecutor = scheduler;
        }
    }

    @Override
    public void onHandleIntent(Intent intent, Context context) {
        String action = intent.getAction();
        // When this returns early the receiver gets no reply, so a caller waiting on it hears
        // nothing.
        if (!AccountUtils.getInstance().isLogin() && !supportEmptyBdussAction(action)) {
            Logger2.d("BaseService", action + " cancel");
            return;
        }
        // An extra that was never put arrives as null, so handleAction must accept null account
        // strings and a null receiver.
        String bduss = intent.getStringExtra("com.torsavio.extra.BDUSS");
        String uid = intent.getStringExtra("com.torsavio.extra.UID");
        ResultReceiver receiver = intent.getParcelableExtra("com.torsavio.extra.RESULT_RECEIVER");
        handleAction(intent, bduss, uid, action, receiver, context);
    }

    protected boolean supportEmptyBdussAction(String action) {
        // The default lets no action through while logged out; subclasses override it to open
        // specific actions.
        return false;
    }

    protected abstract void handleAction(Intent intent, String bduss, String uid, String action,
            ResultReceiver resultReceiver, Context context);
}
