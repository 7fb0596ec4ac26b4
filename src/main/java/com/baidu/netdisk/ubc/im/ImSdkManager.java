/*
 * Keeps one process-wide manager that starts the LcpSetup SDK and logs in through LcpClient.
 * getInstance builds the instance with double-checked locking and stores the application context
 * in a static field. init then sets the debug flag, runs LcpSetup.init and calls loginToLCP.
 * loginToLCP logs in with the bduss and device CUID and starts a PeriodicReportTask that calls
 * registerConnect. getInstance has to run before init, because init reads the stored context.
 */
package com.baidu.netdisk.ubc.im;

import android.content.Context;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;
import com.baidu.lcp.sdk.client.LcpClient;
import com.baidu.lcp.sdk.common.LcpConfig;
import com.baidu.lcp.sdk.common.LcpSetup;
import com.baidu.netdisk.statistics.PeriodicReportTask;
import com.baidu.searchbox.cloudcontrolblcp.CloudControlBlcpManager;

/**
 * @description: ImSdk 的管理类
 */
public class ImSdkManager {

    /**
     * volatile is needed for double-checked locking, so other threads never see a half-built
     * instance.
     */
    private static volatile ImSdkManager instance;
    private boolean debug = false;
    private static Context mContext;
    private int statusCode = 101;
    private int initCount = 0;

    /**
     * 获取单例
     */
    public static ImSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImSdkManager.class) {
                if (instance == null) {
                    instance = new ImSdkManager();
                    // Only the context from the first call is stored, and later calls ignore their
                    // argument.
                    mContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    public synchronized void init(boolean debug, String bduss) {
        logDebug(" init");
        initCount++;
        this.debug = debug;
        LcpSetup.init(mContext, true);
        loginToLCP(bduss);
    }

    private void loginToLCP(String bduss) {
        logDebug(" loginToLCP");
        if (debug) {
            LcpConfig.debug = true;
        }

        // 首次登录为 1，重复初始化后为 2
        int mode = 1;
        if (initCount > 1) {
            mode = 2;
        }
        LcpClient.login(mContext, bduss, DeviceId.getCUID(mContext), mode);

        // A new task is created and started on every login, so each call to init starts one more.
        new PeriodicReportTask("RegisterConnect") {
            @Override
            protected void performExecute() throws Exception {
                CloudControlBlcpManager.getInstance().registerConnect(ImSdkManager.mContext);
            }
        }.start();
    }

    private void logDebug(String info) {
        if (debug) Log.d("ImSdkManager", info);
    }
}
