/*
 * Turns a fetchQuota call into an intent for an in-process PersonalService. The intent carries the
 * action, a result receiver and the Evidence as extras, and the proxy calls onHandle directly
 * instead of sending the intent. It returns LiveData that the receiver feeds once a result is
 * posted to it. The action and extra keys must be the ones the service reads.
 */
package com.baidu.netdisk.tv.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

/**
 * 个人中心接口
 */
public final class PersonalServiceProxy implements IPersonalService {
  private final Context mContext;

  private final PersonalService personalService;

  public PersonalServiceProxy(final Context mContext,
                              final JobExecutor jobExecutor) {
    this.mContext = mContext;
    personalService = new PersonalService(jobExecutor, mContext);
  }

  @Override
  public LiveData<Result<Quota>> fetchQuota(final Evidence evidence) {
    Intent intent = new Intent("com.baidu.netdisk.tv.personalcenter.ACTION_PERSONALINFO");
    LiveResultReceiver<Quota> receiver = new LiveResultReceiver<Quota>() {
      @Override
      protected Quota getData(Bundle bundle) {
        // The class loader is set before reading so that the Bundle can unparcel the Quota type.
        // The result is read as a Parcelable under "com.torsavio.RESULT".
        bundle.setClassLoader(Quota.class.getClassLoader());
        return bundle.getParcelable("com.torsavio.RESULT");
      }
    };
    intent.putExtra("android.os.ResultReceiverresultReceiver",receiver);
    intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence",evidence);
    // Any exception from onHandle is dropped, and the caller still receives the receiver's
    // LiveData.
    try {
      personalService.onHandle(intent);
    } catch (Exception e){

   }
    return receiver.asLiveData();

  }
}
