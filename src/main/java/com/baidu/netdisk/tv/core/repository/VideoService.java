/*
 * Starts the media-info lookup by submitting a GetVideoMediaInfoJob to the executor. onHandle
 * unpacks an intent with the GETVIDEOMEDIAINFO action into arguments, stores the intent's
 * ResultReceiver in mResultReceiver, and then calls fetchVideoMediaInfo, which passes that
 * receiver to the job and clears the field. The field is the only link between the two calls, so
 * they must run in that order on one thread. A direct call to fetchVideoMediaInfo gets a new
 * ResultReceiver with a null handler instead.
 */
package com.baidu.netdisk.tv.core.repository;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.core.model.VideoMediaInfo;
import com.baidu.netdisk.tv.core.repository.job.GetVideoMediaInfoJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

public final class VideoService implements IVideoService, IHandlable<IVideoService> {

    private final JobExecutor executor;
    private final Context mContext;
    /**
     * Set by onHandle and used once by the fetchVideoMediaInfo call that follows it.
     */
    private ResultReceiver mResultReceiver;

    public VideoService(JobExecutor executor, Context context) {
        this.executor = executor;
        this.mContext = context;
    }

    @Override
    public LiveData<Result<VideoMediaInfo>> fetchVideoMediaInfo(Evidence evidence, String str, String id) {
        ResultReceiver receiver = this.mResultReceiver != null ? this.mResultReceiver : new ResultReceiver(null);
        executor.execute(new GetVideoMediaInfoJob(this.mContext, evidence, str, id, receiver));
        // Cleared so that a later direct call does not reuse a receiver taken from an earlier
        // intent.
        this.mResultReceiver = null;
        // Results flow only through the receiver given to the job.
        return null;
    }

    @Override
    public void onHandle(Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored, and unknown actions fall through the switch
        // without doing anything.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.baidu.netdisk.tv.core.repository.ACTION_GETVIDEOMEDIAINFO":
                try {
                    // Makes sure the extras can load ResultReceiver and Evidence before they are
                    // unparceled. Any failure, such as a missing extras bundle, is ignored, and
                    // the reads below are still attempted.
                    ClassLoader classLoader = intent.getExtras().getClassLoader();
                    if (classLoader == null) {
                        classLoader = getClass().getClassLoader();
                        intent.setExtrasClassLoader(classLoader);
                    }
                    classLoader.loadClass(ResultReceiver.class.getName());
                    classLoader.loadClass(Evidence.class.getName());
                } catch (Throwable e) {
                }
                // This must run before fetchVideoMediaInfo, which reads and then resets the field.
                this.mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
                this.fetchVideoMediaInfo((Evidence)intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__url"), intent.getStringExtra("__java.lang.String__taskId"));
                return;
        }
    }

}
