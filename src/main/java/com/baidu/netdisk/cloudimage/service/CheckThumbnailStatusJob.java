/*
 * Asks the cloud image service for the thumbnail status and reports the outcome to the job's
 * result receiver. execute calls fetchThumbnailStatus, which builds a fetcher from the inherited
 * bduss and uid. Remote and IO failures are routed to the shared error helpers before any result
 * is sent. Key, TLS and JSON failures are only logged and become a null result. Because the base
 * class lists this type among its diff job types, running it never starts a follow-up image or
 * video rediff.
 */
package com.baidu.netdisk.cloudimage.service;

import android.os.Bundle;

import com.baidu.netdisk.base.service.JobServiceRequest;
import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.cloudimage.io.CloudImageFetcher;
import com.baidu.netdisk.cloudimage.io.parser.CheckThumbnailResult;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class CheckThumbnailStatusJob extends CloudImageBaseJob {

    /**
     * Uses the base class defaults: priority 1, network requirement 200 and repeat mode on.
     */
    protected CheckThumbnailStatusJob(JobServiceRequest jobParams) {
        super("CheckThumbnailStatusJob", jobParams);
    }

    @Override
    protected void execute() throws Exception {
        CheckThumbnailResult result = null;
        // Remote and IO errors are reported here and the method returns, so the base class catch
        // blocks never see them from this fetch and no result code is sent afterwards.
        try {
            result = fetchThumbnailStatus();
        } catch (RemoteException e) {
            NetworkErrorHelper.notifyError(e, resultReceiver);
            return;
        } catch (IOException e) {
            ServiceErrorHandler.notifyErrorWithBundle(e, resultReceiver);
            return;
        }

        if (resultReceiver != null) {
            // A result code of 2 means the fetch failed with a logged error or returned nothing,
            // and 1 carries the result under "com.torsavio.RESULT". With a null receiver the result is
            // dropped.
            if (result == null) {
                resultReceiver.send(2, Bundle.EMPTY);
            } else {
                Bundle data = new Bundle(1);
                data.putSerializable("com.torsavio.RESULT", result);
                resultReceiver.send(1, data);
            }
        }
    }

    /**
     * Each call builds a new fetcher bound to the job's bduss and mUid. RemoteException and
     * IOException propagate to execute. Every other listed exception is logged and falls through
     * to return null, which execute turns into result code 2.
     */
    CheckThumbnailResult fetchThumbnailStatus() throws RemoteException, IOException {
        try {
            CloudImageFetcher fetcher = new CloudImageFetcher(bduss, mUid);
            return fetcher.checkThumbnailStatus();
        } catch (KeyManagementException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        } catch (UnrecoverableKeyException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        } catch (UnsupportedOperationException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        } catch (KeyStoreException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        } catch (JSONException e) {
            Logger2.e("CheckThumbnailStatusJob", "", e);
        }
        return null;
    }
}
