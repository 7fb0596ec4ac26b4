/*
 * Sends a single statistics report right away, chosen by a type string and optional extra values
 * read from the intent. performExecute checks the intent, gathers the type and the other list, and
 * calls sendStatsImmediately. That method asks ActivationApi to send them with the stored bduss
 * and uid. The outcome is only logged; no receiver is told, and the error helpers are given null
 * in its place.
 */
package com.baidu.netdisk.statistics.activation;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.netdisk.base.service.ServiceErrorHandler;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.statistics.BaseReportJob;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.json.JSONException;

class SendStatsToServerImmediatelyJob extends BaseReportJob {
    private final Intent intent;
    private final String bduss;
    private final String mUid;

    SendStatsToServerImmediatelyJob(Intent intent, String bduss, String uid) {
        super("SendStatsToServerImmediatelyJob");
        this.intent = intent;
        this.bduss = bduss;
        this.mUid = uid;
    }

    @Override
    protected void performExecute() throws Exception {
        if (intent == null) {
            return;
        }

        String statsType = null;
        if (intent.hasExtra("com.baidu.netdisk.extra.EXTRA_SEND_STATS_IMMEDIATELY_TYPE")) {
            statsType = intent.getStringExtra("com.baidu.netdisk.extra.EXTRA_SEND_STATS_IMMEDIATELY_TYPE");
        }

        // isEmpty covers both a missing extra, where statsType stays null, and an empty string, so
        // either one ends the job before any request.
        if (TextUtils.isEmpty(statsType)) {
            return;
        }

        KernelLog.d("SendStatsToServerImmediatelyJob", "go into SendStatsToServerImmediatelyJob " + statsType);
        List<String> other = null;
        // The other list is optional and stays null when the extra is absent; it is passed on to
        // the API unchanged.
        if (intent.hasExtra("com.baidu.netdisk.extra.EXTRA_SEND_STATS_IMMEDIATELY_OTHER")) {
            other = intent.getStringArrayListExtra("com.baidu.netdisk.extra.EXTRA_SEND_STATS_IMMEDIATELY_OTHER");
        }
        try {
            boolean succ = sendStatsImmediately(statsType, other);
            // The result is only logged with the type appended; this job does not retry a failed
            // send.
            if (succ) {
                KernelLog.i("SendStatsToServerImmediatelyJob", "stats send success !" + statsType);
            } else {
                KernelLog.i("SendStatsToServerImmediatelyJob", "stats send failed !" + statsType);
            }
        } catch (RemoteException exception) {
            KernelLog.w("SendStatsToServerImmediatelyJob", "", exception);
            NetworkErrorHelper.notifyError(exception, null);
        } catch (IOException exception) {
            KernelLog.w("SendStatsToServerImmediatelyJob", "", exception);
            ServiceErrorHandler.notifyIoError(exception, null);
        }
    }

    /**
     * Every Exception thrown while building the API or sending, IOException included, is caught by
     * one of these handlers and logged, and the method then returns false. Only a normal return
     * from ActivationApi yields that call's own result.
     */
    private boolean sendStatsImmediately(String statsType, List<String> other) throws RemoteException, IOException {
        try {
            return new ActivationApi(bduss, mUid)
                    .sendStatsImmediately(statsType, other);
        } catch (KeyManagementException e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        } catch (UnrecoverableKeyException e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        } catch (NoSuchAlgorithmException e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        } catch (KeyStoreException e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        } catch (JSONException e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        } catch (Exception e) {
            KernelLog.e("SendStatsToServerImmediatelyJob", "", e);
        }
        return false;
    }
}
