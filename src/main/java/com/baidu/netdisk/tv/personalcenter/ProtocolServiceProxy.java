/*
 * Turns fetchProtocol into an intent carrying a result receiver, the Evidence and the URL. It
 * passes the intent straight to an in-process ProtocolService through onHandle. It returns the
 * receiver's LiveData, which is the only path by which the loaded text reaches the caller, because
 * ProtocolService.fetchProtocol returns null.
 */
package com.baidu.netdisk.tv.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

/**
 * 为了获取协议
 */
public final class ProtocolServiceProxy implements IProtocolService {
  private final Context mContext;

  private final ProtocolService protocolService;

  public ProtocolServiceProxy(final Context mContext,
                              final JobExecutor jobExecutor) {
    this.mContext = mContext;
    protocolService = new ProtocolService(jobExecutor, mContext);
  }

  @Override
  public LiveData<Result<String>> fetchProtocol(final Evidence evidence,
                                                final String url) {
    // This action string must equal the case label in ProtocolService.onHandle. Any other action
    // is ignored there.
    Intent intent = new Intent("com.baidu.netdisk.tv.personalcenter.ACTION_LOADPROTOCOLCONTENT");
    LiveResultReceiver<String> receiver = new LiveResultReceiver<String>() {
      @Override
      protected String getData(Bundle bundle) {
        // The protocol text is read as a String under "com.torsavio.RESULT".
        return bundle.getString("com.torsavio.RESULT");
      }
    };
    // These three extra keys must match the keys that ProtocolService reads back. A mismatch gives
    // the job a null receiver, Evidence or URL.
    intent.putExtra("android.os.ResultReceiverresultReceiver",receiver);
    intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence",evidence);
    intent.putExtra("__java.lang.String__url",url);
    // An exception thrown while handling is dropped, and the LiveData is returned anyway.
    try {
      protocolService.onHandle(intent);
    } catch (Exception e){

    }
    return receiver.asLiveData();
  }
}
