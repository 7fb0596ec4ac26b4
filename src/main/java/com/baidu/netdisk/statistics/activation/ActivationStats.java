/*
 * Entry points for activation statistics: recordEvent hands a keyed event to UBCStatistics
 * straight away, while sendEvent and reportActivation wrap their argument in an intent extra and
 * queue a job on one shared thread.
 */
package com.baidu.netdisk.statistics.activation;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.component.network.ComponentRegistry;
import com.baidu.netdisk.ubc.UBCStatistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 激活相关的统计: 记录事件 (随统计批量上报)、立即上报一类统计、上报 P2P 分享激活.
 */
public class ActivationStats {

    /**
     * Shared by both job kinds, so a stats job and a P2P activation job never run at the same time
     * and run in call order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 记下一条事件, 附带的值以逗号连接.
     */
    public static void recordEvent(Context context, String key, String... values) {
        // Values are joined with commas, so ("a", "b") becomes "a,b"; a null array becomes an
        // empty string.
        UBCStatistics.onEvent("activation_stats", "", "", "", key,
                values == null ? "" : TextUtils.join(",", values));
    }

    /**
     * 立即上报一类统计 (SendStatsToServerImmediatelyJob).
     */
    public static void sendEvent(Context context, String key) {
        Intent intent = new Intent().putExtra("com.baidu.netdisk.extra.EXTRA_SEND_STATS_IMMEDIATELY_TYPE", key);
        EXECUTOR.execute(new SendStatsToServerImmediatelyJob(intent, ComponentRegistry.INSTANCE.getSessionId(), uid()));
    }

    /**
     * 以设备 MAC 地址上报 P2P 分享激活 (SendP2PShareActivateJob).
     */
    public static void reportActivation(Context context, String macAddress, ResultReceiver receiver) {
        Intent intent = new Intent().putExtra("com.baidu.netdisk.extra.EXTRA_MAC_ADDRESS", macAddress);
        EXECUTOR.execute(new SendP2PShareActivateJob(context, receiver, intent,
                ComponentRegistry.INSTANCE.getSessionId(), uid()));
    }

    private static String uid() {
        String uid = ComponentRegistry.INSTANCE.getUid();
        // A null uid becomes an empty string before the job gets it.
        return uid == null ? "" : uid;
    }
}
