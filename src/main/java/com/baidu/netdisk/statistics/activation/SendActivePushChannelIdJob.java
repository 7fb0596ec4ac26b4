/*
 * Reports a push channel activation for the signed-in account and, when the server answers with a
 * uinfo value, installs it as the net_param_sk value in three config holders. performExecute reads
 * the action type, channel id and bind uid from the intent and passes them, with the stored bduss
 * and uid, to requestActivePushChannel. It then answers the optional ResultReceiver.
 * requestActivePushChannel turns each listed checked failure of ActivationApi.reportUser into a
 * logged null, so performExecute only has to tell a response from null.
 */
package com.baidu.netdisk.statistics.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.component.config.AccountComponents;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.config.CommonConfig;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;
import com.baidu.netdisk.statistics.activation.io.model.ReportUserResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;

class SendActivePushChannelIdJob extends BaseReportJob {

    private final Context context;
    private final Intent intent;
    private final ResultReceiver resultReceiver;
    private final String bduss;
    private final String mUid;

    public SendActivePushChannelIdJob(Context context, Intent intent, ResultReceiver resultReceiver, String bduss, String uid) {
        super("SendActivePushChannelIdJob");
        this.context = context;
        this.intent = intent;
        this.resultReceiver = resultReceiver;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() {
        // Without the action type extra nothing is sent and the receiver is never called, so a
        // caller waiting on it gets no answer.
        if (intent == null || !intent.hasExtra("com.baidu.netdisk.extra.ACTIVE_ACTION_TYPE")) {
            return;
        }

        String actionType = intent.getStringExtra("com.baidu.netdisk.extra.ACTIVE_ACTION_TYPE");
        // Channel id and bind uid are optional; a missing extra yields null, which is passed on to
        // reportUser as it is.
        String channelId = intent.getStringExtra("com.baidu.netdisk.extra.EXTRA_ACTIVE_CHANNEL_ID");
        String bindUid = intent.getStringExtra("com.baidu.netdisk.extra.EXTRA_ACTIVE_BIND_UID");
        ReportUserResponse reaponse = requestActivePushChannel(bduss, mUid, actionType, channelId, bindUid);
        if (reaponse != null) {
            String uinfo = reaponse.uinfo;
            // A null or empty uinfo leaves the stored value untouched, so a response without it
            // never clears an earlier one.
            if (!TextUtils.isEmpty(uinfo)) {
                AppConfig.getInstance().putString("net_param_sk", uinfo);
                // Only AppConfig is committed here; CommonConfig and the account provider are
                // given the value without a commit call.
                AppConfig.getInstance().commit();
                CommonConfig.getInstance().putString("net_param_sk", uinfo);
                AccountComponents.ConfigProvider.setNetParamSk(uinfo);
            }
        }
        // The caller (the login) waits on this answer: the served uinfo as the session key on
        // success, a failure when the report could not be made.
        if (resultReceiver != null) {
            if (reaponse != null) {
                Bundle bundle = new Bundle();
                // Code 1 goes out for any response, even one without uinfo, and then the bundle
                // carries no key; code 2 with Bundle.EMPTY means requestActivePushChannel returned
                // null.
                if (!TextUtils.isEmpty(reaponse.uinfo)) {
                    bundle.putString("com.baidu.netdisk.ACTION_GET_SK_SUCCESS", reaponse.uinfo);
                }
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, Bundle.EMPTY);
            }
        }
    }

    ReportUserResponse requestActivePushChannel(String bduss, String uid, String type, String channelId, String bindUid) {
        ReportUserResponse response = null;
        // Only the seven listed checked exceptions are caught, each logged with its stack trace;
        // an unchecked exception escapes to performExecute before the receiver is answered.
        try {
            response = new ActivationApi(bduss, uid).reportUser(type, channelId, bindUid);
        } catch (IOException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (RemoteException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (KeyManagementException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (KeyStoreException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        } catch (JSONException e) {
            KernelLog.e("SendActivePushChannelIdJob", "", e);
        }
        return response;
    }
}
