/*
 * Client side of the subtitle list request. It packs the evidence, the server path and a
 * LiveResultReceiver into an Intent and passes it straight to a private GetSubTitleDataService,
 * which starts a job on the given executor. The caller observes the receiver's LiveData for the
 * ArrayList of SubTitleInfo sent back later.
 */
package com.baidu.netdisk.tv.subtitle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.core.model.SubTitleInfo;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import java.util.ArrayList;

public final class GetSubTitleDataClient implements IGetSubTitleDataService {

    private final Context mContext;
    private final GetSubTitleDataService subTitleDataService;

    public GetSubTitleDataClient(Context context, JobExecutor jobExecutor) {
        mContext = context;
        subTitleDataService = new GetSubTitleDataService(jobExecutor, context);
    }

    @Override
    public LiveData<Result<ArrayList<SubTitleInfo>>> getSubTitleList(Evidence evidence, String serverPath) {
        // Must equal the action handled in GetSubTitleDataService.onHandle; the keys below follow
        // the same type-prefix-plus-name scheme that onHandle reads.
        Intent intent = new Intent("com.baidu.netdisk.tv.subtitle.ACTION_GETSUBTITLEDATA");
        LiveResultReceiver<ArrayList<SubTitleInfo>> resultReceiver = new LiveResultReceiver<ArrayList<SubTitleInfo>>() {
            @Override
            protected ArrayList<SubTitleInfo> getData(Bundle bundle) {
                // The list is read under the same "com.torsavio.RESULT" key used for single results.
                return bundle.getParcelableArrayList("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiver" + "resultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__" + "evidence", evidence);
        intent.putExtra("__java.lang.String__" + "serverPath", serverPath);
        // onHandle runs synchronously on the calling thread; exceptions are discarded and the
        // LiveData is returned either way.
        try {
            subTitleDataService.onHandle(intent);
        } catch (Exception ignored) {
        }
        return resultReceiver.asLiveData();
    }
}
