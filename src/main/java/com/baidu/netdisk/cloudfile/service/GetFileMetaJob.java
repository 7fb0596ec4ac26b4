/*
 * Hands the requested paths to the inherited getMetaWithFlag call with the flag false and forwards
 * the whole response as one parcelable, without reading or writing local storage. Remote failures
 * go to NetworkErrorHelper and IO failures to ServiceErrorHandler instead of a result code.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.model.GetMetaResponse;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Job that fetches metadata for the paths in EXTRA_PATH and reports to the receiver: code 1 with
 * the response under "com.torsavio.RESULT", code 2 when the extra is absent or no response came back.
 */
public class GetFileMetaJob extends BaseCloudFileJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;

    public GetFileMetaJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetFileMetaJob", bduss, uid);
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
    }

    @Override
    protected void execute() {
        if (!intent.hasExtra("com.baidu.netdisk.EXTRA_PATH")) {
            if (resultReceiver == null) {
                return;
            }
            resultReceiver.send(2, Bundle.EMPTY);
            return;
        }
        // The list is passed on as read, with no emptiness check here.
        final ArrayList<String> sources = intent.getStringArrayListExtra("com.baidu.netdisk.EXTRA_PATH");
        try {
            final GetMetaResponse getMetaResponse = getMetaWithFlag(sources, false);
            // The server call has already run when a null receiver makes this return, so the
            // result is simply dropped.
            if (resultReceiver == null) {
                return;
            }
            if (getMetaResponse != null) {
                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.torsavio.RESULT", getMetaResponse);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            // Both handlers log at warning level and pass the receiver on, so failures reach the
            // caller through the helpers rather than as code 2.
            Logger2.w("GetFileMetaJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("GetFileMetaJob", "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        }
    }
}
