/*
 * Exposes the classification calls as LiveData by packing the arguments and a LiveResultReceiver
 * into an action intent and passing it straight to an in-process ClassficationService. The action
 * names and extra keys here must match the ones onHandle reads, or the call is silently dropped.
 * Each method returns the receiver's LiveData at once, and that LiveData is filled when the job
 * sends back a result Bundle.
 */
package com.baidu.netdisk.fileclassfication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.fileclassfication.response.TabInfo;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

import kotlin.Unit;

public final class IntentClassficationService implements IClassficationService {
    private final Context mContext;
    private final ClassficationService service;

    public IntentClassficationService(final Context context, final JobExecutor executor) {
        this.mContext = context;
        service = new ClassficationService(executor, mContext);
    }

    @Override
    public LiveData<Result<TabInfo>> getTabList(final Evidence evidence) {
        final Intent intent = new Intent("com.baidu.netdisk.fileclassfication.ACTION_GETTABLIST");
        // The receiver turns the Bundle the job sends back into the typed value that asLiveData
        // delivers.
        final LiveResultReceiver<TabInfo> resultReceiver = new LiveResultReceiver<TabInfo>() {
            @Override
            protected TabInfo getData(final Bundle bundle) {
            // The Bundle needs TabInfo's class loader to unparcel the result under
            // "com.torsavio.RESULT".
            bundle.setClassLoader(TabInfo.class.getClassLoader());

            return (TabInfo) bundle.getParcelable("com.torsavio.RESULT");
            }
        };
        // These keys are the exact strings onHandle looks up, so the extras and the reader must
        // change together.
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        try {
            // Any exception from handling is dropped, and the caller still gets a LiveData that
            // may never receive a value.
            service.onHandle(intent);
        } catch (final Exception e) {
        }
        return resultReceiver.asLiveData();
    }

    @Override
    public LiveData<Result<Unit>> classify(final Evidence evidence, final int type) {
        final Intent intent = new Intent("com.baidu.netdisk.fileclassfication.ACTION_GETCLASSFICATION");
        final LiveResultReceiver<Unit> resultReceiver = new LiveResultReceiver<Unit>() {
            @Override
            protected Unit getData(final Bundle bundle) {
            // Mirrors getTabList: the Bundle's class loader is set before reading the result under
            // the same key.
            bundle.setClassLoader(Unit.class.getClassLoader());

            return (Unit) (Object) bundle.getParcelable("com.torsavio.RESULT");
            }
        };
        intent.putExtra("android.os.ResultReceiverresultReceiver", resultReceiver);
        intent.putExtra("__com.baidu.netdisk.account.Evidence__evidence", evidence);
        // onHandle reads this key with a default of -1, so the type must be put under exactly this
        // name.
        intent.putExtra("__int__type", type);
        try {
            service.onHandle(intent);
        } catch (final Exception e) {
        }
        return resultReceiver.asLiveData();
    }
}
