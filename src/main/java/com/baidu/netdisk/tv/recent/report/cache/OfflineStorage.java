/*
 * Process-wide in-memory holding area for reports that could not be sent while offline.
 * ReportCache hands batches to store, which only appends them to pending. Nothing is sent until
 * start has registered a connectivity receiver and a later broadcast shows the network going from
 * unavailable to available. At that point uploadAll submits everything pending as one
 * ReportRecentJob under the current account and then empties the list. store, uploadAll and clear
 * all lock on the instance.
 */
package com.baidu.netdisk.tv.recent.report.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.kernel.util.network.NetworkUtils;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;
import com.baidu.netdisk.tv.recent.report.ReportJobData;
import com.baidu.netdisk.tv.recent.report.ReportRecentJob;
import com.baidu.netdisk.tv.recent.report.model.IReportable;
import com.baidu.netdisk.tv.recent.report.service.operation.IReportToServerListener;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description: 离线存储，保存于内存中，负责处理未联网时待上报数据的暂存
 */
public class OfflineStorage {

    private static OfflineStorage instance;

    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so a reader never sees the list change
     * under it while store or clear runs.
     */
    private CopyOnWriteArrayList<IReportable> pending;

    private Context mContext;

    /**
     * Last connectivity state seen. It is set only by start and by the receiver, and it is
     * compared against each new broadcast to detect the offline-to-online edge.
     */
    private boolean networkAvailable;

    /** 标识离线存储是否已被启动 */
    private volatile boolean started = false;

    private OfflineStorage(Context context) {
        pending = new CopyOnWriteArrayList<>();
        mContext = context;
        init();
    }

    /**
     * Lazy singleton; the context from the first call is kept and later contexts are ignored.
     */
    public synchronized static OfflineStorage getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineStorage(context);
        }
        return instance;
    }

    public void store(Collection<IReportable> reportables) {
        synchronized (this) {
            // addAll copies the elements, so the caller can clear its own collection afterwards
            // without losing them.
            pending.addAll(reportables);
            Logger2.d("「Recent_Report」OfflineStorage",
                    "离线存储新增一组数据，数量：" + reportables.size());
            onStored();
        }
    }

    public synchronized void start() {
        // Keeps the receiver from being registered twice.
        if (started) {
            // 已启动无需重复启动
            return;
        }
        started = true;

        // The initial state is sampled so the first broadcast has something to compare against; if
        // the device is already online, a connected broadcast does not trigger an upload.
        networkAvailable = NetworkUtils.isConnected(mContext);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, networkFilter);

        Logger2.d("「Recent_Report」OfflineStorage",
                "离线存储已启动");
    }

    /** 监测网络状态变化的广播，当监测到联网时主动上报离线存储的内容 */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final ConnectivityManager connMgr = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connMgr == null) {
                    return;
                }

                final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                final boolean isConnected = activeNetwork != null
                        && activeNetwork.isAvailable();

                Logger2.d("「Recent_Report」OfflineStorage",
                        "监测到网络变化，已连接：" + isConnected);

                // Uploads only on the transition. Starting offline, a connected broadcast uploads
                // once; a second connected broadcast finds networkAvailable already true and does
                // nothing.
                if (isConnected && !networkAvailable) {
                    // 从无网到有网
                    Logger2.d("「Recent_Report」OfflineStorage",
                            "开始将离线存储上报");
                    uploadAll();
                }
                networkAvailable = isConnected;
            } catch (Throwable e) {
                // Any failure in the receiver is handed to the crash catcher instead of escaping
                // onReceive.
                GaeaExceptionCatcher.handler(e);
            }
        }

    };

    /** 离线存储的初始化方法，目前无内容 */
    private void init() {

    }

    /**
     * 离线存储新增数据时所执行的操作，目前无内容
     */
    private void onStored() {

    }

    private void clear() {
        synchronized (this) {
            pending.clear();
            Logger2.d("「Recent_Report」OfflineStorage",
                    "离线存储已清除");
        }
    }

    private void uploadAll() {
        synchronized (this) {
            if (pending.size() == 0) {
                Logger2.d("「Recent_Report」OfflineStorage",
                        "离线存储为空，无需上报");
                return;
            }
            // Credentials are read at upload time, so the batch goes out under whichever account
            // is signed in when connectivity returns; the result callback does nothing.
            new ReportRecentJob().execute(
                    new ReportJobData(
                            AccountUtils.getInstance().getBduss()
                            , AccountUtils.getInstance().getUid()
                            , pending
                            , new IReportToServerListener() {
                        @Override
                        public void onReportResult(boolean success) {
                        }
                    })
            );
            Logger2.d("「Recent_Report」OfflineStorage",
                    "离线存储已全部上报，数量：" + pending.size());
        }

        clear();
    }
}
