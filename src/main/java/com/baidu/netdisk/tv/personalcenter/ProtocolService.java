/*
 * Handles the load-protocol action. It unpacks a ResultReceiver, an Evidence and a URL from the
 * intent, then submits a LoadProtocolContentJob to the JobExecutor. onHandle stores the receiver
 * in mResultReceiver and then calls fetchProtocol, which passes that receiver to the job and
 * clears the field. Intents with no action, or with any other action, are ignored.
 */
package com.baidu.netdisk.tv.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.personalcenter.job.LoadProtocolContentJob;
import com.torsavio.kotlin.service.IHandlable;
import com.torsavio.kotlin.service.Result;

public final class ProtocolService implements IProtocolService, IHandlable<IProtocolService> {
  /**
   * This field is set by onHandle just before it calls fetchProtocol, and is cleared right after
   * the job is created. A direct call to fetchProtocol therefore hands the job whatever value the
   * field holds at that moment, which is null after an earlier call.
   */
  private ResultReceiver mResultReceiver;

  private final JobExecutor jobExecutor;

  private final Context mContext;

  public ProtocolService(final JobExecutor jobExecutor, final Context mContext) {
    this.jobExecutor = jobExecutor;
    this.mContext = mContext;
  }

  @Override
  public LiveData<Result<String>> fetchProtocol(final Evidence evidence, final String url) {
    // The job captures the receiver present at call time. Clearing the field afterwards means a
    // later call cannot reuse that receiver.
    jobExecutor.execute(new LoadProtocolContentJob(mContext,evidence, url, mResultReceiver));
    mResultReceiver = null;
    // Any protocol text reaches callers through the receiver passed to the job, not through this
    // return value.
    return null;
  }

  @Override
  public void onHandle(final Intent intent) {
    String action = intent.getAction();
    if (action == null) return;
    switch (action) {
      case "com.baidu.netdisk.tv.personalcenter.ACTION_LOADPROTOCOLCONTENT": {
        // Before the parcelable extras are read, the extras Bundle needs a class loader that can
        // see ResultReceiver and Evidence. If the Bundle has no loader, this class's loader is set
        // on the intent. Any failure here is ignored, including a null extras Bundle.
        ClassLoader classLoader = null;
        try {
          Bundle bundle = intent.getExtras();
          classLoader = bundle.getClassLoader();
          if (classLoader == null) {
            classLoader = this.getClass().getClassLoader();
            intent.setExtrasClassLoader(classLoader);
          }
          classLoader.loadClass(ResultReceiver.class.getName());
          classLoader.loadClass(Evidence.class.getName());
        } catch (Throwable t) {
        }
        // This extra key must match the one written by ProtocolServiceProxy. A missing key yields
        // null.
        mResultReceiver = intent.getParcelableExtra("android.os.ResultReceiverresultReceiver");
        // The URL is read under "__java.lang.String__url". A missing Evidence or URL is passed on
        // as null.
        fetchProtocol(intent.getParcelableExtra("__com.baidu.netdisk.account.Evidence__evidence"), intent.getStringExtra("__java.lang.String__url"));
        break;
      }
      default:
    }
  }
}
