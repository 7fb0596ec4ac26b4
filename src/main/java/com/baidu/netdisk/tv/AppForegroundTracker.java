/*
 * Counts started activities to track foreground time. Going from zero to one begins a UBC flow
 * with id 18, and going from one to zero ends that flow and may reset the startup statistics. The
 * handle from beginFlow is kept in ubcSessionBundle for endFlow to close. Each start call needs a
 * matching stop call, or the count drifts.
 */
package com.baidu.netdisk.tv;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.netdisk.home.HomeActivity;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.ubc.UBCStatistics;
import com.baidu.netdisk.welcome.WelcomeActivity;
import com.baidu.netdisk.welcome.agreement.AgreementActivity;
import com.torsavio.monitor.startup.AppStartupStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppForegroundTracker {
    private int activityCount = 0;
    private Bundle ubcSessionBundle;

    public void onActivityStarted(Activity activity) {
        if (this.activityCount == 0) {
            startUbcForeground();
        }
        this.activityCount++;
    }

    public void onActivityStopped(Activity activity) {
        // The check runs before the decrement. With two activities, stopping the first takes the
        // count from 2 to 1 with no flow end; stopping the second sees 1, ends the flow and leaves
        // 0.
        if (this.activityCount == 1) {
            onBackground(activity);
        }
        this.activityCount--;
    }

    private void onBackground(Activity activity) {
        endUbcSession();
        resetStartupMonitor(activity);
    }

    private void startUbcForeground() {
        beginUbcSession();
    }

    private void beginUbcSession() {
        this.ubcSessionBundle = UBCStatistics.beginFlow("18", new JSONObject());
        Logger2.d("AppStatusManager", "App foreground start (UBC 18): " + System.currentTimeMillis());
    }

    private void endUbcSession() {
        try {
            JSONObject json = new JSONObject();
            json.put("from", "net_basics");
            UBCStatistics.endFlow(this.ubcSessionBundle, json.toString());
            Logger2.d("AppStatusManager", "App foreground end (UBC 18): " + System.currentTimeMillis());
        } catch (JSONException e) {
            Logger2.e("AppStatusManager", "App foreground statistic error");
        }
    }

    private void resetStartupMonitor(Activity activity) {
        // Startup statistics are reset only when the last stopped activity is null or is an
        // agreement, welcome or home activity.
        if (activity == null || (activity instanceof AgreementActivity) || (activity instanceof WelcomeActivity) || (activity instanceof HomeActivity)) {
            new AppStartupStatistics().reset();
        }
    }
}
