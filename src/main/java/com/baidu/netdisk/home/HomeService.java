/*
 * Queues a HomeJob built from the stored context on the injected JobExecutor, either through a
 * direct detectVideoPerformance call or when onHandle receives the matching action string.
 */
package com.baidu.netdisk.home;

import android.content.Context;
import android.content.Intent;

import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.home.job.HomeJob;
import com.torsavio.kotlin.service.IHandlable;

public final class HomeService implements IHomeService, IHandlable<IHomeService> {
    private final JobExecutor executor;
    private final Context mContext;

    public HomeService(JobExecutor executor, Context context) {
        this.executor = executor;
        mContext = context;
    }

    @Override
    public void detectVideoPerformance() {
        executor.execute(new HomeJob(mContext));
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored, and this check also keeps the string switch below
        // from throwing on null.
        if(action == null)
            return;

        switch(action) {
            case "com.baidu.netdisk.home.ACTION_DETECTVIDEOPERFORMANCE":
                detectVideoPerformance();
        }
    }

}
