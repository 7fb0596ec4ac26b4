/*
 * Background job that reports a video speed event for a file, device, session and path through
 * FreePrivilegeApi, then tells a ResultReceiver whether it worked. The constructor only stores its
 * inputs. performExecute builds an API client from the access token and uid and calls
 * reportSpeedVideo. It logs any of the listed checked failures instead of rethrowing them. It then
 * sends code 1 when the API returned true, or code 2 otherwise. Both codes carry an empty bundle,
 * because the report returns nothing beyond its boolean.
 */
package com.baidu.netdisk.speed.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.speed.io.modle.FreePrivilegeApi;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

public class SpeedReportJob extends com.baidu.netdisk.statistics.BaseReportJob {

    private final String fileId;
    private final String deviceId;
    private final String sessionId;
    private final String mPath;
    private final String accessToken;
    private final String mUid;
    private final Context mContext;
    private final ResultReceiver resultReceiver;


    public SpeedReportJob(Context context, String fileId, String deviceId,
                                  String sessionId, String path,
                                  ResultReceiver resultReceiver, String access_token, String uid) {
        // Passes the same tag string as CheckUserSpeedInfoJob.
        super("FreePrivilegeInfoJob");
        this.resultReceiver = resultReceiver;
        accessToken = access_token;
        mUid = uid;
        mContext = context;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        mPath = path;
        this.fileId = fileId;
    }

    @Override
    protected void performExecute() throws Exception {
        // Boolean rather than boolean, so null can mark a call that threw one of the caught
        // exceptions.
        Boolean result = null;
        KernelLog.d( "FreePrivilegeInfoJob", "performExecute SpeedReportJob");
        try {
            FreePrivilegeApi api = new FreePrivilegeApi(accessToken, mUid);
            result = api.reportSpeedVideo(fileId, deviceId, sessionId, mPath);
        } catch (KeyManagementException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (UnrecoverableKeyException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (NoSuchAlgorithmException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (KeyStoreException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        }  catch (JSONException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        } catch (IOException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        } catch (com.baidu.netdisk.network.exception.RemoteException e) {
            KernelLog.e( "FreePrivilegeInfoJob", e.getMessage(), e);
        }
        KernelLog.d( "FreePrivilegeInfoJob", "consume result:" + result);
        // Null from a caught failure and false both lead to code 2, and only an explicit true
        // gives code 1. The null check also keeps auto-unboxing from throwing
        // NullPointerException.
        if (result != null && result) {
            if (resultReceiver != null) {
                resultReceiver.send(1, Bundle.EMPTY);
            }
        } else {
            if (resultReceiver != null) {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        }
    }
}
