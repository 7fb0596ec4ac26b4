package com.baidu.netdisk.tv.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.personalcenter.job.PersonalInfoJob;
import com.baidu.netdisk.tv.personalcenter.model.Quota;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

/**
 * Handles the intents built by PersonalServiceProxy and runs the quota load on the job executor.
 */
public final class PersonalService implements IPersonalService, IHandlable<IPersonalService> {
  private ResultReceiver mResultReceiver;

  private final JobExecutor jobExecutor;

  private final Context mContext;

  public PersonalService(final JobExecutor jobExecutor, final Context mContext) {
    this.jobExecutor = jobExecutor;
    this.mContext = mContext;
  }

  @Override
  public LiveData<Result<Quota>> fetchQuota(final Evidence evidence) {
    // The receiver stored by onHandle serves this one load; the result arrives only through it.
    jobExecutor.execute(new PersonalInfoJob(mContext, evidence, mResultReceiver));
    mResultReceiver = null;
    return null;
  }

  @Override
  public void onHandle(final Intent intent) {
    String action = intent.getAction();
    if (action == null) return;
    switch (action) {
      case "com.baidu.netdisk.tv.personalcenter.ACTION_PERSONALINFO": {
        try {
          Bundle bundle = intent.getExtras();
          ClassLoader classLoader = bundle.getClassLoader();
          if (classLoader == null) {
            classLoader = this.getClass().getClassLoader();
            intent.setExtrasClassLoader(classLoader);
          }
          classLoader.loadClass(ResultReceiver.class.getName());
          classLoader.loadClass(Evidence.class.getName());
        } catch (Throwable t) {
        }
        mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
        fetchQuota(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"));
        break;
      }
      default:
    }
  }
}
