/*
 * Fetches video duration metadata for a list of paths and returns it as a parcelable list.
 * performExecute checks the intent, calls fetchVideoDurations and reports the outcome, while
 * fetchVideoDurations builds a CloudFileApi from the bduss and mUid fields and turns key, security
 * and JSON exceptions into a null return after logging them. RemoteException and IOException reach
 * performExecute, which passes them to NetworkErrorHelper and ServiceErrorHandler with the
 * receiver.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudfile.io.CloudFileApi;
import com.baidu.netdisk.cloudfile.io.model.VideoDurationMetas;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Fetches video duration metadata for the paths in EXTRA_PATH and returns the list under
 * "com.torsavio.RESULT" with code 1, or code 2 if the extra is absent or the fetch gave null.
 */
class GetPcsVideoDurationMetaJob extends BaseReportJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final String mUid;
    private final String bduss;

    public GetPcsVideoDurationMetaJob(final Context context, final Intent intent, final ResultReceiver resultReceiver, final String bduss, final String uid) {
        super("GetPcsVideoDurationMetaJob");
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        // A missing path extra fails with code 2 before any network work.
        if (!intent.hasExtra("com.baidu.netdisk.EXTRA_PATH")) {
            if (resultReceiver == null) {
                return;
            }
            resultReceiver.send(2, Bundle.EMPTY);
            return;
        }
        // The path list is passed to the api as read, without a size check.
        final List<String> sources = intent.getStringArrayListExtra("com.baidu.netdisk.EXTRA_PATH");
        try {
            final ArrayList<VideoDurationMetas> durationMetasList = fetchVideoDurations(sources);
            // A null receiver returns only after the server call, so the request still runs with
            // no one to tell.
            if (resultReceiver == null) {
                return;
            }
            // A null list means the api returned null or a logged exception occurred; an empty
            // list is still sent as success.
            if (durationMetasList != null) {
                Logger2.d("GetPcsVideoDurationMetaJob", "getPcsVideoResolutionMeta:" + durationMetasList.toString());
                final Bundle bundle = new Bundle();
                // fetchVideoDurations returns an ArrayList, which putParcelableArrayList needs, so
                // no copy is made.
                bundle.putParcelableArrayList("com.torsavio.RESULT", durationMetasList);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.w("GetPcsVideoDurationMetaJob", "", e);
            NetworkErrorHelper.notifyError(e, resultReceiver);
        } catch (IOException e) {
            Logger2.w("GetPcsVideoDurationMetaJob", "", e);
            ServiceErrorHandler.handleIoError(e, resultReceiver);
        }
    }

    /**
     * Returns null instead of throwing for KeyManagementException, UnrecoverableKeyException,
     * NoSuchAlgorithmException, KeyStoreException and JSONException; of the checked exceptions
     * only RemoteException and IOException propagate to the caller.
     */
    private ArrayList<VideoDurationMetas> fetchVideoDurations(List<String> paths) throws RemoteException, IOException {
        ArrayList<VideoDurationMetas> durationMetas = null;
        try {
            final CloudFileApi api = new CloudFileApi(bduss, mUid);
            durationMetas = api.getVideoDurationMetas(paths);
        } catch (KeyManagementException e) {
            Logger2.e("GetPcsVideoDurationMetaJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("GetPcsVideoDurationMetaJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("GetPcsVideoDurationMetaJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("GetPcsVideoDurationMetaJob", "", e);
        } catch (JSONException e) {
            Logger2.e("GetPcsVideoDurationMetaJob", "", e);
        }

        return durationMetas;
    }
}
